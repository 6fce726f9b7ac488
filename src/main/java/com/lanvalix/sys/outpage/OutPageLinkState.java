/*
 * Holds process-wide static state that carries an outside link and an invitation across login and
 * into the home page. setRequestUrlAfterLogin stores a URL; startRequestUrlAfterLogin later opens
 * it once and clears it, and getUrlMediaSource can read its source parameter in between.
 * setWaitRoomId stores a pending room, inviter and share time, which handleWaitInvite consumes by
 * requesting the room, applying the invite relation and resetting all three to zero.
 * applyInviteRelation turns the inviter, together with sourcePlatform and sourcePhone, into a
 * game-buddy request and then clears those two fields.
 */
package com.lanvalix.sys.outpage;

import core.app.json.JsonBuilder;
import android.app.Activity;
import android.net.Uri;

import app.link.LinkHandler;
import app.game.net.GameRoomRequests;
import app.game.net.RelationApi;
import app.pref.GameTipPointApkPref;
import app.pref.GameUserPref;
import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.game.sys.GameWebLinkHandler;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;

/**
 * <b>功能描述：</b>链接控制器<br>
 */
public class OutPageLinkState {

    /**
     * Empty means nothing is pending. startRequestUrlAfterLogin resets it to empty after use.
     */
    private static String requestUrlAfterLogin = "";
    /**
     * Set true only by setRequestUrlAfterLogin, for a supported game link that has no specific
     * game type; this class never resets it.
     */
    public static boolean isNewGameUser = false;

    static {
        GameType gameType = GameType.NotSupport;
    }

    /**
     * sourcePlatform and sourcePhone are read by applyInviteRelation and then cleared to null; the
     * platform "note" selects the phone-based source.
     */
    public static String sourcePlatform = "";
    public static String sourcePhone = "";
    public static boolean isShareFlag = false;
    /**
     * Set when this launch came through an outside link (OutPageDynamicLinkActivity); the home
     * page then skips its guides and pop-ups.
     */
    public static boolean isOutPageStart = false;
    /**
     * Set when a link kept for after login has been opened over the home page.
     */
    public static boolean isOutPageShow = false;

    public static void setRequestUrlAfterLogin(String url) {
        AppLinkLogger.logAppLink("setRequestUrlAfterLogin:"+ url);
        requestUrlAfterLogin = url;
        //是否是游戏用户
        GameType gameType = GameWebLinkHandler.getGameTypeFromLink(url);
        // A link that maps to a specific game type records that type's value as the ad source; a
        // supported game link without one marks a new game user instead.
        if(GameType.NotSupport != gameType){
            DeviceInfoPref.saveAdFromGameType(gameType.value);
        }else if(GameWebLinkHandler.isSupportedGameLink(url)){
            isNewGameUser = true;
        }
    }

    /**
     * @param refer
     * @return true:已请求进入房间
     */
    public static boolean handleWaitInvite(String refer) {
        boolean isInRoom = false;
        // A zero room id means no room is pending, so no request is sent and false is returned.
        if(!ObjectUtils.isZeroLong(waitRoomId)){
            AppLinkLogger.logAppLink("startWaitRoomId:" + waitRoomId);
            GameUserPref.setEnterType("other");
            GameUserPref.setEnterRoomStartTime(System.currentTimeMillis());
            GameRoomRequests.queryRoomById(refer, waitRoomId);
            isInRoom = true;
        }else{
            //不进入房间
        }
        // Cleared whether or not a room was requested, so each pending invite is handled once.
        waitRoomId = 0;
        if(!ObjectUtils.isZeroLong(waitUidInvite)){
            AppLinkLogger.logAppLink("startWaitUidInvite:" + waitUidInvite+",shareTime:"+ shareTime+",currentTime:"+System.currentTimeMillis());
            applyInviteRelation(waitUidInvite, shareTime);
        }
        waitUidInvite = 0;
        shareTime = 0;

        return isInRoom;
    }

    public static void startRequestUrlAfterLogin(Activity activity) {
        // Guarded only by a null check; isOutPageShow is set true only when the URL is not blank.
        if(!ObjectUtils.isNull(requestUrlAfterLogin)){
            GameType gameType = GameWebLinkHandler.getGameTypeFromLink(requestUrlAfterLogin);
            // The new-user guide tip is dismissed in the same case in which
            // setRequestUrlAfterLogin set isNewGameUser.
            if(GameType.NotSupport == gameType){
                if(GameWebLinkHandler.isSupportedGameLink(requestUrlAfterLogin)){
                    GameTipPointApkPref.dismissTipPoint("GAME_NEW_USER_NEW_GUIDE");
                }
            }
            AppLinkLogger.logAppLink("startRequestUrlAfterLogin:" + requestUrlAfterLogin);
            LinkHandler.openLink(activity, requestUrlAfterLogin);
            isOutPageShow = ObjectUtils.isNotBlank(requestUrlAfterLogin);
        }
        // Cleared unconditionally, so a pending link is opened at most once.
        requestUrlAfterLogin = "";
    }

    public static String getUrlMediaSource() {
        String mediaSource = null;
        try{
            // Returns null when nothing is pending, when the URL has no source parameter, or when
            // parsing throws.
            if(ObjectUtils.isNotBlank(requestUrlAfterLogin)){
                Uri uri = Uri.parse(requestUrlAfterLogin);
                mediaSource = uri.getQueryParameter("source");
            }
        }catch (Throwable e){
            AppLogger.error(e);
        }
        AppLogger.debug("getUrlMediaSource mediaSource:" + mediaSource);
        return mediaSource;
    }

    private static long waitRoomId = 0;
    private static long waitUidInvite = 0;
    private static long shareTime = 0;
    /**
     * Overwrites any earlier pending invite; nothing is applied until handleWaitInvite runs.
     */
    public static void setWaitRoomId(long roomId, long uidInvite, long shareTime) {
        AppLinkLogger.logAppLink("setWaitRoomId:" + roomId+",waitUidInvite:"+uidInvite);
        OutPageLinkState.waitRoomId = roomId;
        OutPageLinkState.waitUidInvite = uidInvite;
        OutPageLinkState.shareTime = shareTime;
    }

    /**
     * 处理邀请建立好友关系协议
     * @param uidFromInvite
     * @param shareTime
     */
    public static void applyInviteRelation(long uidFromInvite, long shareTime) {
        // Skips a zero inviter and the current user's own id.
        if(!ObjectUtils.isZeroLong(uidFromInvite) && !MeService.isMe(uidFromInvite)){
            PbGameBuddy.GameBuddyRelationStatus gameBuddyRelationStatus = RelationService.getGameBuddyRelationStatus(uidFromInvite);
            AppLinkLogger.logAppLink("relationApply inviteUid:"+uidFromInvite+",gameBuddyRelationStatus:" +gameBuddyRelationStatus);
            // A request is built only when RelationService returns a status for this inviter;
            // otherwise the source fields are kept.
            if(ObjectUtils.isNotNull(gameBuddyRelationStatus)){
                long nowTime = System.currentTimeMillis();
                boolean isShareOver72Hours = false;
                // 72 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int. A shareTime of 0
                // makes the difference the whole current time, so it counts as over 72 hours.
                if(nowTime - shareTime > 72 * 60 * 60 * 1000 ){
                    isShareOver72Hours = true;
                }

                AppLinkLogger.logAppLink("relationApply request invite uid:"+uidFromInvite + ",shareTime:"+shareTime + ",isShareOver72Hours:" +isShareOver72Hours);

                JsonBuilder sourceExtraBuilder = new JsonBuilder();
                PbGameBuddy.GameBuddySourceInfo sourceInfo;
                // Within 72 hours the request goes from the inviter to the current user; after
                // that the order is swapped, so the current user becomes uid1.
                long uid1 = uidFromInvite, uid2 = MeService.getMeUid();
                if(isShareOver72Hours){
                    uid1 = MeService.getMeUid();
                    uid2 = uidFromInvite;
                }
                // "note" sends kFromOther with a phone extra when a phone is set; any other
                // platform sends kFromInvite with a platform extra when the platform is not blank.
                if("note".equals(sourcePlatform)){
                    if(ObjectUtils.isNotBlank(sourcePhone)){
                        sourceExtraBuilder.put("phone", sourcePhone);
                    }
                    sourceExtraBuilder.finish();
                    sourceInfo = PbGameBuddy.GameBuddySourceInfo.newBuilder().setSource(PbGameBuddy.GameBuddySource.kFromOther)
                            .setSourceExtra(sourceExtraBuilder.toString()).build();
                }else{
                    if(ObjectUtils.isNotBlank(sourcePlatform)){
                        sourceExtraBuilder.put("platform", sourcePlatform);
                    }
                    sourceExtraBuilder.finish();
                    sourceInfo = PbGameBuddy.GameBuddySourceInfo.newBuilder().setSource(PbGameBuddy.GameBuddySource.kFromInvite)
                            .setSourceExtra(sourceExtraBuilder.toString()).build();
                }
                // No request is sent if either uid is 0, for example when getMeUid() yields 0.
                if(!ObjectUtils.isZeroLong(uid1) && !ObjectUtils.isZeroLong(uid2)){
                    RelationApi.applyFromUser("", uid1, uid2, sourceInfo);
                }
                // Cleared to null even when the zero-uid check above blocked the request.
                sourcePhone = null;
                sourcePlatform = null;
            }
        }
    }
}
