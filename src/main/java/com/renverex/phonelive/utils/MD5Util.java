/*
 * Hashes a string's UTF-8 bytes with MessageDigest MD5 and returns 32 lowercase hex characters.
 */
package com.renverex.phonelive.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5
 */
public class MD5Util {

    /**
     * UTF-8 字符串的 MD5, 32 位小写十六进制; null 按空串算
     */
    public static String getMD5(String str) {
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // & 0xff keeps each value in 0 to 255, so a byte of -1 prints as "ff". %02x pads
                // 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this unchecked exception marks a broken
            // runtime.
            throw new IllegalStateException(e);
        }
    }
}
