/*
 * Reports the result of an invite request, echoing the caller's localFlag in Result so a
 * subscriber can tell which invite the answer belongs to.
 */
package com.game.net.apihandler;

import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import core.lib.json.JsonObjectWrapper;

public class GameInviteUserHandler extends RetrofitResponseHandler {
    public long localFlag;
    public GameInviteUserHandler(Object tag,long localFlag) {
        super(tag);
        this.localFlag=localFlag;
    }
    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("GameInviteUserHandler json:" + json);

        // The call is posted as successful even when the server's result is false; inviteResult
        // carries that value separately.
        boolean result = json.getBoolean("result");
        new Result(tag,true,0,localFlag,result).post();
    }
    @Override
    public void onFailure(int errorCode) {
        new Result(tag,false,errorCode,localFlag,false).post();
    }

    public static class Result extends BaseResult {
        public long localFlag;
        public boolean inviteResult;
        protected Result(Object tag, boolean success, int errorCode,long localFlag,boolean inviteResult) {
            super(tag, success, errorCode);
            this.localFlag=localFlag;
            this.inviteResult=inviteResult;
        }
    }


}
