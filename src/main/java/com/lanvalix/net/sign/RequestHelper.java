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

/**
 * Static helpers shared by the request-signing classes. The nonce counter is process-wide, so
 * every subclass draws from the same sequence.
 */
public class RequestHelper {

    public static AtomicInteger nonceCounter = new AtomicInteger(0);

    /**
     * The nonce is the current epoch millis followed by the counter, with no separator. For
     * example, 1700000000000 and counter 7 give "17000000000007". The counter keeps calls within
     * the same millisecond distinct, and it turns negative once it passes Integer.MAX_VALUE.
     */
    public static String generateNonce() {
        long timestamp = System.currentTimeMillis();
        int counter = nonceCounter.getAndIncrement();
        String nonce = timestamp + "" + counter;
        return nonce;
    }

    /**
     * A blank stored key is replaced by the fixed literal "secretKey", so callers never get a null
     * or blank key.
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
     * Values go in under fixed names. "mac" is left out when no MAC address is found.
     */
    static void addDeviceHeaders(Request.Builder builder) {
        builder.a("did", DeviceIds.getAndroidId());
        builder.a("pkg", AppInfoUtils.INSTANCE.getApplicationId());
        builder.a("os", DeviceIds.getUserAgent());
        builder.a("model", DeviceIds.getEncodedModel());
        builder.a("version", SignRequestInterceptor.getAppVersionTag());
        builder.a("channel", ChannelUtils.getChannel());
        builder.a("timezone", String.valueOf(TimeZoneType.getDeviceTimeZoneCode()));
        String mac = MacAddress.getMacAddress(AppInfoUtils.getAppContext());
        if (ObjectUtils.isNotBlank(mac)) {
            builder.a("mac", mac);
        }
    }

    /**
     * Only GET requests and POST requests with a FormBody get a nonce. Any other method or POST
     * body type is returned unchanged.
     */
    static Request addNonceToRequest(Request request) {
        String method = request.e();
        String nonce = generateNonce();
        if ("GET".equalsIgnoreCase(method)) {
            HttpUrl url = request.g();
            HttpUrl.Builder urlBuilder = url.i();
            urlBuilder.b("nonce", nonce);
            url = urlBuilder.a();
            Request.Builder builder = request.f();
            builder.a(url);
            return builder.a();
        } else if ("POST".equalsIgnoreCase(method)) {
            RequestBody requestBody = request.a();
            if (requestBody instanceof FormBody) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                // The nonce goes in as the first form field, and the existing fields are copied
                // after it in their original order.
                formBodyBuilder.b("nonce", nonce);
                FormBody formBody = (FormBody) requestBody;
                for (int i = 0; i < formBody.c(); i++) {
                    formBodyBuilder.b(formBody.a(i), formBody.b(i));
                }
                formBody = formBodyBuilder.a();
                Request.Builder builder = request.f();
                // The rebuilt form is larger than the old body, so the old "Content-Length" value
                // no longer matches. It is replaced with a value taken from the rebuilt form.
                builder.a("Content-Length");
                builder.a("Content-Length", String.valueOf(formBody.a()));
                builder.a(formBody);
                request = builder.a();
            }
        }
        return request;
    }

    /**
     * Collects the values that feed the signature, so call it only after addNonceToRequest to
     * include the nonce. The map holds one entry per name: a repeated query key appears once, and
     * a repeated form field keeps its last value.
     */
    static HashMap<String, String> getRequestParams(Request rawRequest) {
        HashMap<String, String> params = new HashMap<>();
        String method = rawRequest.e();
        if ("GET".equalsIgnoreCase(method)) {
            HttpUrl urlTmp = rawRequest.g();
            for (String key : urlTmp.m()) {
                params.put(key, urlTmp.b(key));
            }
        } else if ("POST".equalsIgnoreCase(method)) {
            RequestBody requestBodyTmp = rawRequest.a();
            if (requestBodyTmp instanceof FormBody) {
                String mkey = rawRequest.g().q().getPath();
                // Form values of these endpoints are URL-decoded before use
                if ("/api/connect/phone/status/check".equalsIgnoreCase(mkey) || "/api/connect/phone/verifycode".equalsIgnoreCase(mkey) || "/api/connect/phone/verifycode/check".equalsIgnoreCase(mkey) || "/api/connect/phone/password/update".equalsIgnoreCase(mkey) || "/api/users/password/reset".equalsIgnoreCase(mkey) || "/api/users/match_address_book".equalsIgnoreCase(mkey)) {
                    putDecodedFormParams(params, requestBodyTmp);
                } else {
                    for (int i = 0; i < ((FormBody) requestBodyTmp).c(); i++) {
                        params.put(((FormBody) requestBodyTmp).a(i), ((FormBody) requestBodyTmp).b(i));
                    }
                }
            }
        }
        HttpLog.httpD("getUrlParams:" + params);
        return params;
    }

    /**
     * If the AppsFlyer id cannot be obtained, the error is logged and the request goes ahead
     * without "appsflyer-id".
     */
    static Request.Builder addCommonHeaders(Request request) {
        Request.Builder builder = request.f();
        builder.a("Accept", "application/json");
        builder.a("mcc", CountryTestPref.getMcc(TelephonyInfo.getMccPrefix()));
        builder.a("idfa", AdvertisingIdHelper.getGaid());
        builder.a("language", LangPref.getCurrentLanguage());
        builder.a("locale", LangPref.getDeviceLocal());
        String mac = MacAddress.getMacAddress(AppInfoUtils.getAppContext());
        if (ObjectUtils.isNotBlank(mac)) {
            builder.a("mac", mac);
        }
        try {
            String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(AppInfoUtils.getAppContext());
            builder.a("appsflyer-id", appsflyerId);
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return builder;
    }

    /**
     * Each field is decoded on its own. A field that fails to decode is logged and left out of the
     * map, so it takes no part in the signature.
     */
    private static void putDecodedFormParams(HashMap<String, String> params, RequestBody bodyTmp) {
        for (int i = 0; i < ((FormBody) bodyTmp).c(); i++) {
            try {
                String key = ((FormBody) bodyTmp).a(i);
                String value = ((FormBody) bodyTmp).b(i);
                value = URLDecoder.decode(value, "UTF-8");
                params.put(key, value);
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
    }
}
