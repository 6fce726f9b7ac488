/*
 * Parses server JSON into profile models. parseProfileUser needs a user_basic node and builds the
 * base UserInfo with the inherited parseUserInfoCached. It adds level, grades and medals from
 * sibling nodes, merges topshow into the extend JSON, then fills guard, shield, head frame and VIP
 * data inside a catch-all block. For the signed-in user it also stores the quarter VIP string and
 * the car flag through side effects. parseSearchUsers runs the same base parse for each element of
 * an array under a caller-chosen key, pairing each element with its buddy relation status.
 */
package com.lanvalix.convprofile;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import base.common.logger.AppLogger;
import base.common.logger.TestLog;

import com.game.model.user.SearchUser;
import com.game.util.QuarterVipHelper;
import com.lanvalix.data.model.HeadFrameInfo;
import com.lanvalix.data.model.MDProfileUser;
import com.lanvalix.data.model.UserGuardInfo;
import com.lanvalix.data.model.UserShieldInfo;
import com.lanvalix.data.model.UserVip;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;

import app.pref.GameUserPref;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * parseUserInfoCached and the level, grade and medal parsers are called unqualified, so they come
 * through ResponseUtil from UserInfoParser.
 */
public class ProfileParser extends ResponseUtil {

    // headFrameInfo
    public static List<HeadFrameInfo> parseHeadFrames(JSONArray headFrameInfos) throws JSONException {
        // Returns null for a null or empty array, never an empty list. Every key is optional: a
        // missing key leaves that field at its default. headframeIcon is stored as the fid. Each
        // element is cast to JSONObject.
        if (ObjectUtils.isNotNull(headFrameInfos) && headFrameInfos.length() > 0) {
            List<HeadFrameInfo> headFrameInfoList = new ArrayList<>();

            for (int i = 0; i < headFrameInfos.length(); i++) {
                HeadFrameInfo headFrameInfo = new HeadFrameInfo();
                JSONObject headFrameObj = (JSONObject) headFrameInfos.get(i);
                if (headFrameObj.has("hid")) {
                    headFrameInfo.setHid(headFrameObj.getLong("hid"));
                }

                if (headFrameObj.has("validityEnd")) {
                    headFrameInfo.setValidityEnd(headFrameObj.getLong("validityEnd"));
                }

                if (headFrameObj.has("validityStart")) {
                    headFrameInfo.setValidityStart(headFrameObj.getLong("validityStart"));
                }

                if (headFrameObj.has("equipment")) {
                    headFrameInfo.setEquipment(headFrameObj.getBoolean("equipment"));
                }

                if (headFrameObj.has("headframeIcon")) {
                    headFrameInfo.setFid(headFrameObj.getString("headframeIcon"));
                }

                if (headFrameObj.has("link")) {
                    headFrameInfo.setLink(headFrameObj.getString("link"));
                }

                if (headFrameObj.has("grayHeadframe")) {
                    headFrameInfo.setGrayHeadframe(headFrameObj.getBoolean("grayHeadframe"));
                }

                headFrameInfoList.add(headFrameInfo);
            }

            if (ObjectUtils.isNotEmptyCollection(headFrameInfoList)) {
                return headFrameInfoList;
            }
        }
        return null;
    }


    // shield 守护列表项
    private static List<UserShieldInfo> parseShields(JSONArray shieldArray) throws JSONException {
        // Unlike head frames, every key here is required. JSONObject getters throw JSONException
        // on a missing key, which abandons the whole list and propagates to the caller.
        if (ObjectUtils.isNotNull(shieldArray) && shieldArray.length() > 0) {
            List<UserShieldInfo> userShieldInfoList = new ArrayList<>();
            for (int i = 0; i < shieldArray.length(); i++) {
                UserShieldInfo userShieldInfo = new UserShieldInfo();
                JSONObject shieldObj = (JSONObject) shieldArray.get(i);
                userShieldInfo.setBid(shieldObj.getLong("bid"));
                userShieldInfo.setCreateTime(shieldObj.getLong("createTime"));
                userShieldInfo.setEquipment(shieldObj.getBoolean("equipment"));
                userShieldInfo.setHp(shieldObj.getInt("hp"));
                userShieldInfo.setLevel(shieldObj.getString("level"));
                userShieldInfo.setPic(shieldObj.getString("pic"));
                userShieldInfo.setRemainderHp(shieldObj.getInt("remainderHp"));
                userShieldInfo.setShieldId(shieldObj.getLong("shieldId"));
                userShieldInfoList.add(userShieldInfo);
            }

            if (ObjectUtils.isNotEmptyCollection(userShieldInfoList)) {
                return userShieldInfoList;
            }
        }
        return null;
    }

    /**
     * Returns null when the node is absent or wraps JSON null. Fields are read without presence
     * checks, so the result depends on what the wrapper's getters return for missing keys.
     */
    private static UserGuardInfo parseGuardInfo(JsonObjectWrapper guardJO) {
        if (ObjectUtils.isNotNull(guardJO) && !guardJO.isNull()) {
            UserGuardInfo userGuardInfo = new UserGuardInfo();
            userGuardInfo.setBid(guardJO.getLong("bid"));
            userGuardInfo.setCreateTime(guardJO.getLong("createTime"));
            userGuardInfo.setFromUid(guardJO.getLong("fromUid"));
            userGuardInfo.setFromUidAvatar(guardJO.getString("fromUidAvatar"));
            userGuardInfo.setFromUidName(guardJO.getString("fromUidName"));
            userGuardInfo.setHp(guardJO.getInt("hp"));
            userGuardInfo.setLevel(guardJO.getString("level"));
            userGuardInfo.setPic(guardJO.getString("pic"));
            userGuardInfo.setRemainderHp(guardJO.getInt("remainderHp"));
            userGuardInfo.setShieldId(guardJO.getLong("shieldId"));
            userGuardInfo.setGuardFrame(guardJO.getString("guardFrame"));
            userGuardInfo.setFromGendar(guardJO.getInt("fromGendar"));
            userGuardInfo.setCategory(guardJO.getInt("category"));
            return userGuardInfo;
        }
        return null;
    }

    public static MDProfileUser parseProfileUser(JsonObjectWrapper json) {
        // Null is returned when the response, its user_basic node or the parsed UserInfo is
        // missing. Any later failure still yields a user object.
        if (ObjectUtils.isNull(json) || json.isNull()) {
            return null;
        }

        JsonObjectWrapper userBasicJSO = json.getNode("user_basic");

        if (ObjectUtils.isNull(userBasicJSO) || userBasicJSO.isNull()) {
            return null;
        }

        UserInfo profile = parseUserInfoCached(userBasicJSO);
        if (ObjectUtils.isNull(profile)) {
            return null;
        }

        profile.setUserLevel(parseUserLevel(json.getNode("user_level")));
        profile.setGameGrades(parseGameGrades(json.getNode("user_grade")));
        // Medals are read with getNodeFromString, unlike the level and grade nodes read with
        // getNode.
        profile.setGameActivityMedalList(parseMedalList(json.getNodeFromString("user_medal")));


        // topshow is a JSON string inside user_basic. Its fid is copied to TopShowFid, and the
        // parsed object is stored under the topshow key of extend. For example, extend {"a":1}
        // becomes {"a":1,"topshow":{...}}. If the existing extend is not valid JSON, the caught
        // JSONException leaves extend unchanged, but the fid is already set.
        if (ObjectUtils.isNotBlank(userBasicJSO.getString("topshow"))) {
            if (ObjectUtils.isNotBlank(profile.getExtend())) {
                profile.setTopShowFid(userBasicJSO.getNodeFromString("topshow").getString("fid"));
                try {
                    JSONObject jsonObject = new JSONObject(profile.getExtend());
                    jsonObject.put("topshow", new JSONObject(userBasicJSO.getString("topshow")));
                    profile.setExtend(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // With no existing extend, a new object holding only topshow becomes the extend.
                profile.setTopShowFid(userBasicJSO.getNodeFromString("topshow").getString("fid"));
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("topshow", new JSONObject(userBasicJSO.getString("topshow")));
                    profile.setExtend(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        // This runs before the try block, so the signed-in user's raw quarterVip string is saved
        // even if the parsing below fails.
        if (MeService.isMe(profile.getUid())) {
            String quarterVipStr = userBasicJSO.getString("quarterVip");

            if (ObjectUtils.isNotBlank(quarterVipStr)) {
                QuarterVipHelper.saveQuarterVip(quarterVipStr);
            }
        }

        MDProfileUser user = new MDProfileUser();

        // Catching Throwable means a failure at any step skips the remaining steps only. The user
        // object is still returned with whatever was set before the failure, plus the UserInfo
        // attached below.
        try {
            JsonObjectWrapper shield = userBasicJSO.getNode("shield");

            if (ObjectUtils.isNotNull(shield) && !shield.isNull()) {

                //guard守护
                UserGuardInfo userGuardInfo = parseGuardInfo(shield.getNode("guards"));

                // A guard is set only when the guards node is present and not null.
                if (ObjectUtils.isNotNull(userGuardInfo)) {
                    user.setUserGuardInfo(userGuardInfo);
                }

                //守护列表项
                List<UserShieldInfo> userShieldInfoList = parseShields(shield.getNode("shields").getJSONArray());

                if (ObjectUtils.isNotEmptyCollection(userShieldInfoList)) {
                    user.setUserShieldInfoList(userShieldInfoList);
                }
            }

            //添加头像框
            List<HeadFrameInfo> headFrameInfoList = parseHeadFrames(userBasicJSO.getNode("headframe").getJSONArray());
            if (ObjectUtils.isNotEmptyCollection(headFrameInfoList)) {
                user.setHeadFrameInfoList(headFrameInfoList);
            }

            // The headframeMask array fills the separate right-hand frame list, parsed the same
            // way as headframe.
            List<HeadFrameInfo> headFrameInfoRightList = parseHeadFrames(userBasicJSO.getNode("headframeMask").getJSONArray());
            if (ObjectUtils.isNotEmptyCollection(headFrameInfoRightList)) {
                user.setHeadFrameInfoRightList(headFrameInfoRightList);
            }

            String quarterVipStr = userBasicJSO.getString("quarterVip");

            // A UserVip is always attached once this point is reached. The quarter VIP value is
            // parsed only from a non-blank string, while price and currency are set in both
            // branches.
            if (ObjectUtils.isNotBlank(quarterVipStr)) {
                UserVip userVip = new UserVip();
                userVip.setQuarterVip(QuarterVipHelper.parseQuarterVip(quarterVipStr));
                userVip.setVip4Price(userBasicJSO.getDouble("vip4Price"));
                userVip.setCurrency(userBasicJSO.getString("currency"));
                user.setUserVip(userVip);
            } else {
                UserVip userVip = new UserVip();
                userVip.setVip4Price(userBasicJSO.getDouble("vip4Price"));
                userVip.setCurrency(userBasicJSO.getString("currency"));
                user.setUserVip(userVip);
            }
        } catch (Throwable throwable) {
            // ignore
        }


        TestLog.debug("xq_mdasdasda", "boolean: " + userBasicJSO.getBoolean("hasCar"));

        // Runs outside the try, so it still happens when the shield, frame or VIP parsing above
        // failed. Only the current user's own profile sets the car flag.
        if (MeService.isMe(profile.getUid())) {
            // Only the signed-in user's profile sets the car flag.
            GameUserPref.setHasCar(userBasicJSO.getBoolean("hasCar"));
        }

        // The UserInfo is attached after the try, so it is present even when shield, frame or VIP
        // parsing failed.
        user.setUserInfo(profile);

        return user;
    }

    public static List<SearchUser> parseSearchUsers(JsonObjectWrapper json, String k) {
        // The list is never null. It is empty when the key is missing, not valid or not an array.
        List<SearchUser> resultList = new ArrayList<SearchUser>();
        try {
            JsonObjectWrapper usersJO = json.getNode(k);
            if (ObjectUtils.isNotNull(usersJO)) {
                if (usersJO.isValid()) {
                    if (usersJO.isArray()) {
                        int c = usersJO.size();
                        for (int i = 0; i < c; i++) {
                            JsonObjectWrapper userJO = usersJO.get(i);
                            if (ObjectUtils.isNotNull(userJO)) {
                                if (userJO.isValid()) {
                                    JsonObjectWrapper userBasicJSO = userJO.getNode("user_basic");
                                    // Elements without a usable user_basic node, or whose UserInfo
                                    // fails to parse, are skipped.
                                    if (ObjectUtils.isNull(userBasicJSO) || userBasicJSO.isNull()) continue;

                                    UserInfo profile = parseUserInfoCached(userBasicJSO);
                                    if (ObjectUtils.isNull(profile)) continue;

                                    SearchUser user = new SearchUser();
                                    user.setUserInfo(profile);
                                    // The numeric relation field is mapped to the protobuf enum by
                                    // number.
                                    user.setGameBuddyRelationStatus(PbGameBuddy.GameBuddyRelationStatus.valueOf(userJO.getInt("relation")));
                                    resultList.add(user);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable r) {
            // Any failure is logged, and the users gathered before it are still returned.
            AppLogger.e(r);
        }

        return resultList;
    }
}
