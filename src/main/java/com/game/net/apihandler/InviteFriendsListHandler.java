/*
 * Parses the invited-friend list under result.inviteList into InviteFriend items and posts them in
 * a Result, in server order and unsorted. A missing result or any Throwable during parsing posts
 * an unsuccessful Result with error code 0 and a null list. onFailure posts the same shape with
 * the server's error code.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import com.game.model.activity.InviteFriend;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;

import java.util.ArrayList;

/**
 * 邀请返利+邀请报数
 *
 */

public class InviteFriendsListHandler extends RetrofitResponseHandler {

    public InviteFriendsListHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObj){
        GameLogger.debug("InviteFriendsListHandler json:" + jsonObj.toString());

        try {
            JsonObjectWrapper resultJson = jsonObj.getObject("result");
            if (ObjectUtils.isNotNull(resultJson)) {

                ArrayList<InviteFriend> list = new ArrayList<>();
                JsonObjectWrapper array = resultJson.getObject("inviteList");
                // A missing or non-array inviteList yields an empty list that is still posted as
                // success. An empty list therefore means success, while a failed parse gives null
                // with the flag false.
                if (ObjectUtils.isNotNull(array)
                        && array.isArray()) {
                    int size = array.size();

                    for (int i = 0; i < size; i++) {
                        JsonObjectWrapper json = array.getObject(i);
                        InviteFriend inviteFriend = new InviteFriend();
                        inviteFriend.name = json.getString("name");
                        inviteFriend.avatar = json.getString("avatar");
                        inviteFriend.uid = json.getLong("uid");
                        // The server's prizePending flag is stored as canReceive, true when a
                        // prize for this friend is pending.
                        inviteFriend.canReceive = json.getBoolean("prizePending");
                        list.add(inviteFriend);
                    }
                }

                postResult(tag, true, 0, list);
                return;
            }


        }catch (Throwable e){
            AppLogger.error(e);
        }

        postResult(tag, false, 0, null);
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.error("InviteFriendsListHandler, errorCode:" + errorCode);
        postResult(tag, false, errorCode, null);
    }

    private void postResult(Object tag, boolean flag, int errorCode, ArrayList<InviteFriend> inviteFriends) {
        new Result(tag, flag, errorCode, inviteFriends).post();
    }

    public static class Result extends BaseResult {
        public ArrayList<InviteFriend> inviteFriends;

        protected Result(Object tag, boolean flag, int errorCode, ArrayList<InviteFriend> inviteFriends) {
            super(tag, flag, errorCode);
            this.inviteFriends = inviteFriends;
        }
    }
}
