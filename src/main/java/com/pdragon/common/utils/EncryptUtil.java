/*
 * Hashes text with MD5 and writes the 16-byte digest as hex.
 */
package com.pdragon.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtil {

    /**
     * The MD5 of the UTF-8 text, as upper-case hex.
     */
    public static String getMD5String(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask stops bytes above 127 from turning negative, and %02X pads to two
                // digits, so the result is always 32 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected at run
            // time.
            throw new IllegalStateException(e);
        }
    }
}
