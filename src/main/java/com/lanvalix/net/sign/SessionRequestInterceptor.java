/*
 * Builds session-based and device-based variants of outgoing requests on top of the helpers in
 * RequestHelper. Every method starts from addCommonHeaders. The pay variants first add a nonce and
 * read the parameters back, so the nonce is covered by the md5 signature. Headers here use
 * addHeader, which appends; a later addDeviceHeaders call then replaces any of its own names with
 * a single value.
 */
package com.lanvalix.net.sign;

import base.common.app.AppInfoUtils;
import base.common.device.DeviceIds;
import base.sys.utils.ChannelUtils;

import app.util.ObjectUtils;

import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.common.util.ParamsUtils;
import com.lanvalix.model.service.MeService;

import java.util.HashMap;

import okhttp3.Request;

public class SessionRequestInterceptor extends RequestHelper {

    /**
     * The uid header prefers MeService's uid, falls back to the argument when that is zero, and is
     * left out when both are zero.
     */
    public static Request addSessionAndUid(Request request, long uid) {
        Request.Builder builder = addCommonHeaders(request);
        builder.addHeader("sessionId", NetSecurityUtils.getSessionId());

        if (!ObjectUtils.isZeroLong(MeService.getMeUid())) {
            builder.addHeader("uid", "" + MeService.getMeUid());
        } else if (!ObjectUtils.isZeroLong(uid)) {
            builder.addHeader("uid", "" + uid);
        }

        addDeviceHeaders(builder);
        return builder.build();
    }

    /**
     * addDeviceHeaders is not called, so its model and timezone headers are absent here. The t
     * header carries the login code as text.
     */
    public static Request addDeviceInfoParams(Request request) {
        Request.Builder builder = addCommonHeaders(request);
        builder.addHeader("v", "1");
        builder.addHeader("did", DeviceIds.getAndroidId());
        builder.addHeader("pkg", AppInfoUtils.INSTANCE.getApplicationId());
        builder.addHeader("channel", ChannelUtils.getChannel());
        builder.addHeader("os", DeviceIds.getUserAgent());
        builder.addHeader("version", SignRequestInterceptor.getAppVersionTag());

        int loginCode = AppInfoUtils.INSTANCE.getLoginCode();
        builder.addHeader("t", String.valueOf(loginCode));
        return builder.build();
    }

    public static Request addSessionHeader(Request request) {
        Request.Builder builder = addCommonHeaders(request);
        builder.addHeader("sessionId", NetSecurityUtils.getSessionId());
        return builder.build();
    }

    /**
     * Passing 0 means only MeService's uid can be sent.
     */
    public static Request addSessionOnly(Request request) {
        return addSessionAndUid(request, 0);
    }

    /**
     * Unlike signPayWithDevice, this adds encrypt even when it is blank, and it includes the
     * sessionId header.
     */
    public static Request signPayWithSession(Request request) {
        request = addNonceToRequest(request);
        HashMap<String, String> params = getRequestParams(request);
        String paySignature = ParamsUtils.getParamPaySignature(params);
        long uid = getUid();
        String encrypt = ParamsUtils.getHeaderPaySignature(uid);
        Request.Builder builder = addCommonHeaders(request);
        builder.addHeader("encrypt", encrypt);
        builder.addHeader("sessionId", NetSecurityUtils.getSessionId());

        if (ObjectUtils.isNotBlank(paySignature)) {
            builder.addHeader("md5", paySignature);
        }

        if (!ObjectUtils.isZeroLong(uid)) {
            builder.addHeader("uid", String.valueOf(uid));
        }

        addDeviceHeaders(builder);
        return builder.build();
    }

    /**
     * No sessionId header is sent. The did header appended here is later replaced by
     * addDeviceHeaders, which takes its value from the same source.
     */
    public static Request signPayWithDevice(Request request) {
        request = addNonceToRequest(request);
        HashMap<String, String> params = getRequestParams(request);
        String paySignature = ParamsUtils.getParamPaySignature(params);
        long uid = getUid();
        String encrypt = ParamsUtils.getHeaderPaySignature(uid);
        Request.Builder builder = addCommonHeaders(request);
        builder.addHeader("did", DeviceIds.getAndroidId());

        if (ObjectUtils.isNotBlank(paySignature)) {
            builder.addHeader("md5", paySignature);
        }

        if (ObjectUtils.isNotBlank(encrypt)) {
            builder.addHeader("encrypt", encrypt);
        }

        if (!ObjectUtils.isZeroLong(uid)) {
            builder.addHeader("uid", String.valueOf(uid));
        }

        addDeviceHeaders(builder);
        return builder.build();
    }
}
