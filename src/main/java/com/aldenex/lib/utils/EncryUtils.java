/*
 * Hashes a string with MD5 from the standard MessageDigest and renders the 16 digest bytes as hex.
 */
package com.aldenex.lib.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class EncryUtils {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; null gives null.
     */
    public static String stringToMD5(String string) {
        if (string == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // b & 0xFF maps the signed byte to 0..255, so -1 becomes 255 and prints "ff";
                // values below 16 get a leading 0 so every byte is two digits.
                if ((b & 0xFF) < 0x10) {
                    hex.append('0');
                }
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Java platforms are required to support MD5 and UTF-8, so this is not reached in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
