/*
 * Builds OkHttp requests for the API layer: multipart form bodies from files, byte arrays and
 * string params, then POSTs that are either signed or session-tagged, plus plain GETs. Callers
 * start a builder with newRequestBuilder or buildAvatarRequest, add file parts, then pass the
 * builder and params to buildApiRequest or buildSecureRequest, which add every param as a form
 * part and build the body. addFilePart must run before that build step because it writes a "type"
 * entry into params. File bodies are wrapped in ProgressRequestBody together with the caller's
 * callback.
 */
package com.lanvalix.api;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;

import com.lanvalix.constants.UrlConstants;
import com.lanvalix.net.utils.MultipartCallback;
import com.lanvalix.net.utils.ProgressRequestBody;
import com.lanvalix.net.utils.ResourceType;
import com.lanvalix.net.sign.SessionRequestInterceptor;
import com.lanvalix.net.sign.SignRequestInterceptor;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestHelper {

    /**
     * Returns false and adds nothing when the file is missing or any step throws; the Throwable is
     * logged.
     */
    public static boolean addFilePart(MultipartBody.Builder builder, HashMap<String, String> params, String partName, String filePath, MultipartCallback handler) {

        try {
            ResourceType resourceType = ResourceType.UNKNOWN;
            final File file = new File(filePath);
            if (file.exists()) {
                // The part is named with the lower-cased file name, so "Photo.JPG" is sent as
                // "photo.jpg" with type image/jpeg.
                final String lowerName = file.getName().toLowerCase();
                String contentType = "";
                if (lowerName.endsWith(".jpeg") || lowerName.endsWith(".jpg")) {
                    contentType = "image/jpeg";
                    resourceType = ResourceType.IMAGE;
                } else if (lowerName.endsWith(".png")) {
                    contentType = "image/png";
                    resourceType = ResourceType.IMAGE;
                } else if (lowerName.endsWith(".mp4")) {
                    contentType = "video/mpeg4";
                    resourceType = ResourceType.VIDEO;
                } else if (lowerName.endsWith(".amr")) {
                    contentType = "application/octet-stream";
                    resourceType = ResourceType.AUDIO;
                } else if (lowerName.endsWith(".gif")) {
                    contentType = "image/gif";
                    resourceType = ResourceType.IMAGE;
                }

                // Extensions other than the five listed keep an empty content type and
                // ResourceType.UNKNOWN. A non-null params map gets that type's value under "type"
                // before the body is built.
                if (ObjectUtils.isNotNull(params)) {
                    params.put("type", String.valueOf(resourceType.value()));
                }
                RequestBody fileBody = RequestBody.create(MediaType.parse(contentType), file);
                ProgressRequestBody requestBody = new ProgressRequestBody(fileBody, handler);
                builder.addFormDataPart(partName, lowerName, requestBody);
                return true;
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return false;
    }

    public static HashMap<String, String> createNonceParams() {

        // This name is fully qualified because this class has the same simple name and would
        // otherwise shadow the sign package's RequestHelper.
        final String nonce = com.lanvalix.net.sign.RequestHelper.generateNonce();
        final HashMap<String, String> params = new HashMap<>();
        params.put("nonce", nonce);
        return params;
    }

    public static Request buildRequest(MultipartBody.Builder builder, HashMap<String, String> params, String url) {
        // Makes a secure POST with toUid 0.
        return buildSecureRequest(builder, params, url, 0);
    }

    public static boolean addFilePartByPath(MultipartBody.Builder builder, String key, File file, MultipartCallback callback) {
        try {
            // No existence check is made and no content type is taken from the name; the absolute
            // path becomes the part's file name.
            RequestBody fileBody = RequestBody.create(MediaType.parse(""), file);
            ProgressRequestBody requestBody = new ProgressRequestBody(fileBody, callback);
            builder.addFormDataPart(key, file.getAbsolutePath(), requestBody);
            return true;
        } catch (Throwable e) {
            AppLogger.e(e);
            return false;
        }
    }

    public static MultipartBody.Builder newRequestBuilder() {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        return builder;
    }

    public static Request buildApiRequest(final MultipartBody.Builder builder, HashMap<String, String> params, String url) {
        //add params
        for (String key : params.keySet()) {
            builder.addFormDataPart(key, params.get(key));
        }
        final Request.Builder requestBuilder = new Request.Builder();
        // The base from getApiUrl(false) is prefixed here, while buildSecureRequest uses
        // getApiUrl(true) and session headers instead of a signature.
        requestBuilder.url(UrlConstants.getApiUrl(false) + url);
        // build() fixes the body, so parts added to the builder later do not reach this request.
        requestBuilder.post(builder.build());
        return SignRequestInterceptor.addSignatureHeaders(requestBuilder.build(), params);
    }

    public static Request buildGetRequest(String urlPath) {
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(urlPath);
        requestBuilder.get();
        // GET requests carry only the basic headers, with no signature and no session.
        return SignRequestInterceptor.addBasicHeaders(requestBuilder.build());
    }

    public static Request buildSecureRequest(final MultipartBody.Builder builder, HashMap<String, String> params, String url, long toUid) {
        //add params
        for (String key : params.keySet()) {
            builder.addFormDataPart(key, params.get(key));
        }
        final Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(UrlConstants.getApiUrl(true) + url);
        requestBuilder.post(builder.build());
        // toUid goes into the session headers; buildRequest passes 0.
        return SessionRequestInterceptor.addSessionAndUid(requestBuilder.build(), toUid);
    }

    public static MultipartBody.Builder buildAvatarRequest(byte[] data, MultipartCallback handler) {
        final MultipartBody.Builder builder = newRequestBuilder();
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), data);
        ProgressRequestBody requestBody = new ProgressRequestBody(fileBody, handler);
        // The avatar part has an empty file name. The builder is returned unbuilt so the caller
        // can add params and pass it to a build method.
        builder.addFormDataPart("avatar", "", requestBody);
        return builder;
    }
}
