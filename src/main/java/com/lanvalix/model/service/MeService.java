/*
 * Answers questions about the signed-in user. The uid comes from UserPref. The profile is held in
 * a static field and, while that field is null, is parsed lazily from the "user_basic" node of the
 * profile JSON in MeExtendPref. setThisUser replaces the profile and writes a non-zero uid back to
 * UserPref. Avatar, name and gender fall back to an empty string or UNKNOWN when no profile
 * exists, while level, medals and game grades are parsed from their own MeExtendPref JSON on every
 * call and are not kept.
 */
package com.lanvalix.model.service;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.lanvalix.data.model.GameGrade;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.pref.user.LocationPref;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.GameActivityMedal;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserLevel;
import com.lanvalix.user.parse.UserInfoParser;

import core.lib.json.JsonObjectWrapper;

import java.util.List;

/**
 * The signed-in user: uid from UserPref, profile kept in memory and restored from the profile JSON
 * that UserProfileHandler saves in MeExtendPref.
 */
public class MeService {

    /**
     * Null until it is set or loaded; a blank store or a failed parse leaves it null, so the next
     * getThisUser call reads the store again.
     */
    private static UserInfo thisUser;

    public static long getMeUid() {
        return UserPref.getUID();
    }

    public static boolean isMe(long uid) {
        // A zero uid never counts as me, so two unset ids do not match.
        return !ObjectUtils.isZeroLong(uid) && uid == getMeUid();
    }

    public static boolean isMeUserId(long userId) {
        UserInfo me = getThisUser();
        // Compares against the profile's userId rather than the uid, and gives false when no
        // profile can be loaded.
        return ObjectUtils.isNotNull(me) && !ObjectUtils.isZeroLong(userId) && userId == me.getUserId();
    }

    public static synchronized void setThisUser(UserInfo userInfo) {
        thisUser = userInfo;
        // A null profile or a zero uid leaves the uid stored in UserPref as it was.
        if (ObjectUtils.isNotNull(userInfo) && !ObjectUtils.isZeroLong(userInfo.getUid())) {
            UserPref.setUID(userInfo.getUid());
        }
    }

    public static synchronized UserInfo getThisUser() {
        // Loads on demand under the class lock, so concurrent first callers parse the JSON once
        // and share the result.
        if (ObjectUtils.isNull(thisUser)) {
            String json = MeExtendPref.getMeProfileJson();
            if (ObjectUtils.isNotBlank(json)) {
                try {
                    thisUser = UserInfoParser.parseUserInfo(new JsonObjectWrapper(json).getNode("user_basic"));
                } catch (Throwable t) {
                    // The failure is only logged and null is returned; nothing is stored, so later
                    // calls try the parse again.
                    AppLogger.e(t);
                }
            }
        }
        return thisUser;
    }

    public static String getMeAvatar() {
        UserInfo me = getThisUser();
        return ObjectUtils.isNull(me) ? "" : me.getAvatar();
    }

    public static String getMeUserName() {
        UserInfo me = getThisUser();
        return ObjectUtils.isNull(me) ? "" : me.getDisplayName();
    }

    public static Gendar getMeGendar() {
        UserInfo me = getThisUser();
        return ObjectUtils.isNull(me) ? Gendar.UNKNOWN : me.getGendar();
    }

    public static UserLevel getMeUserLevel() {
        UserLevel userLevel = null;
        String json = MeExtendPref.getUserLevelInfo();
        if (ObjectUtils.isNotBlank(json)) {
            userLevel = UserInfoParser.parseUserLevel(new JsonObjectWrapper(json));
        }
        // Never null: a blank store or a null parse result gives a freshly built UserLevel.
        return ObjectUtils.isNull(userLevel) ? new UserLevel() : userLevel;
    }

    public static List<GameActivityMedal> getMeGameActivityMedals() {
        String json = MeExtendPref.getUserGameActivityMedals();
        // Unlike the level, a blank store gives null here, so callers must check for it.
        return ObjectUtils.isBlank(json) ? null : UserInfoParser.parseMedalList(new JsonObjectWrapper(json));
    }

    public static GameGrade getMeGameGrade(int gameId) {
        String json = MeExtendPref.getUserGameGrades();
        if (ObjectUtils.isNotBlank(json)) {
            List<GameGrade> gameGrades = UserInfoParser.parseGameGrades(new JsonObjectWrapper(json));
            if (ObjectUtils.isNotNull(gameGrades)) {
                for (GameGrade gameGrade : gameGrades) {
                    // The first grade with a matching gameId wins, and the list is parsed again on
                    // each call.
                    if (gameGrade.gameId == gameId) {
                        return gameGrade;
                    }
                }
            }
        }
        // Null when the store is blank, the parse gives no list, or no grade has this gameId.
        return null;
    }

    /**
     * The reason is only logged.
     */
    public static LocationVO getMyLocation(String reason) {
        AppLogger.d("getMyLocation:" + reason);
        return LocationPref.getLockedLocate();
    }
}
