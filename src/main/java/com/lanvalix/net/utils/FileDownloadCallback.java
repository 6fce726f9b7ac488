/*
 * OkHttp callback that streams a downloaded body into the file at filePath and reports the outcome
 * through two abstract hooks. A transport failure, a non-success HTTP status or any error while
 * writing ends in onDownloadFailed; a completed copy ends in onDownloadSuccess.
 */
package com.lanvalix.net.utils;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.lanvalix.dialog.ToastUtils;

import app.util.ObjectUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class FileDownloadCallback implements Callback {
    protected Object tag;
    protected String filePath;
    protected String fileName;

    public FileDownloadCallback(Object _tag, String _filePath, String _fileName) {
        this.tag = _tag;
        this.filePath = _filePath;
        this.fileName = _fileName;
    }

    /**
     * Shows a toast with total followed by a percent sign, in debug builds only; current is not
     * shown.
     */
    public void onProgress(long current, int total) {
        if (AppInfoUtils.INSTANCE.isDebug()) {
            ToastUtils.showToast("onProgress:" + total + "%");
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onDownloadFailed();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[1024];
        int len;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        try {
            is = response.body().byteStream();
            // A non-2xx status is thrown so it takes the same failure path as write errors, and
            // the output file is not opened.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected HTTP status " + response.code());
            }
            File file = new File(filePath);
            // FileOutputStream truncates any existing file at filePath before writing.
            fos = new FileOutputStream(file);
            bis = new BufferedInputStream(is);
            while ((len = bis.read(buf)) != -1) {
                fos.write(buf, 0, len);
                // Each chunk of up to 1024 bytes is flushed right after it is written.
                fos.flush();
            }
            onDownloadSuccess();
        } catch (Throwable throwable) {
            AppLogger.e(throwable);
            onDownloadFailed();
        } finally {
            // Each stream is closed in its own try, so a failing close is logged without skipping
            // the others.
            try {
                if (ObjectUtils.isNotNull(bis)) {
                    bis.close();
                }
            } catch (Throwable throwable) {
                AppLogger.e(throwable);
            }
            try {
                if (ObjectUtils.isNotNull(fos)) {
                    fos.close();
                }
            } catch (Throwable throwable) {
                AppLogger.e(throwable);
            }
            try {
                if (ObjectUtils.isNotNull(is)) {
                    is.close();
                }
            } catch (Throwable throwable) {
                AppLogger.e(throwable);
            }
        }
    }

    protected abstract void onDownloadSuccess();

    protected abstract void onDownloadFailed();
}
