/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 32-character lowercase hex form, or an
 * empty string for null input.
 */
package com.drabefen.manager.util;

import java.security.MessageDigest;

public final class MD5Utils {

    private MD5Utils() {
    }

    /**
     * @return 小写十六进制的 MD5；计算失败时为空串
     */
    public static String caclMd5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0 to 255, so %02x prints two digits: byte -1
                // becomes ff and byte 10 becomes 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
