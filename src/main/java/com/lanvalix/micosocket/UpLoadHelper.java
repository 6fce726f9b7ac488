package com.lanvalix.micosocket;

import com.lanvalix.api.UploadRequests;
import com.lanvalix.md.main.chat.utils.UploadFileProgress;
import com.lanvalix.model.protobuf.convert.JavaBean2Pb;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.OkHttpResponseHandler;

import core.lib.json.JsonObjectWrapper;

/**
 * Uploads the file of a picture or voice message, posts a Result on each progress step and at the
 * end, and sends the message once the server has given the file its fid.
 */
public abstract class UpLoadHelper extends SendTarget {

    protected UpLoadHelper(MsgEntity entity) {
        super(entity);
    }

    /**
     * Puts the uploaded file's fid into the message.
     */
    protected abstract void onUploaded(String fid);

    public void upload(final String filePath) {
        final String msgId = entity.getMsgIdStr();
        UploadFileProgress.INSTANCE.setProgressRecord(msgId, 0);
        UploadRequests.uploadFile(filePath, new OkHttpResponseHandler(msgId) {
            @Override
            public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
                UploadFileProgress.INSTANCE.finishUploading(msgId);
                onUploaded(jsonObjectWrapper.getString("fid"));
                new Result(msgId).post();
                com.google.protobuf.MessageLite msg = JavaBean2Pb.toMsgPb(entity, "");
                if (msg != null) {
                    send(msg.toByteArray());
                } else {
                    onSendResult(false);
                }
            }

            @Override
            public void onProgress(long bytesWritten, int ratio) {
                UploadFileProgress.INSTANCE.setProgressRecord(msgId, ratio);
                new Result(msgId).post();
            }

            @Override
            public void onFailure(int errorCode) {
                UploadFileProgress.INSTANCE.finishUploading(msgId);
                onSendResult(false);
                new Result(msgId).post();
            }
        });
    }

    public static class Result extends BaseResult {
        public String msgId;

        public Result(String msgId) {
            super(msgId, true, 0);
            this.msgId = msgId;
        }
    }
}
