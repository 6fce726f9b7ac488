/*
 * Adds signature and pay-signature headers, plus plain default headers, to outgoing requests,
 * reusing the nonce, parameter and header helpers of RequestHelper. The signing flows add the
 * nonce before reading parameters, so the nonce is part of every signed value. They then compute
 * the headers from those parameters and finish with addDeviceHeaders. It also builds the
 * User-Agent and a lazily cached version tag that RequestHelper reads for its version header.
 */
package com.lanvalix.net.sign;

import android.os.Build;

import base.common.app.AppInfoUtils;
import base.common.device.DeviceIds;
import base.common.device.IpAddressUtils;

import app.util.ObjectUtils;

import com.lanvalix.common.util.Crypto;
import com.lanvalix.common.util.ParamsUtils;
import com.lanvalix.common.util.SercureUtils;

import java.util.HashMap;

import okhttp3.Request;

public class SignRequestInterceptor extends RequestHelper {

    /**
     * Cache for getAppVersionTag; it stays null until the first call.
     */
    private static String versionTag;

    /**
     * The param signature feeds both the keyed sign and the md5 header, and sign is then encrypted
     * with the app context to produce the encryption header. md5 is skipped when blank, and uid is
     * sent only when non-zero.
     */
    public static Request addSignatureHeaders(Request request, HashMap<String, String> params) {
        String paramSignature = ParamsUtils.getParamSignature(params);
        String sign = SercureUtils.getSign(paramSignature, getSafeSecretKey());
        String encryption = Crypto.encrypt(AppInfoUtils.getAppContext(), sign);
        String nonceMd5 = SercureUtils.getNonceMd5(paramSignature);

        Request.Builder builder = addCommonHeaders(request);
        builder.addHeader("sign", sign);
        builder.addHeader("encryption", encryption);
        if (ObjectUtils.isNotBlank(nonceMd5)) {
            builder.addHeader("md5", nonceMd5);
        }

        long uid = getUid();
        if (!ObjectUtils.isZeroLong(uid)) {
            builder.addHeader("uid", String.valueOf(uid));
        }
        addDeviceHeaders(builder);
        return builder.build();
    }

    /**
     * The order matters: the params must be read after addNonceToRequest, or the nonce would be
     * sent but not signed.
     */
    public static Request signRequest(Request request) {
        request = addNonceToRequest(request);
        return addSignatureHeaders(request, getRequestParams(request));
    }

    public static Request signPayRequest(Request request) {
        request = addNonceToRequest(request);
        Request.Builder builder = addCommonHeaders(request);
        // Params are read from request, the version carrying the nonce, while the headers go onto
        // the builder made from it.
        addPaySignatureHeaders(request, builder);
        addDeviceHeaders(builder);
        return builder.build();
    }

    /**
     * Does not use addCommonHeaders. Content-Type and Content-Length are appended, so any values
     * already present stay beside them. User-Agent is removed first, so exactly one remains.
     */
    public static Request addDefaultHeaders(Request request) {
        Request.Builder builder = request.newBuilder();
        builder.addHeader("X-Forwarded-For", IpAddressUtils.getIpAddress());
        builder.addHeader("Content-Type", "application/json; charset=utf-8");
        builder.addHeader("Content-Length", "0");
        builder.removeHeader("User-Agent");
        String tmpUserAgent = getUserAgent();
        builder.addHeader("User-Agent", tmpUserAgent);
        return builder.build();
    }

    public static Request addBasicHeaders(Request request) {
        Request.Builder builder = addCommonHeaders(request);
        addDeviceHeaders(builder);
        return builder.build();
    }

    public static Request signPayRequestWithUid(Request request) {
        request = addNonceToRequest(request);
        long uid = getUid();
        Request.Builder builder = addCommonHeaders(request);
        addPaySignatureHeaders(request, builder);

        // header() replaces the uid already appended by addPaySignatureHeaders, so only one uid
        // value is sent.
        if (!ObjectUtils.isZeroLong(uid)) {
            builder.header("uid", String.valueOf(uid));
        }

        addDeviceHeaders(builder);
        return builder.build();
    }

    public static String getUserAgent() {
        String DEVICE_DIRIVE = " (Android " + Build.VERSION.RELEASE + "; " + DeviceIds.getEncodedModel() + "; Build/" + Build.ID + ")";
        return "Acme Apps/1.0.0" + DEVICE_DIRIVE;
    }

    /**
     * Built on the first call while blank and reused afterwards. For example, package id 12 and
     * version name "3.4" give "vc-12-vn-3.4".
     */
    public static String getAppVersionTag() {
        if (ObjectUtils.isBlank(versionTag)) {
            versionTag = "vc-" +
                    AppInfoUtils.INSTANCE.getPackageId() +
                    "-vn-" +
                    AppInfoUtils.INSTANCE.getVersionName()
            ;
        }

        return versionTag;
    }

    /**
     * Writes into the caller's builder instead of returning a request. The caller must pass the
     * builder made from the same request, so the signed params match the body that is sent.
     */
    private static void addPaySignatureHeaders(Request request, Request.Builder builder) {
        HashMap<String, String> params = getRequestParams(request);
        String paySignature = ParamsUtils.getParamPaySignature(params);
        long uid = getUid();
        String encrypt = ParamsUtils.getHeaderPaySignature(uid);
        if (!ObjectUtils.isZeroLong(uid)) {
            builder.addHeader("uid", String.valueOf(uid));
        }

        if (ObjectUtils.isNotBlank(encrypt)) {
            builder.addHeader("encrypt", encrypt);
        }

        if (ObjectUtils.isNotBlank(paySignature)) {
            builder.addHeader("md5", paySignature);
        }
    }
}
