/*
 * Parses the list of friends that can be invite-checked and posts it, sorted, in a Result. Each
 * element of result.list becomes an InviteCheckFriend. The collected list goes through
 * InviteFriendSorter.sortInviteFriends, and that sorter's InviteCheckExtendFriend output is what
 * listeners receive. A missing result object or any Throwable while parsing or sorting posts an
 * unsuccessful Result with error code 0 and a null list, whereas onFailure forwards the server's
 * own code.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import com.game.model.activity.InviteCheckExtendFriend;
import com.game.model.activity.InviteCheckFriend;
import com.game.ui.util.InviteFriendSorter;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;

import java.util.ArrayList;

/**
 * 邀请报数列表
 *
 */

public class InviteCheckingListHandler extends RetrofitResponseHandler {

    public InviteCheckingListHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObj){
        GameLogger.debug("InviteCheckingListHandler json:" + jsonObj.toString());

        try {
            JsonObjectWrapper resultJson = jsonObj.getObject("result");
            if (ObjectUtils.isNotNull(resultJson)) {

                ArrayList<InviteCheckFriend> list = new ArrayList<>();
                JsonObjectWrapper array = resultJson.getObject("list");
                // A missing or non-array list is not an error: the empty list is still sorted and
                // posted as success.
                if (ObjectUtils.isNotNull(array)
                        && array.isArray()) {
                    int size = array.size();

                    for (int i = 0; i < size; i++) {
                        InviteCheckFriend inviteCheckFriend = new InviteCheckFriend();
                        JsonObjectWrapper json = array.getObject(i);
                        inviteCheckFriend.name = json.getString("name");
                        inviteCheckFriend.avatar = json.getString("avatar");
                        inviteCheckFriend.uid = json.getLong("uid");
                        // The server's status field is stored as checked.
                        inviteCheckFriend.checked = json.getBoolean("status");
                        list.add(inviteCheckFriend);
                    }
                }

                // Sorting runs inside the try block, so an exception from the sorter is also
                // reported as a failed parse.
                ArrayList<InviteCheckExtendFriend> inviteCheckExtendFriends = InviteFriendSorter.sortInviteFriends(list);
                postResult(tag, true, 0, inviteCheckExtendFriends);
                return;
            }


        }catch (Throwable e){
            AppLogger.error(e);
        }

        postResult(tag, false, 0, null);
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.error("InviteCheckingListHandler, errorCode:" + errorCode);
        postResult(tag, false, errorCode, null);
    }

    private void postResult(Object tag, boolean flag, int errorCode, ArrayList<InviteCheckExtendFriend> inviteCheckExtendFriends) {
        new Result(tag, flag, errorCode, inviteCheckExtendFriends).post();
    }

    public static class Result extends BaseResult {
        public ArrayList<InviteCheckExtendFriend> inviteFriends;

        protected Result(Object tag, boolean flag, int errorCode, ArrayList<InviteCheckExtendFriend> inviteCheckExtendFriends) {
            super(tag, flag, errorCode);
            this.inviteFriends = inviteCheckExtendFriends;
        }
    }
}
