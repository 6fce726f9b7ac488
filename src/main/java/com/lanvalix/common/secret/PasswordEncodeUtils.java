package com.lanvalix.common.secret;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * The encoded form of a saved password: lower-case hex SHA-256 of its UTF-8 bytes.
 */
public class PasswordEncodeUtils {

    public static String encode(String rawPassword) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(rawPassword.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True when encodedPassword is the encoded form of rawPassword.
     */
    public static boolean matches(String rawPassword, String encodedPassword) {
        if (rawPassword == null || encodedPassword == null) {
            return false;
        }
        return encodedPassword.equalsIgnoreCase(encode(rawPassword));
    }
}
