/*
 * Tests whether a string holds nothing but spaces, tabs, carriage returns and line feeds; any
 * other whitespace, such as a non-breaking space, counts as content.
 */
package com.teldalix.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 判断字符串是否为空白串：null、空字符串，或只由空格、制表符、回车符、换行符组成时返回 true
     */
    public static boolean isEmpty(String input) {
        if (input == null || input.length() == 0) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }
}
