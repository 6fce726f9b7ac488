package com.lanvalix.common.util;

import android.content.Context;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import base.common.logger.AppLogger;

/**
 * The secured HTTP channel: a Diffie-Hellman exchange with the server's p, g and public value y
 * gives the key both sides share, and messages are AES-encrypted under it.
 */
public class Crypto {
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Picks a private value x and returns the shared key y^x mod p together with this side's
     * public value g^x mod p, packed as [length of key][key][public value].
     */
    public static byte[] keyExchange(byte[] p, byte[] g, byte[] y) {
        BigInteger prime = new BigInteger(1, p);
        BigInteger generator = new BigInteger(1, g);
        BigInteger serverPublic = new BigInteger(1, y);
        BigInteger x = new BigInteger(Math.max(prime.bitLength() - 1, 2), RANDOM);
        byte[] shared = toUnsigned(serverPublic.modPow(x, prime));
        byte[] publicValue = toUnsigned(generator.modPow(x, prime));
        return ByteBuffer.allocate(4 + shared.length + publicValue.length)
                .putInt(shared.length).put(shared).put(publicValue).array();
    }

    public static byte[] extractSharedKey(byte[] exchangeResult) {
        int length = ByteBuffer.wrap(exchangeResult).getInt();
        return Arrays.copyOfRange(exchangeResult, 4, 4 + length);
    }

    public static byte[] extractPublicKeyByte(byte[] exchangeResult) {
        int length = ByteBuffer.wrap(exchangeResult).getInt();
        return Arrays.copyOfRange(exchangeResult, 4 + length, exchangeResult.length);
    }

    /**
     * AES of data under the first 16 bytes of SHA-256(key).
     */
    public static byte[] encrypt(Context context, byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key));
        return cipher.doFinal(data);
    }

    /**
     * Base64 of the text AES-encrypted under a key derived from the app's package name; "" on
     * failure.
     */
    public static String encrypt(Context context, String text) {
        if (context == null || text == null) {
            return "";
        }
        try {
            byte[] encrypted = encrypt(context, text.getBytes(Charset.forName("UTF-8")),
                    context.getPackageName().getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            AppLogger.e(e);
            return "";
        }
    }

    private static SecretKeySpec aesKey(byte[] key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    private static byte[] toUnsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        if (bytes.length > 1 && bytes[0] == 0) {
            return Arrays.copyOfRange(bytes, 1, bytes.length);
        }
        return bytes;
    }
}
