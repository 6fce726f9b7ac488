/*
 * Builds the list of friends shown for wealth-club invites or join requests and posts it in a
 * Result. Each entry of the "result" array has its "user" node parsed into a UserInfo, which is
 * wrapped in a WealthUser and has its isInvited flag copied from the same entry. Any exception
 * during parsing is logged and turns into onFailure(1000), whose Result has a null list instead of
 * an empty one.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.game.model.user.WealthUser;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import com.lanvalix.user.parse.UserInfoParser;
import core.lib.json.JsonObjectWrapper;
import java.util.ArrayList;
import java.util.List;

/**
 * Friends who can be invited to, or asked to join, the wealth club.
 */
public class WealthFriendsListHandler extends RetrofitResponseHandler {

    public WealthFriendsListHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            JsonObjectWrapper list = json.getJsonNode("result");
            List<WealthUser> users = new ArrayList<>();
            // A missing "result" array ends the loop at once, so a success Result with an empty
            // list is posted rather than a failure.
            for (int i = 0; list != null && i < list.size(); i++) {
                JsonObjectWrapper item = list.getJsonObject(i);
                UserInfo userInfo = UserInfoParser.parseUserInfo(item.getJsonNode("user"));
                // An entry whose user cannot be parsed into a UserInfo is skipped. The list can
                // therefore be shorter than the array: three entries with one unparsable user
                // yield two WealthUsers.
                if (userInfo != null) {
                    WealthUser wealthUser = new WealthUser(userInfo);
                    wealthUser.isInvited = item.getBoolean("isInvited");
                    users.add(wealthUser);
                }
            }
            new Result(tag, true, 0, users).post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {
        public List<WealthUser> wealthUserList;

        public Result(Object tag, boolean flag, int errorCode, List<WealthUser> wealthUserList) {
            super(tag, flag, errorCode);
            this.wealthUserList = wealthUserList;
        }
    }
}
