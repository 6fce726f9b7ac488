/*
 * Turns the callbacks of a log upload into posted events: a Result for the outcome and a Progress
 * for each progress report, each carrying isZegoLogUpload. The caller's tag goes to BaseResult,
 * while the second tag string goes into the Result field named tag.
 */
package com.lanvalix.net.handler;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.OkHttpResponseHandler;

public class UploadLogHandler extends OkHttpResponseHandler {

    public String filePath;
    public String tag2;
    public boolean isZegoLogUpload;

    public UploadLogHandler(Object tag, String filePath, String tag2,boolean isZegoLogUpload) {
        super(tag);
        this.filePath = filePath;
        this.tag2 = tag2;
        this.isZegoLogUpload = isZegoLogUpload;

    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        // A non-null body counts as success and carries tag2 without filePath; a null body is a
        // failure that still carries filePath.
        if (!ObjectUtils.isNull(jsonObjectWrapper)) {
            new Result(tag, true, tag2,isZegoLogUpload).post();
        } else {
            new Result(tag, false, filePath, tag2,isZegoLogUpload).post();
        }
    }

    @Override
    public void onProgress(long l, int ratio) {
        new Progress(tag, ratio, isZegoLogUpload).post();
    }

    @Override
    public void onFailure(int errorCode) {
        // A network failure carries neither filePath nor errorCode; both Result constructors pass
        // 0 to BaseResult, so the outcome shows only in isSuccess.
        new Result(tag, false, null, tag2,isZegoLogUpload).post();
    }

    public static class Result extends BaseResult {

        public String filePath;

        /**
         * Holds tag2, not the constructor's tag argument.
         */
        public String tag;

        public boolean isZegoLogUpload;

        public Result(Object tag, boolean isSuccess, String filePath, String tag2, boolean isZegoLogUpload) {
            super(tag, isSuccess, 0);
            this.filePath = filePath;
            this.tag = tag2;
            this.isZegoLogUpload = isZegoLogUpload;
        }

        public Result(Object tag, boolean isSuccess, String tag2, boolean isZegoLogUpload) {
            super(tag, isSuccess, 0);
            this.tag = tag2;
            this.isZegoLogUpload = isZegoLogUpload;
        }
    }

    public static class Progress extends BaseResult {
        public int ratio;

        public boolean isZegoLogUpload;

        public Progress(Object tag, int ratio, boolean isZegoLogUpload) {
            super(tag, true, 0);
            this.ratio = ratio;
            this.isZegoLogUpload = isZegoLogUpload;
        }
    }
}
