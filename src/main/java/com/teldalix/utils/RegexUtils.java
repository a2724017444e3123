/*
 * Checks account strings against precompiled patterns for mainland and Hong Kong mobiles and for
 * email, returning false for null instead of throwing. isPhoneLegal first normalises phone-book
 * numbers before applying the mobile checks.
 */
package com.teldalix.utils;

import java.util.regex.Pattern;

/**
 * 账号格式校验：手机号（大陆、香港）与邮箱
 */
public class RegexUtils {

    /** Mainland mobile: 11 digits starting 13x-19x. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Hong Kong mobile: 8 digits starting 5, 6, 8 or 9, optionally after 00852 / +852 / 852. */
    private static final Pattern HK_MOBILE = Pattern.compile("^(00852|\\+852|852)?[5689]\\d{7}$");
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean checkHKMobile(String mobile) {
        return mobile != null && HK_MOBILE.matcher(mobile).matches();
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * A phone-book number that is a mainland or Hong Kong mobile once spaces, dashes and a +86 /
     * 0086 / 86 country prefix are removed, e.g. "+86 138-0013-8000".
     */
    public static boolean isPhoneLegal(String phone) {
        if (phone == null) {
            return false;
        }
        // Removes every whitespace character and dash before the prefix checks.
        String p = phone.replaceAll("[\\s-]", "");
        if (p.startsWith("+86")) {
            p = p.substring(3);
        } else if (p.startsWith("0086")) {
            p = p.substring(4);
        } else if (p.startsWith("86") && p.length() == 13) {
            p = p.substring(2);
        }
        // Hong Kong numbers keep their 852 prefix here, which HK_MOBILE accepts.
        return checkMobile(p) || checkHKMobile(p);
    }
}
