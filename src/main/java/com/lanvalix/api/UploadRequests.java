/*
 * Uploads files and logs as signed multipart POSTs on the plain client, each traced by
 * FirebasePerfOkHttpClient. Every method builds nonce params and adds the file part, which also
 * writes "type" into params, and only then builds the request. The type is therefore both a form
 * field and part of the signed params. If the file part cannot be added, no request is sent and
 * the handler gets nothing from here.
 */
package com.lanvalix.api;

import base.sys.utils.UploadLogManager;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.net.handler.ClearUploadLogHandler;
import com.lanvalix.net.handler.UploadLogHandler;
import com.lanvalix.net.utils.OkHttpResponseHandler;

import java.util.HashMap;

import okhttp3.MultipartBody;

/**
 * 数据上传请求
 */
public class UploadRequests extends RequestHelper{

    /**
     * 上传文件
     */
    public static void uploadFile(String filename, OkHttpResponseHandler handler) {
        HashMap<String, String> params = createNonceParams();
        final MultipartBody.Builder builder = newRequestBuilder();
        if (addFilePart(builder, params, "upload", filename, handler)) {
            FirebasePerfOkHttpClient.enqueue(HttpClientFactory.getPlainClient().newCall(buildApiRequest(builder, params, "/api/file/upload")), handler);
        }
    }

    /**
     * 上传日志
     */
    public static void reportLog(Object tag, String file, String tab) {
        HashMap<String, String> params = createNonceParams();
        final MultipartBody.Builder builder = newRequestBuilder();
        ClearUploadLogHandler handler = new ClearUploadLogHandler(tag);
        if (addFilePart(builder, params, "file", file, handler)) {
            // The uploading flag is set only once the part is added, just before the request is
            // enqueued; it is not cleared in this class.
            UploadLogManager.setUploading(true);
            FirebasePerfOkHttpClient.enqueue(HttpClientFactory.getPlainClient().newCall(buildApiRequest(builder, params, "/api/file/report/log")), handler);
        }
    }

    /**
     * 上传日志
     */
    public static void uploadLog(Object tag, String file, String tab, boolean removeFile) {
        HashMap<String, String> params = createNonceParams();
        final MultipartBody.Builder builder = newRequestBuilder();
        // removeFile and tab reach only the handler; this sends to the same endpoint as reportLog.
        UploadLogHandler handler = new UploadLogHandler(tag, file, tab, removeFile);
        if (addFilePart(builder, params, "file", file, handler)) {
            FirebasePerfOkHttpClient.enqueue(HttpClientFactory.getPlainClient().newCall(buildApiRequest(builder, params, "/api/file/report/log")), handler);
        }
    }
}
