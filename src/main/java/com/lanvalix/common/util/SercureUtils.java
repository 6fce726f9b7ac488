package com.lanvalix.common.util;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import base.common.logger.AppLogger;
import core.common.crypto.FileMd5Utils;

/**
 * Request signatures: an HMAC-SHA256 of the canonical parameter text under the app's secret, and
 * an MD5 of the same text.
 */
public class SercureUtils {

    /**
     * Lower-case hex HMAC-SHA256; "" without a secret.
     */
    public static String getSign(String paramSignature, String secretKey) {
        if (paramSignature == null || secretKey == null || secretKey.length() == 0) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secretKey.getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
            byte[] digest = mac.doFinal(paramSignature.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            AppLogger.e(e);
            return "";
        }
    }

    public static String getNonceMd5(String paramSignature) {
        if (paramSignature == null || paramSignature.length() == 0) {
            return "";
        }
        return FileMd5Utils.md5(paramSignature);
    }
}
