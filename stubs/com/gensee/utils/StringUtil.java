/*
 * Stand-in for the Gensee SDK (not served): string helper.
 */
package com.gensee.utils;

public class StringUtil {

    /** True for null and "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
