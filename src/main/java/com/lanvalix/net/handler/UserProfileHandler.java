/*
 * Handles a user profile response by first parsing the profile. For other users it may record
 * whether their client version supports chat; for the signed-in user it caches extra data such as
 * levels, medals, grades, linked accounts, head frame and country. It then posts a Result tagged
 * with the uid and source type, posting a UserInfoEvent first when the tag is TAG_PROFILE_GET.
 * Failures and unparseable bodies also go through postResult.
 */
package com.lanvalix.net.handler;

import app.game.net.GameUserRequests;
import base.auth.model.LoginType;
import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;
import base.sys.utils.MeUserCache;
import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import com.game.ui.util.GameRoomEvent;
import com.game.ui.util.event.GameEventType;
import com.lanvalix.data.model.HeadFrameInfo;
import com.lanvalix.data.model.MDProfileUser;
import com.lanvalix.event.model.UserInfoEvent;
import com.lanvalix.convprofile.ProfileParser;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.pref.user.HashSetPref;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RestApiError;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import com.lanvalix.sys.bigdata.ProfileSourceType;

import java.util.List;

import org.json.JSONArray;

//用户资料获取处理,来源：1.获取用户profile
public class UserProfileHandler extends RetrofitResponseHandler {

    //请求相关参数
    private long uid;
    /**
     * When true, the chat version check runs even for users who are not game buddies.
     */
    private boolean alwaysCheckChat = false;
    //请求资料来源
    private ProfileSourceType profileSourceType;

    public UserProfileHandler(Object tag, long uid, boolean alwaysCheckChat, ProfileSourceType profileSourceType) {
        super(tag);
        this.uid = uid;
        this.alwaysCheckChat = alwaysCheckChat;
        this.profileSourceType = profileSourceType;
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObjectWrapper) {

        // 获取用户资料属性
        MDProfileUser profileUser = ProfileParser.parseProfileUser(jsonObjectWrapper);
        // The signed-in user's full JSON is logged; for anyone else only the uid is logged.
        if (MeService.isMe(uid)) {
            ConsoleLogger.i("UserProfileHandler", "UserProfileHandler:" + jsonObjectWrapper);
        } else {
            ConsoleLogger.i("UserProfileHandler", "UserProfileHandler onSuccess uid:" + uid);
        }

        // With no parsed profile, all caching is skipped and a failure with SYSTEM_ERROR is posted
        // below.
        if (!ObjectUtils.isNull(profileUser)) {
            // The version check runs only for other users, and only when they are game buddies or
            // alwaysCheckChat is set; any parse error is logged and the caching after it still
            // runs.
            try {
                // 检查用户版本是否低版本已经过时
                if (!MeService.isMe(uid) && (alwaysCheckChat || RelationService.getGameBuddyRelationStatus(uid) == PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy)
                        ) {
                    String os = jsonObjectWrapper.getString("os");
                    String version = jsonObjectWrapper.getString("version");

                    // Both os and version must be present; otherwise the stored chat-support state
                    // is left unchanged.
                    if (ObjectUtils.isNotBlank(os) && ObjectUtils.isNotBlank(version)) {

                        if(os.toLowerCase().contains("ios") ){
                            // For iOS the last dot-separated segment is compared: "2.5.180" gives
                            // 180, which is at most 184, so the user is marked as not supporting
                            // chat.
                            String[] versionArr = version.split("\\.");
                            String versionCode = versionArr[versionArr.length - 1];
                            if(Integer.parseInt(versionCode) <= 184){
                                HashSetPref.saveNotSupportChatUser(uid);
                                GameRoomEvent.postGameEvent(GameEventType.GAME_CHAT_NOT_SUPPORT_UPDATE);
                            }else if (HashSetPref.isNotSupportChat(uid)) {
                                HashSetPref.removeNotSupportChatUser(uid);
                                GameRoomEvent.postGameEvent(GameEventType.GAME_CHAT_NOT_SUPPORT_UPDATE);
                            }
                        }else{
                            // For other systems the second hyphen-separated segment is compared
                            // with 1340027, so "3.1-1340100" gives 1340100, which is above it. A
                            // version with no hyphen, or with a non-numeric segment, throws and is
                            // caught below.
                            String versionCode = version.split("-")[1];
                            if(Integer.parseInt(versionCode) <= 1340027){
                                HashSetPref.saveNotSupportChatUser(uid);
                                GameRoomEvent.postGameEvent(GameEventType.GAME_CHAT_NOT_SUPPORT_UPDATE);
                            }else if (HashSetPref.isNotSupportChat(uid)) {
                                HashSetPref.removeNotSupportChatUser(uid);
                                GameRoomEvent.postGameEvent(GameEventType.GAME_CHAT_NOT_SUPPORT_UPDATE);
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                AppLogger.e(t);
            }

            // Extra caching applies only when userInfo exists and its own uid, not the requested
            // uid, is the signed-in user.
            UserInfo userInfo = profileUser.getUserInfo();
            if (ObjectUtils.isNotNull(userInfo)) {
                //个人资料额外数据本地缓存处理
                if (MeService.isMe(userInfo.getUid())) {
                    // The whole raw response is saved, not just the parsed fields.
                    MeExtendPref.saveMeProfileJson(jsonObjectWrapper.toString());
                    MeExtendPref.saveMeCreateTime(userInfo.getCreateTime());
                    MeUserCache.setUserId(userInfo.getUserId());
                    MeUserCache.setUserStatus(userInfo.getStatus());
                    if (ObjectUtils.isNotBlank(userInfo.getExtend())) {
                        // The extend string is parsed as JSON, and the int under topshow then
                        // gendar is cached.
                        JsonObjectWrapper extendWrapper = new JsonObjectWrapper(userInfo.getExtend());
                        int topshowGender = extendWrapper.getJsonNode("topshow").getInt("gendar");
                        MeUserCache.setTopshowGender(topshowGender);
                    }

                    // The level, medal and grade sections each sit in their own try, so one bad
                    // section does not stop the others; a missing section saves an empty string,
                    // replacing any earlier value.
                    try {
                        JsonObjectWrapper userLevelWrapper = jsonObjectWrapper.getJsonNode("user_level");
                        if (ObjectUtils.isNotNull(userLevelWrapper)) {
                            MeExtendPref.saveUserLevelInfo(userLevelWrapper.toString());
                        } else {
                            MeExtendPref.saveUserLevelInfo("");
                        }
                    } catch (Throwable e) {
                        AppLogger.e(e);
                    }

                    try {
                        JsonObjectWrapper userMedalWrapper = jsonObjectWrapper.getJsonNode("user_medal");
                        if (ObjectUtils.isNotNull(userMedalWrapper)) {
                            MeExtendPref.saveUserGameActivityMedals(userMedalWrapper.toString());
                        } else {
                            MeExtendPref.saveUserGameActivityMedals("");
                        }
                    } catch (Throwable e) {
                        AppLogger.e(e);
                    }

                    try {
                        JsonObjectWrapper userGradeWrapper = jsonObjectWrapper.getJsonNode("user_grade");
                        if (ObjectUtils.isNotNull(userGradeWrapper)) {
                            MeExtendPref.saveUserGameGrades(userGradeWrapper.toString());
                        } else {
                            MeExtendPref.saveUserGameGrades("");
                        }
                    } catch (Throwable e) {
                        AppLogger.e(e);
                    }

                    try {
                        // A MOBILE entry saves its oid even if it is blank. A Facebook entry needs
                        // a non-blank oid and saves its name and avatar fid only when present, so
                        // older stored values remain. Later entries of the same type overwrite
                        // earlier ones.
                        JsonObjectWrapper userBasicObj = jsonObjectWrapper.getJsonNode("user_basic");
                        JsonObjectWrapper accountsArr = userBasicObj.getJsonArray("accounts");
                        if (ObjectUtils.isNotNull(accountsArr) && accountsArr.isArray()) {
                            int size = accountsArr.size();
                            for (int i = 0; i < size; i++) {
                                JsonObjectWrapper accountObj = accountsArr.getArrayNode(i);
                                if (!ObjectUtils.isNotNull(accountObj)) continue;
                                if (accountObj.getInt("type") == LoginType.MOBILE.value()) {
                                    MeExtendPref.saveUserMobileOid(accountObj.getString("oid"));
                                } else if ((accountObj.getInt("type") == LoginType.Facebook.value()) && ObjectUtils.isNotBlank(accountObj.getString("oid"))) {
                                    //保存fid信息
                                    MeExtendPref.saveFacebookOid(accountObj.getString("oid"));
                                    String fbName = accountObj.getString("fbName");
                                    if (ObjectUtils.isNotBlank(fbName)) {
                                        MeExtendPref.saveFacebookName(fbName);
                                    }
                                    String fbFid = accountObj.getString("fbFid");
                                    if (ObjectUtils.isNotBlank(fbFid)) {
                                        MeExtendPref.saveFacebookAvatar(fbFid);
                                    }
                                }
                            }
                        }

                        JSONArray headframeJsonArr = userBasicObj.getJsonArray("headframe").getJSONArray();
                        JSONArray headframeMaskJsonArr = userBasicObj.getJsonArray("headframeMask").getJSONArray();

                        List<HeadFrameInfo> headframe = ProfileParser.parseHeadFrames(headframeJsonArr);
                        List<HeadFrameInfo> headframeMask = ProfileParser.parseHeadFrames(headframeMaskJsonArr);
                        // The fid comes from the last equipped entry with a non-zero hid in
                        // headframe; headframeMask is searched the same way only if none is found,
                        // and with no match null is cached. For example, entries (equipped, hid 3,
                        // fid A) and (equipped, hid 5, fid B) give B.
                        String headframeFid = null;
                        if (ObjectUtils.isNotEmptyCollection(headframe)) {
                            for (int i=0;i<headframe.size();i++) {
                                if (headframe.get(i).isEquipment() && headframe.get(i).getHid() != 0) {
                                    headframeFid = headframe.get(i).getFid();
                                }
                            }
                        }
                        if (ObjectUtils.isBlank(headframeFid)) {
                            if (ObjectUtils.isNotEmptyCollection(headframeMask)) {
                                for (int i=0;i<headframeMask.size();i++) {
                                    if (headframeMask.get(i).isEquipment() && headframeMask.get(i).getHid() != 0) {
                                        headframeFid = headframeMask.get(i).getFid();
                                    }
                                }
                            }
                        }
                        MeUserCache.setHeadframeFid(headframeFid);
                    } catch (Throwable e) {
                        AppLogger.e(e);
                    }

                    // 保存国家代码值
                    MeExtendPref.saveMeCountry(userInfo.getCountry());
                }
            }
        }

        if (!ObjectUtils.isNull(profileUser)) {
            // The user info is also broadcast before the Result only for the TAG_PROFILE_GET tag.
            if ("TAG_PROFILE_GET".equals(tag)) {
                UserInfoEvent.post(profileUser.getUserInfo());
            }
            postResult(tag, true, 0, profileUser, uid, profileSourceType);
        } else {
            // A body that parses to no profile is reported as SYSTEM_ERROR with a null profile.
            postResult(tag, false, RestApiError.SYSTEM_ERROR.getErrorCode(), null, uid, profileSourceType);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        // A request failure passes its error code straight into the Result.
        ConsoleLogger.i("UserProfileHandler", "UserProfileHandler onFailure uid:" + uid);
        postResult(tag, false, errorCode, null, uid, profileSourceType);
    }

    /**
     * Both success and failure go through here; for MAIN_PAY_DIALOG the default config is
     * requested with the same tag before the Result is posted.
     */
    private void postResult(Object tag, boolean isSuccess, int errorCode, MDProfileUser profileUser, long uid, ProfileSourceType profileSourceType) {
        if (ProfileSourceType.MAIN_PAY_DIALOG == profileSourceType) {
            GameUserRequests.requestDefaultConfig(tag);
        }

        new Result(tag, isSuccess, errorCode, profileUser, uid, profileSourceType).post();
    }

    /**
     * Carries the parsed profile (null on failure) together with the requested uid and source
     * type, so listeners can tell which request it answers.
     */
    public static class Result extends BaseResult {
        public MDProfileUser profileUser;
        public long uid;
        public ProfileSourceType profileSourceType;

        public Result(Object tag, boolean isSuccess, int errorCode, MDProfileUser profileUser, long uid, ProfileSourceType profileSourceType) {
            super(tag, isSuccess, errorCode);
            this.profileUser = profileUser;
            this.uid = uid;
            this.profileSourceType = profileSourceType;
        }
    }
}
