/*
 * Merges the id and phone results of a user search into one list and posts it as a Result; a
 * failure posts a Result with a null list.
 */
package com.lanvalix.net.handler;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;
import com.game.model.user.SearchUser;
import com.game.util.log.GameLogger;
import com.lanvalix.convprofile.ProfileParser;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class UserSearchHandler extends RetrofitResponseHandler {

    public UserSearchHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {
        GameLogger.info("UserSearchHandler, json:" + jsonObjectWrapper);

        List<SearchUser> searchUserListById = ProfileParser.parseSearchUsers(jsonObjectWrapper, "id_result");
        List<SearchUser> searchUserListByPhone = ProfileParser.parseSearchUsers(jsonObjectWrapper, "phone_result");

        // Header entries (type 1 before the id results, type 2 before the phone results) are added
        // only when both lists are non-empty. For example, 2 id hits and 3 phone hits give 7
        // entries: header 1, two id users, header 2, three phone users. With only phone hits, the
        // list holds just those users.
        List<SearchUser> finalList = new ArrayList<>();
        if (ObjectUtils.isNotEmptyCollection(searchUserListById)) {
            if (ObjectUtils.isNotEmptyCollection(searchUserListByPhone)) {
                SearchUser idTitleUser = new SearchUser();
                idTitleUser.type = 1;
                finalList.add(idTitleUser);
            }
            finalList.addAll(searchUserListById);
        }
        if (ObjectUtils.isNotEmptyCollection(searchUserListByPhone)) {
            if (ObjectUtils.isNotEmptyCollection(searchUserListById)) {
                SearchUser phoneTitleUser = new SearchUser();
                phoneTitleUser.type = 2;
                finalList.add(phoneTitleUser);
            }
            finalList.addAll(searchUserListByPhone);
        }

        // Success is posted even when both lists are empty, giving an empty list.
        new Result(tag, true, 0, finalList).post();
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode, null).post();
    }

    /**
     * Result is a non-static inner class, so each Result holds a reference to its handler.
     */
    public class Result extends BaseResult{

        public List<SearchUser> searchUserList;

        protected Result(Object tag, boolean isSuccess, int errorCode, List<SearchUser> searchUserList) {
            super(tag, isSuccess, errorCode);
            this.searchUserList = searchUserList;
        }
    }
}
