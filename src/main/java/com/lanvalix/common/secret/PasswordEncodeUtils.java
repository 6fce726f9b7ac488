/*
 * Stores and checks passwords as salted PBKDF2 digests: encode hashes with 16 fresh random salt
 * bytes and joins salt and hash in hex, and matches turns the stored salt hex back into bytes,
 * rehashes and compares.
 */
package com.lanvalix.common.secret;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The encoded form of a saved password: "salt:hash" in lower-case hex, the hash being
 * PBKDF2 (HMAC-SHA1) of the password with a random salt.
 */
public class PasswordEncodeUtils {

    private static final int SALT_BYTES = 16;
    private static final int ITERATIONS = 10000;
    private static final int HASH_BITS = 256;

    public static String encode(String rawPassword) {
        byte[] salt = new byte[SALT_BYTES];
        new SecureRandom().nextBytes(salt);
        // The result is 32 salt hex chars, a colon and 64 hash hex chars, 97 chars in all.
        return toHex(salt) + ":" + toHex(hash(rawPassword, salt));
    }

    /**
     * True when encodedPassword is the encoded form of rawPassword.
     */
    public static boolean matches(String rawPassword, String encodedPassword) {
        if (rawPassword == null || encodedPassword == null) {
            return false;
        }
        String[] parts = encodedPassword.split(":");
        // The text needs exactly one colon and 32 salt hex chars.
        if (parts.length != 2 || parts[0].length() != SALT_BYTES * 2) {
            return false;
        }
        byte[] salt = new byte[SALT_BYTES];
        try {
            for (int i = 0; i < SALT_BYTES; i++) {
                // Each two hex digits give one byte: 'ff' parses to 255 and the cast wraps it to
                // -1.
                salt[i] = (byte) Integer.parseInt(parts[0].substring(i * 2, i * 2 + 2), 16);
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // The stored hash is lower-cased to match toHex's output, so upper-case hex still matches.
        return MessageDigest.isEqual(toHex(hash(rawPassword, salt)).getBytes(), parts[1].toLowerCase().getBytes());
    }

    private static byte[] hash(String rawPassword, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(rawPassword.toCharArray(), salt, ITERATIONS, HASH_BITS);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Pads each byte to two digits and prints negative bytes unsigned, so -1 gives 'ff'.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
