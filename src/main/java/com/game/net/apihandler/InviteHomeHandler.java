/*
 * Builds the invite activity's home state from result: start and end times, the server's current
 * time, wheel count, lead rate, two pending flags and the exchange records. The records are
 * converted with the server's current time passed alongside. The assembled InviteHome must pass
 * its own check() before it is posted as success. A failed check, a missing result or any thrown
 * exception posts an unsuccessful Result with error code 0 and a null InviteHome.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import com.game.model.activity.InviteHome;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import base.common.logger.AppLogger;
import base.common.logger.TestLog;
import core.lib.json.JsonObjectWrapper;

/**
 * 邀请返利+邀请报数
 *
 */

public class InviteHomeHandler extends RetrofitResponseHandler {

    public InviteHomeHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObj){
        GameLogger.debug("InviteHomeHandler config:" + jsonObj.toString());
        try {
            JsonObjectWrapper resultJson = jsonObj.getObject("result");

            TestLog.debug("dasdasdasda", "size: " + resultJson.getObject("exchangeList").size());

            if (ObjectUtils.isNotNull(resultJson)) {
                InviteHome inviteHome = new InviteHome();
                inviteHome.startTime = resultJson.getLong("startTime");
                inviteHome.endTime = resultJson.getLong("endTime");
                inviteHome.sysTime = resultJson.getLong("curSysTime");
                inviteHome.wheelCount = resultJson.getInt("wheelCount");
                inviteHome.leadRate = resultJson.getDouble("leadRate");
                // The server's prizePending flag is stored in the prizeRending field.
                inviteHome.prizeRending = resultJson.getBoolean("prizePending");
                inviteHome.wheelPending = resultJson.getBoolean("wheelPending");
                // The same curSysTime value that was stored in sysTime is read again and passed to
                // the record conversion.
                inviteHome.toExchangeRecords(resultJson.getObject("exchangeList"), resultJson.getLong("curSysTime"));

                // When check() returns false, control falls out of both blocks to the failure post
                // below, so a parsed but rejected InviteHome is never delivered.
                if (inviteHome.check()) {
                    postResult(tag, true, 0, inviteHome);
                    return;
                }
            }

        }catch (Throwable e){
            AppLogger.error(e);
        }

        postResult(tag, false, 0, null);
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.error("InviteHomeHandler, errorCode:" + errorCode);
        postResult(tag, false, errorCode, null);
    }

    private void postResult(Object tag, boolean flag, int errorCode, InviteHome inviteHome) {
        new Result(tag, flag, errorCode, inviteHome).post();
    }

    public static class Result extends BaseResult {
        public InviteHome inviteHome;

        protected Result(Object tag, boolean flag, int errorCode, InviteHome inviteHome) {
            super(tag, flag, errorCode);
            this.inviteHome = inviteHome;
        }
    }

}
