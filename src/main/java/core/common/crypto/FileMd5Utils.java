/*
 * Text is encoded as UTF-8 and hashed in one call, while a file is streamed through the digest in
 * 8 KB chunks. Each path turns the 16-byte result into 32 lower-case hex characters through toHex.
 * A null input, a path that is not a regular file, or any exception gives "".
 */
package core.common.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

import base.common.logger.AppLogger;

/**
 * Lower-case hex MD5 of text, bytes or a file's content; "" when it cannot be computed.
 */
public class FileMd5Utils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        // Fixing UTF-8 keeps the hash of a text the same whatever the platform's default charset.
        return md5(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String md5(byte[] data) {
        if (data == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(data));
        } catch (Exception e) {
            AppLogger.e(e);
            return "";
        }
    }

    public static String getMd5(String text) {
        return md5(text);
    }

    public static String getMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reading in chunks keeps memory use flat however large the file is.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            AppLogger.e(e);
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // already read
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask is needed because shifting a negative byte extends its sign: for 0xA7
            // (-89), -89 >> 4 is -6 and -6 & 0xf is 10, giving "a"; then 0xA7 & 0xf gives "7".
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }
}
