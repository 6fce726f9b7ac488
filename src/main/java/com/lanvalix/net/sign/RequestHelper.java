/*
 * Shared helpers that the signing interceptors in this package extend to prepare outgoing OkHttp
 * requests. Callers add a nonce with addNonceToRequest first, then read the parameters back with
 * getRequestParams so the nonce is part of whatever gets signed. They then start a builder with
 * addCommonHeaders and finish with addDeviceHeaders. Each step returns a new Request or works on a
 * builder, because OkHttp requests are immutable. The only shared mutable state is the static
 * nonce counter.
 */
package com.lanvalix.net.sign;

import app.util.ObjectUtils;

import base.common.app.AppInfoUtils;
import base.common.device.DeviceIds;
import base.common.device.MacAddress;
import base.common.time.TimeZoneType;
import base.common.logger.AppLogger;
import base.sys.utils.AdvertisingIdHelper;
import base.sys.utils.ChannelUtils;
import base.common.device.TelephonyInfo;

import com.appsflyer.AppsFlyerLib;
import com.lanvalix.common.logger.HttpLog;
import com.lanvalix.model.pref.basic.CountryTestPref;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.LangPref;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestHelper {

    /**
     * Process-wide counter that is never reset, so nonces made in the same millisecond stay
     * distinct. getAndIncrement wraps to Integer.MIN_VALUE after Integer.MAX_VALUE.
     */
    public static AtomicInteger nonceCounter = new AtomicInteger(0);

    /**
     * Joins the millisecond clock and the counter as decimal text with no separator, so time 1000
     * and counter 7 give "10007". Every call advances the counter, even when the nonce is not
     * used.
     */
    public static String generateNonce() {
        long timestamp = System.currentTimeMillis();
        int counter = nonceCounter.getAndIncrement();
        return timestamp + "" + counter;
    }

    /**
     * Returns a fixed literal in place of a blank stored key, so the signer always gets a
     * non-blank value.
     */
    static String getSafeSecretKey() {
        String secretKey = UserPref.getSecretKey();
        if (ObjectUtils.isBlank(secretKey)) {
            return "secretKey";
        }
        return secretKey;
    }

    public static long getUid() {
        return UserPref.getUID();
    }

    /**
     * Uses header(), which replaces any earlier value of the same name. Calling it after addHeader
     * calls for did, os, version, channel or mac therefore leaves one value each. The mac header
     * is left out when no address is available.
     */
    static void addDeviceHeaders(Request.Builder builder) {
        builder.header("did", DeviceIds.getAndroidId());
        builder.header("pkg", AppInfoUtils.INSTANCE.getApplicationId());
        builder.header("os", DeviceIds.getUserAgent());
        builder.header("model", DeviceIds.getEncodedModel());
        builder.header("version", SignRequestInterceptor.getAppVersionTag());
        builder.header("channel", ChannelUtils.getChannel());
        builder.header("timezone", String.valueOf(TimeZoneType.getDeviceTimeZoneCode()));
        String mac = MacAddress.getMacAddress(AppInfoUtils.getAppContext());
        if (ObjectUtils.isNotBlank(mac)) {
            builder.header("mac", mac);
        }
    }

    /**
     * Only GET requests and POST requests with a form body are rewritten. Any other method, and
     * any POST with a JSON body or no body, is returned unchanged, though a nonce is still
     * generated and the counter advances.
     */
    static Request addNonceToRequest(Request request) {
        String method = request.method();
        String nonce = generateNonce();
        if ("GET".equalsIgnoreCase(method)) {
            HttpUrl url = request.url();
            HttpUrl.Builder urlBuilder = url.newBuilder();
            // addQueryParameter encodes the value and appends it, so an existing nonce parameter
            // would stay alongside the new one.
            urlBuilder.addQueryParameter("nonce", nonce);
            url = urlBuilder.build();
            Request.Builder builder = request.newBuilder();
            builder.url(url);
            return builder.build();
        } else if ("POST".equalsIgnoreCase(method)) {
            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody) {
                // The form is rebuilt because FormBody is immutable. The nonce goes first, then
                // the original pairs are copied with addEncoded so their existing encoding is kept
                // as-is.
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                formBodyBuilder.addEncoded("nonce", nonce);
                FormBody formBody = (FormBody) requestBody;
                for (int i = 0; i < formBody.size(); i++) {
                    formBodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
                formBody = formBodyBuilder.build();
                Request.Builder builder = request.newBuilder();
                // The body has grown, so any stale Content-Length is replaced with the new form's
                // length.
                builder.removeHeader("Content-Length");
                builder.header("Content-Length", String.valueOf(formBody.contentLength()));
                builder.post(formBody);
                request = builder.build();
            }
        }
        return request;
    }

    /**
     * Collects the parameters that get signed. GET values come from queryParameter, which decodes
     * them and returns only the first value of a repeated name. Form names and values stay
     * percent-encoded except on the paths listed below. A duplicate name keeps the last value put,
     * and other methods or non-form bodies give an empty map.
     */
    static HashMap<String, String> getRequestParams(Request rawRequest) {
        HashMap<String, String> params = new HashMap<>();
        String method = rawRequest.method();
        if ("GET".equalsIgnoreCase(method)) {
            HttpUrl urlTmp = rawRequest.url();
            for (String key : urlTmp.queryParameterNames()) {
                params.put(key, urlTmp.queryParameter(key));
            }
        } else if ("POST".equalsIgnoreCase(method)) {
            RequestBody requestBodyTmp = rawRequest.body();
            if (requestBodyTmp instanceof FormBody) {
                String mkey = rawRequest.url().uri().getPath();
                // Form values of these endpoints are URL-decoded before use
                if ("/api/connect/phone/status/check".equalsIgnoreCase(mkey) || "/api/connect/phone/verifycode".equalsIgnoreCase(mkey) || "/api/connect/phone/verifycode/check".equalsIgnoreCase(mkey) || "/api/connect/phone/password/update".equalsIgnoreCase(mkey) || "/api/users/password/reset".equalsIgnoreCase(mkey) || "/api/users/match_address_book".equalsIgnoreCase(mkey)) {
                    putDecodedFormParams(params, requestBodyTmp);
                } else {
                    for (int i = 0; i < ((FormBody) requestBodyTmp).size(); i++) {
                        params.put(((FormBody) requestBodyTmp).encodedName(i), ((FormBody) requestBodyTmp).encodedValue(i));
                    }
                }
            }
        }
        HttpLog.httpD("getUrlParams:" + params);
        return params;
    }

    /**
     * Starts a fresh builder from the request. Callers add their signature headers to it and then
     * call addDeviceHeaders.
     */
    static Request.Builder addCommonHeaders(Request request) {
        Request.Builder builder = request.newBuilder();
        builder.header("Accept", "application/json");
        builder.header("mcc", CountryTestPref.getMcc(TelephonyInfo.getMccPrefix()));
        builder.header("idfa", AdvertisingIdHelper.getGaid());
        builder.header("language", LangPref.getCurrentLanguage());
        builder.header("locale", LangPref.getDeviceLocal());
        String mac = MacAddress.getMacAddress(AppInfoUtils.getAppContext());
        if (ObjectUtils.isNotBlank(mac)) {
            builder.header("mac", mac);
        }
        // The AppsFlyer lookup is wrapped in a catch of Throwable, so a missing or failing SDK is
        // only logged and the request goes ahead without the appsflyer-id header.
        try {
            String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(AppInfoUtils.getAppContext());
            builder.header("appsflyer-id", appsflyerId);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return builder;
    }

    /**
     * Only values are decoded; names stay encoded. URLDecoder turns '+' into a space and throws on
     * a malformed escape such as "%G1". When that happens the pair is logged and skipped, and the
     * remaining pairs are still added.
     */
    private static void putDecodedFormParams(HashMap<String, String> params, RequestBody bodyTmp) {
        for (int i = 0; i < ((FormBody) bodyTmp).size(); i++) {
            try {
                String key = ((FormBody) bodyTmp).encodedName(i);
                String value = ((FormBody) bodyTmp).encodedValue(i);
                value = URLDecoder.decode(value, "UTF-8");
                params.put(key, value);
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
    }
}
