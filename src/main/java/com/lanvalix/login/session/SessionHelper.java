/*
 * Persists login session details. Small setters forward the account email, SMS number, login type
 * and user id to preferences. loadUserInfo parses a login response and stores the user and secret
 * key.
 */
package com.lanvalix.login.session;

import base.auth.model.LoginType;
import base.sys.utils.MeUserCache;

import core.lib.json.JsonObjectWrapper;

import app.util.ObjectUtils;

import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.user.parse.UserInfoParser;

public class SessionHelper {
    public static void saveAccountGoogleEmail(String email) {
        UserPref.saveAccountGoogleEmail(email);
    }

    public static void saveAccountSms(String smsNum) {
        DeviceInfoPref.saveAccountSms(smsNum);
    }

    public static void saveLoginType(LoginType loginType) {
        DeviceInfoPref.setLoginType(loginType.value());
    }

    public static void saveLoginUserId(long userId) {
        DeviceInfoPref.setLoginUserId(userId);
    }

    /**
     * Returns null when the "user" node yields no UserInfo or "secretKey" is blank, and in that
     * case writes nothing to the uid, cache or key stores. The live cover is saved before that
     * check, so it is stored even for a rejected response.
     */
    public static UserInfo loadUserInfo(JsonObjectWrapper responseWraper){
        UserInfo userInfo = UserInfoParser.parseUserInfo(responseWraper.getJsonNode("user"));
        String secretKey = responseWraper.getString("secretKey");
        JsonObjectWrapper live = responseWraper.getJsonNode("live");
        if (ObjectUtils.isNotNull(live)) {
            UserPref.saveLiveCover(live.getString("cover"));
        }
        if (ObjectUtils.isNull(userInfo)
                || ObjectUtils.isBlank(secretKey)) {
            return null;
        }
        UserPref.setUID(userInfo.getUid());
        MeUserCache.setUserId(userInfo.getUserId());
        MeUserCache.setUserGrade(userInfo.getUserGrade());
        MeUserCache.setUserStatus(userInfo.getStatus());
        MeExtendPref.saveMeCreateTime(userInfo.getCreateTime());
        UserPref.setSecretKey(secretKey);
        return userInfo;
    }


}
