/*
 * Handles the reply to a request to skip the invite check for one friend. The server's boolean
 * result becomes the Result's success flag. Unlike the invite-check handler, it sends no chat
 * messages or events. Both paths echo the friend uid and the MsgEntity given to the constructor.
 */
package com.game.net.apihandler;

import com.game.util.log.GameLogger;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import core.lib.json.JsonObjectWrapper;

/**
 * 邀请跳过报数
 *
 */

public class InvitePassCheckingHandler extends RetrofitResponseHandler {

    private long friendUid;
    /**
     * Held only so it can be returned in the Result. postResult reads this field directly instead
     * of taking it as a parameter.
     */
    private MsgEntity msgEntity;

    public InvitePassCheckingHandler(Object tag, long friendUid, MsgEntity msgEntity) {
        super(tag);
        this.friendUid = friendUid;
        this.msgEntity = msgEntity;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObj){
        GameLogger.debug("InvitePassCheckingHandler json:" + jsonObj.toString());
        boolean result = jsonObj.getBoolean("result");

        // A false result is posted as an unsuccessful Result with error code 0.
        postResult(tag, result, 0, friendUid);
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.error("InvitePassCheckingHandler, errorCode:" + errorCode);
        postResult(tag, false, errorCode, friendUid);
    }

    private void postResult(Object tag,
                            boolean flag,
                            int errorCode,
                            long friendUid) {
        new Result(tag, flag, errorCode, friendUid, msgEntity).post();
    }

    public static class Result extends BaseResult {
        public long friendUid;
        public MsgEntity msgEntity;

        protected Result(Object tag,
                         boolean flag,
                         int errorCode,
                         long friendUid,
                         MsgEntity msgEntity) {
            super(tag, flag, errorCode);
            this.friendUid = friendUid;
            this.msgEntity = msgEntity;
        }
    }
}
