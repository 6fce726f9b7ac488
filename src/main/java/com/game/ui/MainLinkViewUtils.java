/*
 * Turns launch intent extras into app actions and OutPageLinkState flags. onMainLinkData runs from
 * MDMainActivity before login routing: through checkMainLinkData it sets isShareFlag for any known
 * link type, and for game room and game type links it sets isNewGameUser. handleDeepLink runs
 * after routing and dispatches on the "action" extra. Room links are queried at once when the
 * socket is connected and stored with setWaitRoomId otherwise. Every entry point catches Throwable
 * and only logs it.
 */
package com.game.ui;

import android.app.Activity;
import android.content.Intent;

import app.game.net.GameRoomRequests;
import app.pref.GameUserPref;

import base.common.logger.AppLogger;

import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.util.GameRoomSource;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.common.logger.EventLog;
import com.lanvalix.data.model.GameType;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.md.main.utils.MainLinkType;
import com.lanvalix.md.sso.GameNotifyType;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.sys.outpage.AppLinkLogger;
import com.lanvalix.sys.outpage.OutPageLinkState;
import com.lanvalix.utils.StatsLogger;
import com.lanvalix.navigation.ChatNavigator;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;
import app.link.LinkHandler;

import syncbox.micosocket.ConnectionsManager;

public class MainLinkViewUtils {
    /**
     * The tag goes to room requests as sender so MDMainActivity can match replies. "action" is
     * reset only at the end of the try, so an exception leaves it set.
     */
    public static void handleDeepLink(Intent intent, Activity activity, String tag) {
        if (!ObjectUtils.allNotNull(new Object[]{intent, activity})) {
            return;
        }

        try {
            MainLinkType mainLinkType = MainLinkType.valueOf(intent.getIntExtra("action", 0));
            AppLinkLogger.logAppLink("MainLinkViewUtils deeplink onMainLink:" + mainLinkType);

            // Every notification click logs notify_out_click; the APP_TOMORROW_NOTIFY push type
            // also logs its own event first. A missing pushType reads as -1 and matches nothing.
            if (intent.getBooleanExtra("isNotify", false)) {
                int pushValue = intent.getIntExtra("pushType", -1);
                if (pushValue == GameNotifyType.APP_TOMORROW_NOTIFY.value()) {
                    StatsLogger.logEvent("notify_out_click_type_1003");
                }
                StatsLogger.logEvent("notify_out_click");
            }
            if (MainLinkType.GAME_ROOM == mainLinkType) {
                long gameRoomId = intent.getLongExtra("extendsInfo", 0);
                long invite_uid = intent.getLongExtra("mainLinkUid", 0);
                long shareTime = intent.getLongExtra("shareTime", 0);

                // A zero room id drops the link with no effect.
                if (!ObjectUtils.isZeroLong(gameRoomId)) {
                    AppLinkLogger.logAppLink("MainLinkViewUtils deeplink GameRoomId:" + gameRoomId + ",shareTime:" + shareTime);
                    // Connected: entry time and type "other" are saved, the room is queried and
                    // the invite relation is applied now. Offline: room id, inviter and share time
                    // go to OutPageLinkState instead, e.g. extendsInfo 123 calls
                    // setWaitRoomId(123, inviter, shareTime).
                    if (ConnectionsManager.getInstance().isConnected()) {
                        AppLinkLogger.logAppLink("sendRoomInfoReq:" + gameRoomId + ",shareTime:" + shareTime);
                        GameUserPref.setEnterRoomStartTime(System.currentTimeMillis());
                        GameUserPref.setEnterType("other");
                        GameRoomRequests.queryRoomById(tag, gameRoomId);
                        OutPageLinkState.applyInviteRelation(invite_uid, shareTime);
                    } else {
                        OutPageLinkState.setWaitRoomId(gameRoomId, invite_uid, shareTime);
                    }
                }
            } else if (MainLinkType.GAME_PROP_GUIDE_ROOM == mainLinkType) {
                int mainLinkGameId = intent.getIntExtra("mainLinkGameId", 0);
                GameType gameType = GameType.valueOf(mainLinkGameId);
                // Needs a supported prop game type and a live socket; unlike room links there is
                // no offline path, so a disconnected socket drops the link.
                if (GameType.NotSupport != gameType && GameType.isPropType(gameType) && ConnectionsManager.getInstance().isConnected()) {
                    AppLinkLogger.logAppLink("createPropGuideRoom:" + gameType);
                    GameRoomRequests.createPropGuideRoom(tag, gameType.value);
                }
            } else if (MainLinkType.VOICE_ROOM == mainLinkType) {
                // Voice rooms follow the game room path through queryRoomById, so the reply lands
                // in the same handler; only the order of the two GameUserPref writes differs.
                long voiceRoomId = intent.getLongExtra("extendsInfo", 0);
                long invite_uid = intent.getLongExtra("mainLinkUid", 0);
                long shareTime = intent.getLongExtra("shareTime", 0);
                if (!ObjectUtils.isZeroLong(voiceRoomId)) {
                    AppLinkLogger.logAppLink("MainLinkViewUtils deeplink VoiceRoomId:" + voiceRoomId + ",inviteUid:" + invite_uid + ",shareTime:" + shareTime);
                    if (ConnectionsManager.getInstance().isConnected()) {
                        AppLinkLogger.logAppLink("send:" + voiceRoomId + ",shareTime:" + shareTime);
                        GameUserPref.setEnterType("other");
                        GameUserPref.setEnterRoomStartTime(System.currentTimeMillis());
                        GameRoomRequests.queryRoomById(tag, voiceRoomId);
                        OutPageLinkState.applyInviteRelation(invite_uid, shareTime);
                    } else {
                        OutPageLinkState.setWaitRoomId(voiceRoomId, invite_uid, shareTime);
                    }
                }
            } else if (MainLinkType.GAME_FRIENDS_APPLY == mainLinkType) {
                GameNavigator.openFriendsApply(activity);
            } else if (MainLinkType.GAME_FRIENDS_AGREE == mainLinkType) {
                GameEvent.postGameEvent(GameEventType.GAME_MAIN_DRAW_SLIDE_OPEN);
            } else if (MainLinkType.PUSH_LINK == mainLinkType) {
                String info = intent.getStringExtra("info");
                AppLogger.debug("MainLinkType.PUSH_LINK:" + info);
                openPushLink(activity, info);
            } else if (MainLinkType.GAME_TYPE == mainLinkType) {
                int game_id = intent.getIntExtra("mainLinkGameId", 0);
                GameType gameType = GameType.valueOf(game_id);
                if (GameType.NotSupport != gameType) {
                    // Opens the game only when the stored ad-from game type maps to NotSupport,
                    // the same condition onMainLinkData uses for isNewGameUser.
                    if (GameType.NotSupport == GameType.valueOf(DeviceInfoPref.getAdFromGameType())) {
                        GameNavigator.openGameById(activity, game_id, 0, GameRoomSource.SELECT_GAME_TYPE, false);
                    }
                }
            } else if (MainLinkType.MSG_CONV_CHAT == mainLinkType) {
                String value = intent.getStringExtra("info");
                // A null or non-numeric "info" makes Long.valueOf throw NumberFormatException,
                // caught below, which also skips the reset of "action".
                long conversationId = Long.valueOf(value);
                AppLinkLogger.logAppLink("MainLinkViewUtils chat msg:" + conversationId);
                if (!ObjectUtils.isZeroLong(conversationId)) {
                    ChatNavigator.openChat(activity, conversationId);
                }
            } else if (MainLinkType.GAME_MAIN == mainLinkType) {
                long invite_uid = intent.getLongExtra("mainLinkUid", 0);
                long shareTime = intent.getLongExtra("shareTime", 0);
                // Carries no room: a zero inviter drops it, and offline it is stored with room id
                // 0.
                if (!ObjectUtils.isZeroLong(invite_uid)) {
                    AppLinkLogger.logAppLink("MainLinkViewUtils deeplink GAME_MAIN:" + invite_uid + ",shareTime:" + shareTime);
                    if (ConnectionsManager.getInstance().isConnected()) {
                        OutPageLinkState.applyInviteRelation(invite_uid, shareTime);
                    } else {
                        OutPageLinkState.setWaitRoomId( 0, invite_uid, shareTime);
                    }
                }
            } else if (MainLinkType.GAME_WEB == mainLinkType) {
                String webUrl = intent.getStringExtra("info");

                if (ObjectUtils.isNotBlank(webUrl)) {
                    LinkHandler.openLink(activity , webUrl);
                }
            }else if(MainLinkType.GAME_SELECT == mainLinkType) {
                EventBusHelper.post(new GameEvent(GameEventType.GAME_MAIN_SELECT_GAME));
            }else if(MainLinkType.INVITE_HOME == mainLinkType){
                EventBusHelper.post(new GameEvent(GameEventType.GAME_MAIN_INVITE_HOME));
            }else if(MainLinkType.GAME_MAIN_PROFILE_API == mainLinkType){
                new GameEvent(GameEventType.GAME_MAIN_PROFILE_API).post();
            } else {
                EventLog.eventD("MainLinkViewUtils deeplink startRequestUrlAfterLogin");
                OutPageLinkState.startRequestUrlAfterLogin(activity);
            }

            // Overwrites the action with 0, so later reads of this intent no longer see the
            // original link type.
            intent.putExtra("action", 0);
        } catch (Throwable t) {
            AppLogger.error(t);
        }
    }

    /**
     * isNewGameUser is set only for GAME_ROOM (true for a non-zero room id) and GAME_TYPE (true
     * for a supported game while the ad-from game type is NotSupport); other types leave it
     * unchanged.
     */
    public static void onMainLinkData(Intent intent, Activity activity) {
        if (!ObjectUtils.allNotNull(new Object[]{intent, activity})) {
            return;
        }

        try {
            checkMainLinkData(intent, activity);
            MainLinkType mainLinkType = MainLinkType.valueOf(intent.getIntExtra("action", 0));
            if (MainLinkType.GAME_ROOM == mainLinkType) {
                long gameRoomId = intent.getLongExtra("extendsInfo", 0);
                OutPageLinkState.isNewGameUser = !ObjectUtils.isZeroLong(gameRoomId);
            } else if (MainLinkType.GAME_TYPE == mainLinkType) {
                int mainLinkGameId = intent.getIntExtra("mainLinkGameId", 0);
                GameType gameType = GameType.valueOf(mainLinkGameId);
                OutPageLinkState.isNewGameUser = GameType.NotSupport != gameType
                        && GameType.NotSupport == GameType.valueOf(DeviceInfoPref.getAdFromGameType());
            }
            AppLinkLogger.logAppLink("MainLinkViewUtils onMainLinkData IsWithLinkInAppRoom:" + OutPageLinkState.isNewGameUser);

        } catch (Throwable t) {
            AppLogger.error(t);
        }
    }

    /**
     * Only ever sets isShareFlag to true, never back to false, so once a known link type is seen
     * the flag stays set.
     */
    public  static void checkMainLinkData(Intent intent, Activity activity){
        if (!ObjectUtils.allNotNull(new Object[]{intent, activity})) {
            return;
        }

        try {
            MainLinkType mainLinkType = MainLinkType.valueOf(intent.getIntExtra("action", 0));
            if (MainLinkType.UNKNOWN != mainLinkType) {
                OutPageLinkState.isShareFlag = true;
            }
            AppLinkLogger.logAppLink("MainLinkViewUtils checkMainLinkData:" + OutPageLinkState.isShareFlag);
        }catch (Throwable t){
            AppLogger.error(t);
        }
    }

    /**
     * Expects JSON with a "link" field. Blank input, a blank link or the literal value "link" in
     * any case is ignored, parse errors are logged, and the link opens with an empty tracking
     * argument.
     */
    private static void openPushLink(Activity activity, String paramsJson) {
        if (ObjectUtils.isBlank(paramsJson)) {
            return;
        }

        try {
            JsonObjectWrapper objectWrapper = new JsonObjectWrapper(paramsJson);
            String linkUrl = objectWrapper.getString("link");
            if (ObjectUtils.isBlank(linkUrl) || "link".equalsIgnoreCase(linkUrl)) {
                return;
            }

            LinkHandler.openLinkWithTracking(activity, linkUrl, "");
        } catch (Throwable t) {
            AppLogger.error(t);
        }
    }

}
