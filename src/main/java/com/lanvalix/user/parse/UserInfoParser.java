/*
 * Turns JSON nodes into user models: UserInfo, UserLevel, game activity medals and per-game
 * grades. Each parser catches every Throwable, logs it, and returns null or an empty or partial
 * list instead of throwing. A zero uid rejects a user. UserLevel and medal objects are returned
 * only when their check() method accepts them. A parsed UserInfo is passed to UserInfoCacheHelper,
 * and what that helper returns is what callers receive.
 */
package com.lanvalix.user.parse;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import com.lanvalix.data.model.GameGrade;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.vo.user.GameActivityMedal;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import base.common.logger.AppLogger;

public class UserInfoParser {
    /**
     * Returns null for a null or JSON-null node, for a zero uid, or for any exception while
     * parsing; fromCache is only forwarded to UserInfoCacheHelper.getUserInfo.
     */
    private static UserInfo buildUserInfo(JsonObjectWrapper node, boolean fromCache) {
        if (ObjectUtils.isNull(node) || node.isNull()) {
            AppLogger.info("getUserInfoVO node is null");
            return null;
        }

        try {
            UserInfo userInfo = new UserInfo();
            long uid = node.getLong("uid");
            // A zero uid returns before any other field is read, so the cache helper is never
            // reached for it.
            if (ObjectUtils.isZeroLong(uid)) {
                return null;
            }
            userInfo.setUid(uid);
            userInfo.setAvatar(node.getString("avatar"));
            userInfo.setDisplayName(node.getText("name"));
            userInfo.setGendar(Gendar.valueOf(node.getInt("gendar")));
            userInfo.setDescription(node.getText("description"));
            userInfo.setBirthday(node.getLong("birthday"));

            //vip等级
            String quarterVipStr = node.getString("quarterVip");
            if (ObjectUtils.isNotBlank(quarterVipStr)) {
                // The quarterVip value is parsed again from its string form so that its level can
                // be read.
                JsonObjectWrapper vipObj = new JsonObjectWrapper(quarterVipStr);
                if (ObjectUtils.isNotNull(vipObj)) {
                    userInfo.setVipLevel(vipObj.getInt("level"));
                }
            }

            userInfo.setCreateTime(node.getLong("createTime"));
            userInfo.setStatus(node.getInt("status"));
            userInfo.setUserId(node.getLong("userId"));
            userInfo.setLocale(node.getString("locale"));
            userInfo.setCountry(node.getString("country"));

            String des = node.getString("des");
            // The literal text null is treated like a blank value, so it never becomes the extend
            // string.
            if(!ObjectUtils.isBlank(des) && !"null".equals(des)){
                // When extend is already set, only isOfficial and rechargeLevel are copied into it
                // from des; otherwise des is stored whole.
                if(ObjectUtils.isNotBlank(userInfo.getExtend())){
                    JsonObjectWrapper object = new JsonObjectWrapper(des);
                    JSONObject jsonObject = new JSONObject(userInfo.getExtend());
                    jsonObject.put("isOfficial", object.getString("isOfficial"));
                    jsonObject.put("rechargeLevel", object.getString("rechargeLevel"));
                    userInfo.setExtend(jsonObject.toString());
                }else{
                    userInfo.setExtend(des);
                }
            }

            if(ObjectUtils.isNotBlank(node.getString("topshow"))){
                // With an existing extend, topshow is merged in as a nested JSON object. Without
                // one, a new extend holding only that object is stored below.
                if(ObjectUtils.isNotBlank(userInfo.getExtend())){
                    userInfo.setTopShowFid(node.getNode("topshow").getString("fid"));
                    try {
                        JSONObject jsonObject = new JSONObject(userInfo.getExtend());
                        // The topshow text is parsed again so that it nests as an object rather
                        // than as a quoted string. A parse failure leaves extend as it was, while
                        // topShowFid has already been set.
                        jsonObject.put("topshow", new JSONObject(node.getString("topshow")));
                        userInfo.setExtend(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    userInfo.setTopShowFid(node.getNode("topshow").getString("fid"));
                    JSONObject object = new JSONObject();
                    object.put("topshow", new JSONObject(node.getString("topshow")));
                    // Example: a topshow of {"fid":"a1"} with no extend yields the extend
                    // {"topshow":{"fid":"a1"}}.
                    userInfo.setExtend(object.toString());
                }
            }

            // The VIP level is read again through parseNode; when this object is present, its
            // level overwrites the one set above.
            JsonObjectWrapper obj = node.parseNode("quarterVip");
            if (ObjectUtils.isNotNull(obj)) {
                userInfo.setVipLevel(obj.getInt("level"));
            }
            userInfo.setOnline(node.getBoolean("online"));

            // Both branches hand the parsed object to the cache helper and return its result; they
            // differ only in the flag.
            if (fromCache) {
                return UserInfoCacheHelper.getUserInfo(userInfo, true);
            }

            return UserInfoCacheHelper.getUserInfo(userInfo, false);
        } catch (Throwable e) {
            AppLogger.e("getUserInfoVO error", e);
        }

        return null;
    }

    public static UserInfo parseUserInfo(JsonObjectWrapper node) {
        return buildUserInfo(node, false);
    }

    /**
     * Same parse as parseUserInfo, with the cache flag set to true.
     */
    public static UserInfo parseUserInfoCached(JsonObjectWrapper node) {
        return buildUserInfo(node, true);
    }

    public static UserLevel parseUserLevel(JsonObjectWrapper jsonValue) {
        UserLevel userLevel = null;
        try {
            if (ObjectUtils.isNotNull(jsonValue)) {
                userLevel = new UserLevel();
                userLevel.level = jsonValue.getInt("level");
                userLevel.currentLevelScore = jsonValue.getInt("currentLevelScore");
                userLevel.currentScore = jsonValue.getInt("currentScore");
                userLevel.nextLevelScore = jsonValue.getInt("nextLevelScore");
                userLevel.maxLevel = jsonValue.getInt("maxLevel");
                userLevel.upperLimit = jsonValue.getInt("upperLimit");
                userLevel.curDayExp = jsonValue.getInt("curDayExp");
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }finally {
            // The return inside finally runs even after an exception, so a partly filled level is
            // still returned if check() accepts it; a null input yields null.
            if (!ObjectUtils.isNull(userLevel) && userLevel.check()) {
                return userLevel;
            }
        }
        return null;
    }

    public static List<GameActivityMedal> parseMedalList(JsonObjectWrapper object) {
        // An empty list is returned for a null or JSON-null object, and also when neither group
        // yields a medal.
        List<GameActivityMedal> resultList = new ArrayList<>();
        if(ObjectUtils.isNull(object) || object.isNull()){
            return resultList;
        }
        List<GameActivityMedal> validList = new ArrayList<>();
        List<GameActivityMedal> invalidList = new ArrayList<>();
        try {
            if(ObjectUtils.isNotNull(object) && object.isObject()){
                // Server time from the response, stored on every medal parsed from it.
                long currSysTime = object.getLong("currTime");

                JsonObjectWrapper validMedals = object.getNode("valid");
                JsonObjectWrapper invalidMedals = object.getNode("invalid");

                if ((ObjectUtils.isNotNull(validMedals) && validMedals.isArray())) {
                    for (int i = 0; i < validMedals.size(); i++) {
                        // Medals from valid get isExpired false and those from invalid get true;
                        // entries that parseMedal rejects are skipped.
                        GameActivityMedal gameActivityMedal = parseMedal(validMedals.get(i), false, currSysTime);
                        if(ObjectUtils.isNotNull(gameActivityMedal)){
                            validList.add(gameActivityMedal);
                        }
                    }
                }
                if(ObjectUtils.isNotNull(invalidMedals) && invalidMedals.isArray()){
                    for (int i = 0; i < invalidMedals.size(); i++) {
                        GameActivityMedal gameActivityMedal = parseMedal(invalidMedals.get(i), true, currSysTime);
                        if(ObjectUtils.isNotNull(gameActivityMedal)){
                            invalidList.add(gameActivityMedal);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // An error partway through a loop keeps the medals already collected, and they are
            // still grouped below.
            AppLogger.e(e);
        }
        // Each non-empty group is preceded by a header item whose type is 1 for valid or 2 for
        // invalid and whose count is the group size. Example: two valid medals and one invalid
        // medal give five items: header(1,2), v1, v2, header(2,1), i1.
        if(ObjectUtils.isNotEmptyCollection(validList)){
            GameActivityMedal gameActivityMedal = new GameActivityMedal();
            gameActivityMedal.type = 1;
            gameActivityMedal.count = validList.size();
            resultList.add(gameActivityMedal);
            resultList.addAll(validList);
        }
        if(ObjectUtils.isNotEmptyCollection(invalidList)){
            GameActivityMedal gameActivityMedal = new GameActivityMedal();
            gameActivityMedal.type = 2;
            gameActivityMedal.count = invalidList.size();
            resultList.add(gameActivityMedal);
            resultList.addAll(invalidList);
        }
        return resultList;
    }

    public static GameActivityMedal parseMedal(JsonObjectWrapper object, boolean isExpired, long currentTimeMillis) {
        GameActivityMedal gameActivityMedal = null;
        try {
            gameActivityMedal = new GameActivityMedal();
            gameActivityMedal.medalFid = object.getString("icon");
            gameActivityMedal.currSysTime = currentTimeMillis;
            gameActivityMedal.validityEndDate = object.getLong("validityEnd");
            gameActivityMedal.validityStartDate = object.getLong("validityStart");
            gameActivityMedal.nameEn = object.getString("name");
            gameActivityMedal.nameAr = object.getString("nameAr");
            // Type 0 marks an actual medal, which tells it apart from the header items built in
            // parseMedalList.
            gameActivityMedal.type = 0;
            gameActivityMedal.isExpired = isExpired;

        } catch (Throwable e) {
            AppLogger.e(e);
        }finally {
            // As in parseUserLevel, the return inside finally hands back the medal whenever
            // check() accepts it, even if reading a later field threw.
            if (!ObjectUtils.isNull(gameActivityMedal) && gameActivityMedal.check()) {
                return gameActivityMedal;
            }
        }
        return null;
    }

    public static List<GameGrade> parseGameGrades(JsonObjectWrapper obj) {
        List<GameGrade> gradeList = new ArrayList<>();
        try {
            // Keyed by gameId, so a game that appears twice keeps its last valid entry.
            Map<Integer, GameGrade> gameGradeMap = new HashMap<>();
            if (ObjectUtils.isNotNull(obj) && obj.isArray()) {
                int count = obj.size();
                for (int i = 0; i < count; i++) {
                    JsonObjectWrapper gameObj = obj.get(i);
                    if (ObjectUtils.isNotNull(gameObj) && gameObj.isObject()) {
                        int gameId = gameObj.getInt("gameId");
                        int grade = gameObj.getInt("grade");
                        long score = gameObj.getLong("score");
                        String gameTitle = gameObj.getString("gameTitle");

                        int maxGrade = gameObj.getInt("maxGrade");
                        long currentLevelScore = gameObj.getLong("currentLevelScore");
                        long nextLevelScore = gameObj.getLong("nextLevelScore");

                        GameGrade gameGrade = new GameGrade(gameId, grade, score, gameTitle, maxGrade, currentLevelScore, nextLevelScore);
                        // Invalid grades are dropped before they can replace an earlier valid
                        // entry for the same game.
                        if (gameGrade.isValid()) {
                            gameGradeMap.put(gameId, gameGrade);
                        }
                    }
                }
            }
            gradeList.addAll(gameGradeMap.values());
            // Sorts by ascending score, for example scores 300 and 100 give [100, 300]. The sort
            // is stable, so equal scores keep the HashMap's iteration order, which is unspecified.
            Collections.sort(gradeList, new Comparator<GameGrade>() {
                @Override
                public int compare(GameGrade lhs, GameGrade rhs) {
                    if (lhs.score > rhs.score) {
                        return 1;
                    }
                    if (lhs.score < rhs.score) {
                        return -1;
                    }
                    return 0;
                }
            });
            AppLogger.d("getGameGrade:" + gradeList);
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        // Returns whatever was collected, possibly empty, even after an exception.
        return gradeList;
    }
}
