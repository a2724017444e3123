/*
 * Sorts users by sort letter, treating a null letter as "#" and placing every "#" entry after all
 * others.
 */
package com.teldalix.utils;

import com.teldalix.entry.User;

import java.util.Comparator;

/**
 * Orders users by their sort letter (A-Z), with the "#" group last.
 */
public class PinyinComparator implements Comparator<User> {

    @Override
    public int compare(User o1, User o2) {
        String a = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String b = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        boolean aLast = "#".equals(a);
        boolean bLast = "#".equals(b);
        if (aLast != bLast) {
            return aLast ? 1 : -1;
        }
        // A plain case-sensitive string order. For example, "A" comes before "B", and "#" versus
        // "#" gives 0.
        return a.compareTo(b);
    }
}
