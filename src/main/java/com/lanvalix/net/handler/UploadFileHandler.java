/*
 * Turns the callbacks of a file upload into posted events: a Result carrying the returned fid on
 * success or the error code on failure, and a Progress for each progress report. Each event
 * carries the constructor's tag and, except a success with blank filePath, the filePath.
 */
package com.lanvalix.net.handler;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.OkHttpResponseHandler;

public class UploadFileHandler extends OkHttpResponseHandler {

    public String filePath;

    public UploadFileHandler(Object tag, String filePath) {
        super(tag);
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        String fid = jsonObjectWrapper.getString("fid");
        // With a blank filePath the shorter Result constructor is used, which leaves the Result's
        // filePath null.
        if (ObjectUtils.isBlank(filePath)) {
            new Result(tag, true, fid, 0).post();
        } else {
            new Result(tag, true, fid, filePath, 0).post();
        }
    }

    @Override
    public void onProgress(long l, int ratio) {
        new Progress(tag, ratio, filePath).post();
    }

    @Override
    public void onFailure(int errorCode) {
        // A failure keeps filePath and the error code but has a null fid.
        new Result(tag, false, null, filePath, errorCode).post();
    }

    public static class Result extends BaseResult {

        public String fid;
        public String filePath;

        public Result(Object tag, boolean isSuccess, String fid,String filePath, int errorCode) {
            super(tag, isSuccess, errorCode);
            this.fid = fid;
            this.filePath = filePath;
        }

        public Result(Object tag, boolean isSuccess, String fid, int errorCode) {
            super(tag, isSuccess, errorCode);
            this.fid = fid;
        }
    }

    public static class Progress extends BaseResult {
        public int ratio;
        public String filePath;

        public Progress(Object tag, int ratio, String filePath) {
            // Progress always reports success with error code 0; only ratio varies between posts.
            super(tag, true, 0);
            this.ratio = ratio;
            this.filePath = filePath;
        }
    }
}
