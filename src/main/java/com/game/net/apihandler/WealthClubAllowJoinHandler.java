/*
 * Turns the reply to letting an applicant into the user's wealth club into a posted Result. Both
 * success and failure echo the applicant's inviteUid, so a listener can tell which request was
 * answered. Success also carries the club name from the "result" node. A reply that cannot be read
 * is logged and posted as a failure with code 1000.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

/**
 * Letting a friend who asked join the user's wealth club.
 */
public class WealthClubAllowJoinHandler extends RetrofitResponseHandler {
    private long inviteUid;

    public WealthClubAllowJoinHandler(Object tag, long inviteUid) {
        super(tag);
        this.inviteUid = inviteUid;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            new Result(tag, true, 0, inviteUid, json.getJsonNode("result").getString("unionName")).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, inviteUid, null).post();
    }

    public static class Result extends BaseResult {
        public long inviteUid;
        public String unionName;

        public Result(Object tag, boolean flag, int errorCode, long inviteUid, String unionName) {
            super(tag, flag, errorCode);
            this.inviteUid = inviteUid;
            this.unionName = unionName;
        }
    }
}
