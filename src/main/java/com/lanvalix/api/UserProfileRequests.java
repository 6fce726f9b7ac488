/*
 * Loads user profiles and runs user searches. The profile overloads fill in getLive as false and
 * ProfileSourceType.UNKNOWN, and all of them end in the four-argument form.
 */
package com.lanvalix.api;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.net.handler.UserSearchHandler;
import com.lanvalix.sys.bigdata.ProfileSourceType;

/**
 * 用户信息相关接口
 */
public class UserProfileRequests {

    /**
     * 加载用户信息
     */
    public static void loadUserProfile(Object tag, long targetUid) {
        loadUserProfile(tag, targetUid, false);
    }

    /**
     * 加载用户信息，
     */
    public static void loadUserProfile(Object tag, long targetUid, boolean getLive) {
        loadUserProfile(tag, targetUid, getLive, ProfileSourceType.UNKNOWN);
    }

    public static void loadUserProfile(Object tag, long targetUid, ProfileSourceType profileSource) {
        loadUserProfile(tag, targetUid, false, profileSource);
    }

    public static void loadUserProfile(Object tag, long targetUid, boolean getLive, ProfileSourceType sourceType) {
        String source = null;
        // The source is sent only for another user's uid and stays null for the current user; in
        // that case sourceType must not be null, since toString is called on it.
        if (!MeService.isMe(targetUid)) {
            source = sourceType.toString();
        }
        // The handler gets sourceType even when no source is sent.
        HttpClientFactory.createApiService()
                .getUserProfile(targetUid, source)
                .enqueue(new UserProfileHandler(tag, targetUid, getLive, sourceType));
    }

    public static void searchUser(Object tag, String ids) {
        // ids is passed through unchanged as one string.
        HttpClientFactory.createApiService().searchUsers(ids)
                .enqueue(new UserSearchHandler(tag));
    }
}
