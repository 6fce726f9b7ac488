package com.lanvalix.common.util;

import java.util.Map;
import java.util.TreeMap;

import base.common.device.DeviceIds;
import core.common.crypto.FileMd5Utils;

/**
 * The canonical text of a request's parameters, and the digests of it that payment calls send.
 */
public class ParamsUtils {

    /**
     * "key=value" pairs sorted by key and joined with '&'; null values count as "".
     */
    public static String getParamSignature(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.toString();
    }

    /**
     * MD5 of the canonical parameter text; "" when there are no parameters.
     */
    public static String getParamPaySignature(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        return FileMd5Utils.md5(getParamSignature(params));
    }

    /**
     * MD5 of the paying user's uid joined with this device's id.
     */
    public static String getHeaderPaySignature(long uid) {
        return FileMd5Utils.md5(uid + ":" + DeviceIds.getAndroidId());
    }
}
