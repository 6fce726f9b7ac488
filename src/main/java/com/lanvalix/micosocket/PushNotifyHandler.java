/*
 * Turns a server push, delivered as a JSON string, into the matching client action: a system
 * notification, an in-app banner, a message to the running game room, a red-dot counter, or a data
 * refresh. handlePushJson parses the text once and reads the integer "type" field. It drops a push
 * whose exact text was handled less than a second ago, then runs the single branch for that type.
 * Several branches use isMainVisible and isGamingInForeground to choose the output. The game room
 * gets the push, the in-app banner is used when the app is in the foreground, and otherwise a
 * system notification is shown. The only shared state is the static cache of recent push strings.
 */
package com.lanvalix.micosocket;

import core.app.json.JsonBuilder;
import core.lib.json.JsonObjectWrapper;
import android.content.Intent;
import android.util.LruCache;

import base.common.logger.AppLogger;
import base.common.app.AppInfoUtils;
import base.sys.utils.MeUserCache;

import com.game.friends.android.R;
import com.game.model.FriendCountZeroNotify;
import com.game.model.FriendRequestEnum;
import com.game.model.GoodsType;
import com.game.model.LabeledRange;
import com.game.model.RamadanGiveGoodsBean;
import com.game.model.goods.AddOilInRoomBean;
import com.game.model.goods.GuardOrShield;
import com.game.model.goods.ShieldProtectInRoomBean;
import com.game.model.prop.PropCountChangeType;
import com.game.model.topshow.TopShowCategory;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.game.msg.WealthMsgSender;
import com.game.msg.WeaponMsgHandler;
import com.game.msg.model.GamePropChangeNotify;
import com.game.msg.model.GamePropGuideNotify;
import com.game.msg.model.GamePropVictoryRewardNotify;
import com.game.sys.GameWebLinkHandler;
import com.game.sys.notify.BaseNotifier;
import com.game.ui.GameRoomStateUtils;
import com.game.ui.util.event.CloneProgressEvent;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.game.ui.util.event.GameRelationCheckType;
import com.game.util.PhoneUtils;
import com.game.util.QuarterUtils;
import com.lanvalix.MimiApplication;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.constants.UidWhiteList;
import com.lanvalix.data.model.GameType;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.model.TipSetEvent;
import com.lanvalix.event.update.TipUpdateUtils;
import com.lanvalix.md.main.utils.MainLinkType;
import com.lanvalix.md.sso.GameNotify;
import com.lanvalix.md.sso.GameNotifyMsg;
import com.lanvalix.md.sso.GameNotifyType;
import com.lanvalix.md.sso.SinglePointReceiver;
import com.lanvalix.model.pref.user.HashSetPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.GameReward;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.notify.link.LinkNotifyBuilder;
import com.lanvalix.sys.outpage.AppLinkLogger;
import com.lanvalix.api.UserProfileRequests;
import lorneno.countdown.LorneNoInviteHelper;
import app.game.info.GameInfoManager;
import app.game.net.RelationApi;
import app.game.net.StoreRequests;
import app.game.net.TopShowRequests;
import app.game.net.convert.GameRewardConverter;
import app.pref.GameActivityPref;
import app.pref.GameUserPref;
import app.util.ObjectUtils;
import app.util.ResUtils;
import app.notify.NotifyPayload;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so all callers share one dispatcher and one duplicate cache.
 */
public class PushNotifyHandler {
    /**
     * Maps the raw push text to the time in milliseconds when it was last accepted. Because the
     * LruCache holds at most 10 entries, an 11th distinct push evicts the least recently used one.
     * A repeat that arrives after 10 other distinct pushes is therefore no longer recognised, even
     * if it comes within one second.
     */
    private static LruCache<String, Long> recentPushCache = new LruCache<>(10);

    /**
     * The whole body sits in one try block, so malformed JSON, a failing enum lookup or an
     * exception inside any branch is only logged and the push is dropped. If the failure happens
     * after the cache put, that text still counts as recently handled.
     */
    public static void handlePushJson(String jsonString) {
        try {
            // The raw text is logged before any parsing, so even pushes that later fail or are
            // filtered appear in the app-link log.
            AppLinkLogger.logAppLink("pushlink json:" + jsonString);

            // The JSON is parsed once here, and every branch below reads its fields from this same
            // wrapper.
            JsonObjectWrapper jsonObj = new JsonObjectWrapper(jsonString);
            // The type is resolved before the duplicate check, so a push whose type cannot be
            // parsed never reaches the cache.
            GameNotifyType notifyType = GameNotifyType.valueOf(jsonObj.getInt("type"));

            //限制同样推送在短期部分显现
            Long timeLong = recentPushCache.get(jsonString);
            // Duplicates are matched on the exact JSON text, so the same data with a different
            // field order or spacing counts as a new push. The timestamp is refreshed only when a
            // push is accepted. Example: copies arriving at 0 ms, 900 ms and 1800 ms give 900 <
            // 1000 for the second, which is dropped, and 1800 ≥ 1000 for the third, which is
            // shown.
            if (ObjectUtils.isNotNull(timeLong)) {
                //相同推送在1秒内不提示
                if (System.currentTimeMillis() - timeLong < 1000) {
                    AppLinkLogger.logAppLink("pushlink same push:" + jsonString);
                    return;
                }
            }
            // Storing the time before dispatch means a second copy arriving while this one is
            // still being handled is also suppressed.
            recentPushCache.put(jsonString, System.currentTimeMillis());


            // The sender uid is stored in a persistent set; no notification is shown for this
            // type.
            if (GameNotifyType.NOTIFY_CHAT_NOT_CHECK_SENSITIVE == notifyType) {
                long uid = jsonObj.getLong("uid");
                HashSetPref.saveCloseSendSensitiveCheck(uid);
            } else if (GameNotifyType.NOTIFY_FRIEND_APPLY == notifyType) {
                // Friend request branch. The output is the game room if a game is running, an
                // in-app banner if the app is in the foreground, and otherwise a system
                // notification.
                long uid = jsonObj.getLong("uid");
                String name = jsonObj.getString("name");
                String fid = jsonObj.getString("fid");
                // The default of -1 means only an explicit buddy_count of 0 triggers the extra
                // zero-friends message below. The gendar default of 0 is passed on unchanged.
                int buddyCount = jsonObj.getIntOrDefault("buddy_count", -1);
                int gendar = jsonObj.getIntOrDefault("gendar", 0);
                long goodsId = jsonObj.getLong("goodsId");
                String goodsImg = jsonObj.getString("goodsImg");

                // A request without a sender uid or name is dropped before the red-dot counter is
                // raised.
                if (ObjectUtils.isZeroLong(uid) ||
                        ObjectUtils.isBlank(name)) {
                    return;
                }

                //设置红点提示过
                TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_APPLY_FRIEND, uid);
                // Starts true so that the system notification is shown unless a later step takes
                // over the delivery.
                boolean showNotify = true;
                // While a game is running, the room handler receives the request with goodsId and
                // goodsImage packed as JSON. Its boolean result decides whether a system
                // notification is still shown.
                if (GameRoomStateUtils.INSTANCE.isGaming()) {
                    JsonBuilder jsonBuilder = new JsonBuilder();
                    // goodsId is concatenated into a string, so a missing goodsId that was read as
                    // 0 is sent as "0".
                    jsonBuilder.put("goodsId", "" + goodsId);
                    jsonBuilder.put("goodsImage", goodsImg);
                    //严重游戏匹配中或者在游戏中
                    showNotify = GameRoomStateUtils.INSTANCE.dispatchGameMsg(jsonBuilder.toString(), uid, name, fid, notifyType);
                    // Sent in addition to the normal request message, and its result does not
                    // affect showNotify.
                    if (buddyCount == 0) {
                        FriendCountZeroNotify notify = new FriendCountZeroNotify(FriendRequestEnum.ISREQUEST, gendar);
                        GameRoomStateUtils.INSTANCE.dispatchGameMsg(notify, uid, name, GameNotifyType.NOTIFY_FRIEND_APPLY_FRIEND_COUNT_ZERO);
                    }
                } else {
                    // Only checked when no game is running. A foreground app gets the in-app
                    // banner that links to the friend-apply page, and the system notification is
                    // then suppressed.
                    if (isMainVisible()) {
                        //主界面提示
                        AppLinkLogger.logAppLink("pushlink is main");

                        SinglePointReceiver.sendGameNotify(AppInfoUtils.getAppContext(), new GameNotify(notifyType, uid, fid, name,
                                ResUtils.getStringOrEmpty(R.string.string_friends_apply_inner_content),
                                ResUtils.getStringOrEmpty(R.string.string_friends_apply_inner_tip),
                                GameWebLinkHandler.buildAppUrl("/game/friends/apply")));

                        showNotify = false;
                    }
                }

                // Reached when the game room returned true, or when the app is neither gaming nor
                // in the foreground.
                if (showNotify) {
                    //通知提醒
                    AppLinkLogger.logAppLink("pushlink is notify");
                    String title = ObjectUtils.isNotBlank(name) ? name : ResUtils.getStringOrEmpty(R.string.app_name);
                    String text = ResUtils.getFormattedString(R.string.string_friends_apply_content, name);

                    NotifyPayload notifyPayload = new NotifyPayload();
                    // Each branch passes its own first argument to init (35 here; 36, 37 and 34 in
                    // the other friend branches). Pushes of different kinds therefore do not share
                    // that value.
                    notifyPayload.init(35, "defaultTag", text, title, text, false);
                    BaseNotifier.showNotify("", notifyPayload, MainLinkType.getNotifyIntent(AppInfoUtils.getAppContext(), MainLinkType.GAME_FRIENDS_APPLY));
                }

            } else if (GameNotifyType.NOTIFY_FRIEND_AGREE == notifyType) {
                // Friend-accepted branch. It always records the relation and raises the friends
                // red dot, and only then decides whether the user is told.
                long uid = jsonObj.getLong("uid");
                String name = jsonObj.getString("name");
                String fid = jsonObj.getString("fid");

                // The same uid and name guard as for requests; nothing is recorded for an invalid
                // push.
                if (ObjectUtils.isZeroLong(uid) ||
                        ObjectUtils.isBlank(name)) {
                    return;
                }

                // The phone stays null unless source_extra.phone exists. Parsing is wrapped
                // separately so that a bad or missing source_extra only logs and the relation is
                // still created.
                String phone = null;
                try {
                    // source_extra is a nested JSON object.
                    JsonObjectWrapper jsonSouce = jsonObj.getJsonObject("source_extra");
                    if (ObjectUtils.isNotNull(jsonSouce)) {
                        String rawPhone = jsonSouce.getString("phone");
                        if (ObjectUtils.isNotNull(rawPhone)) {
                            phone = PhoneUtils.formatPhone(rawPhone);
                        }
                    }
                } catch (Throwable e) {
                    AppLogger.e(e);
                }

                //建立双向关系
                RelationApi.getRelationWithContact("", uid, name, true, phone);
                TipSetEvent.post(MDUpdateTipType.TIP_FRIENDS_ADD);

                // Uids listed by UidWhiteList.isKnownRoom still get the relation and red dot
                // above, but they get no banner or notification.
                if (UidWhiteList.isKnownRoom(uid)) {
                    return;
                }
                // Same delivery order as friend requests: the game room first, then the in-app
                // banner, then the system notification.
                boolean showNotify = true;
                // The room handler gets null data here. Its return value alone decides whether the
                // system notification follows.
                if (GameRoomStateUtils.INSTANCE.isGaming()) {
                    //要是游戏中不显现
                    showNotify = GameRoomStateUtils.INSTANCE.dispatchGameMsg(null, uid, name, notifyType);
                } else {
                    // In the foreground the in-app banner links to the friends list, and the
                    // system notification is skipped.
                    if (isMainVisible()) {
                        //主界面提示
                        AppLinkLogger.logAppLink("pushlink is main");

                        SinglePointReceiver.sendGameNotify(AppInfoUtils.getAppContext(), new GameNotify(notifyType, uid, fid, name,
                                ResUtils.getStringOrEmpty(R.string.string_friends_apply_agree_title),
                                ResUtils.getStringOrEmpty(R.string.string_friends_apply_inner_tip),
                                GameWebLinkHandler.buildAppUrl("/game/friends/list")));
                        showNotify = false;
                    }
                }

                if (showNotify) {
                    //通知提醒
                    AppLinkLogger.logAppLink("pushlink is notify");
                    String title = ObjectUtils.isNotBlank(name) ? name : ResUtils.getStringOrEmpty(R.string.app_name);
                    String text = ResUtils.getStringOrEmpty(R.string.string_friends_apply_agree_title);

                    NotifyPayload notifyPayload = new NotifyPayload();
                    notifyPayload.init(36, "defaultTag", text, title, text, false);
                    BaseNotifier.showNotify("", notifyPayload, MainLinkType.getNotifyIntent(AppInfoUtils.getAppContext(), MainLinkType.GAME_FRIENDS_AGREE));
                }
            } else if (GameNotifyType.NOTIFY_FRIEND_INVITE_ROOM == notifyType) {
                //---- 邀请房间
                long uid = jsonObj.getLong("uid");
                // Room-invite branch. Unlike the friend branches, a running game is not sent this
                // push; gaming only skips the in-app banner.
                String name = jsonObj.getString("name");
                String fid = jsonObj.getString("fid");
                long roomId = jsonObj.getLong("roomid");
                int gameId = jsonObj.getInt("gameId");
                boolean isGuide = jsonObj.getBoolean("guide");
                Gendar gendar = Gendar.valueOf(jsonObj.getInt("gendar"));
                // fid is also required here, unlike the friend-accept branch.
                if (ObjectUtils.isZeroLong(uid) || ObjectUtils.isBlank(name) || ObjectUtils.isBlank(fid)) {
                    return;
                }

                // While a game is running, showNotify stays true, so the system notification below
                // is built even during play.
                boolean showNotify = true;
                // The in-app banner is considered only when no game is running.
                if (!GameRoomStateUtils.INSTANCE.isGaming()) {
                    if (isMainVisible()) {
                        //主界面提示
                        AppLinkLogger.logAppLink("pushlink is main");

                        // The texts start empty. If gameId is neither a voice room nor a game with
                        // a known name, they stay empty and no banner is sent.
                        String contentTip = "";
                        String content = "";
                        String jumpLink = "";
                        String gameName = GameInfoManager.getGameName(gameId);
                        if (GameType.isVoiceRoomType(GameType.valueOf(gameId))) {
                            contentTip = ResUtils.getStringOrEmpty(R.string.string_friends_apply_inner_tip);
                            content = ResUtils.getStringOrEmpty(R.string.game_voice_chat_room_nty_desc);
                            jumpLink = GameWebLinkHandler.buildAudioRoomUrl(String.valueOf(roomId));
                        } else if (ObjectUtils.isNotBlank(gameName)) {
                            contentTip = ResUtils.getStringOrEmpty(R.string.string_friends_invite_inner_tip);
                            content = ResUtils.getFormattedString(R.string.string_friends_invite_inner_content, gameName);
                            jumpLink = GameWebLinkHandler.buildRoomUrl(String.valueOf(roomId));
                        }

                        // The banner is sent only when content was filled. Example: an unknown
                        // gameId with a blank game name leaves content "", so nothing appears.
                        if (ObjectUtils.isNotBlank(content)) {
                            SinglePointReceiver.sendGameNotify(AppInfoUtils.getAppContext(), new GameNotify(notifyType, uid, fid, name,
                                    content, contentTip, jumpLink, isGuide, gameId));
                        }
                        // Set even when no banner was sent, so a foreground app never falls back
                        // to a system notification for an invite.
                        showNotify = false;
                    }
                }

                // The notification text depends on the room kind. A voice room uses the voice-room
                // description, and a named game uses the invite text with a gendered variant. Any
                // other gameId leaves content null, and nothing is shown.
                if (showNotify) {
                    //通知提醒
                    AppLinkLogger.logAppLink("pushlink is notify");
                    String title = ObjectUtils.isNotBlank(name) ? name : ResUtils.getStringOrEmpty(R.string.app_name);
                    String content = null;
                    MainLinkType linkType = MainLinkType.GAME_MAIN;
                    String gameName = GameInfoManager.getGameName(gameId);
                    // The voice-room test comes first, so a voice room with a known game name
                    // still gets the VOICE_ROOM link.
                    if (GameType.isVoiceRoomType(GameType.valueOf(gameId))) {
                        linkType = MainLinkType.VOICE_ROOM;
                        content = ResUtils.getStringOrEmpty(R.string.game_voice_chat_room_nty_desc);
                    } else if (ObjectUtils.isNotBlank(gameName)) {
                        linkType = MainLinkType.GAME_ROOM;
                        // The female string is used only for Gendar.Female; any other gendar
                        // value, including an unknown one, gets the default text.
                        if (Gendar.Female == gendar) {
                            content = ResUtils.getFormattedString(R.string.string_friends_invite_content_female, name, gameName);
                        } else {
                            content = ResUtils.getFormattedString(R.string.string_friends_invite_content, name, gameName);
                        }
                    }

                    if (ObjectUtils.isNotBlank(content)) {
                        NotifyPayload notifyPayload = new NotifyPayload();
                        notifyPayload.init(37, "defaultTag", content, title, content, false);
                        // roomId is added to the intent so that tapping the notification can open
                        // that room.
                        BaseNotifier.showNotify("", notifyPayload, MainLinkType.getNotifyIntentRoom(AppInfoUtils.getAppContext(), linkType, roomId));
                    }
                }
            } else if (GameNotifyType.NOTIFY_FRIEND_GAMING_INVITE == notifyType) {
                //---- 好友在游戏中
                if (isMainVisible()) {
                    // "Friend is playing" notices are only for a backgrounded app. A foreground
                    // app drops them without any banner.
                    return;
                }

                // Also dropped while a game is running and not hidden. isGamingInForeground only
                // checks this when a game is running.
                if (isGamingInForeground()) {
                    //在游戏里不弹
                    return;
                }

                long uid = jsonObj.getLong("uid");
                String name = jsonObj.getString("name");
                jsonObj.getString("fid");
                long roomId = jsonObj.getLong("roomid");
                int gameId = jsonObj.getInt("gameId");

                // The game name is looked up before validation, so a gameId without a name drops
                // the push.
                String gameName = GameInfoManager.getGameName(gameId);
                if (ObjectUtils.isZeroLong(uid) ||
                        ObjectUtils.isBlank(name) || ObjectUtils.isBlank(gameName)) {
                    return;
                }

                //通知提醒
                AppLinkLogger.logAppLink("pushlink is notify:" + roomId);
                String title = ObjectUtils.isNotBlank(name) ? name : ResUtils.getStringOrEmpty(R.string.app_name);
                String text = ResUtils.getFormattedString(R.string.string_friends_playing_join_content, name, gameName);

                NotifyPayload notifyPayload = new NotifyPayload();
                notifyPayload.init(34, "defaultTag", text, title, text, false);
                BaseNotifier.showNotify("", notifyPayload, MainLinkType.getNotifyIntentRoom(AppInfoUtils.getAppContext(), MainLinkType.GAME_ROOM, roomId));
            } else if (GameNotifyType.NOTIFY_REWARD == notifyType) {
                // A reward raises three red-dot counters and then reloads the user's own profile.
                TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_MEDAL_MAIN);
                TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_MEDAL_ME);
                TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_MEDAL_MY_HOMELAND);

                // Refreshes the current user's profile; no notification is shown.
                UserProfileRequests.loadUserProfile("", MeService.getMeUid());

            } else if (GameNotifyType.NOTIFY_TOP_SHOW_SYNTHESIS == notifyType) {
                //时装秀是否开通
                TopShowRequests.getTopshowSex("");

                // The inner try keeps a bad categoryCode or gendarCode from reaching the outer
                // catch. The top-show request above has already been made either way.
                try {
                    List<Long> codeList = jsonObj.getLongList("categoryCode");
                    List<Long> tipCategoryList = new ArrayList<>();
                    for (Long code : codeList) {
                        // Only category codes that TopShowCategory marks for a red dot are kept.
                        // Example: codes [a, b] where only b qualifies gives [b].
                        if (TopShowCategory.isShowTipRed(code)) {
                            tipCategoryList.add(code);
                        }
                    }

                    // gendarCode is read only when at least one code qualified. An empty list
                    // skips all red dots.
                    if (ObjectUtils.isNotEmptyCollection(tipCategoryList)) {
                        //设置红点提示过
                        int gendarCode = jsonObj.getInt("gendarCode");
                        // The four gendered counters are raised only for Male or Female. Any other
                        // code raises just the shared tailor-shop counter below.
                        Gendar gendar = Gendar.valueOf(gendarCode);
                        if (Gendar.Female == gendar) {
                            //女性
                            TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_TOP_SHOW_TAILOR_FEMALE);
                            TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MAIN_FEMALE);
                            TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_ME_FEMALE);
                            TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MY_HOMELAND_GO_SHOPPING_FEMALE);
                        } else if (Gendar.Male == gendar) {
                            //男性
                            TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_TOP_SHOW_TAILOR_MALE);
                            TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MAIN_MALE);
                            TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_ME_MALE);
                            TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_SYNTHESIS_MY_HOMELAND_GO_SHOPPING_MALE);
                        }

                        //会有并联集合，放在公共区域
                        TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_GO_SHOPPING_TAILOR_SHOP);
                    }
                } catch (Throwable e) {
                    // Logged only; the top-show request from this branch stays in flight.
                    AppLogger.e(e);
                }
            } else if (GameNotifyType.NOTIFY_TOP_SHOW_NEW == notifyType) {
                //时装秀是否开通
                TopShowRequests.getTopshowSex("");

                // Same filtering as the synthesis branch. Here, though, gendarCode is read before
                // the list is checked.
                try {
                    List<Long> codeList = jsonObj.getLongList("categoryCode");
                    List<Long> tipCategoryList = new ArrayList<>();
                    for (Long code : codeList) {
                        if (TopShowCategory.isShowTipRed(code)) {
                            tipCategoryList.add(code);
                        }
                    }

                    // Read even when no category qualified, so a failing read is logged by the
                    // inner catch.
                    int gendarCode = jsonObj.getInt("gendarCode");
                    Gendar gendar = Gendar.valueOf(gendarCode);
                    // The three general top-show counters are raised for any gender, whenever at
                    // least one category qualified.
                    if (ObjectUtils.isNotEmptyCollection(tipCategoryList)) {
                        //设置红点提示过
                        TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_MAIN);
                        TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_ME);
                        TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_MY_HOMELAND);

                        // The qualifying codes are copied into an array that has exactly their
                        // size, for the per-category red dot.
                        Long[] tipCodeArray = new Long[tipCategoryList.size()];
                        tipCategoryList.toArray(tipCodeArray);
                        //根据性别显示
                        if (Gendar.Female == gendar) {
                            //女性
                            tipCategoryList.toArray(tipCodeArray);
                            TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_SHOW_TYPE_FEMALE, tipCodeArray);
                            // A female-category push also marks the female top entry, but only
                            // when the cached top-show gender is Male. Example: a Female push
                            // while the cached value equals Gendar.Male.value() raises both
                            // counters.
                            if (MeUserCache.getTopshowGender() == Gendar.Male.value()) {
                                TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_FEMALE);
                            }
                        } else if (Gendar.Male == gendar) {
                            //男性
                            tipCategoryList.toArray(tipCodeArray);
                            TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_SHOW_TYPE_MALE, tipCodeArray);
                            // The mirror case: a male-category push also marks the male top entry
                            // only when the cached top-show gender is Female.
                            if (MeUserCache.getTopshowGender() == Gendar.Female.value()) {
                                TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_MALE);
                            }
                        }
                    }
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
            } else if (GameNotifyType.NOTIFY_NEW_TASK_FINISH == notifyType) {
                //任务完成数量增加
                TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TASK_UNRECEIVE);
            } else if (GameNotifyType.NOTIFY_SEND_MSG_TO_FRIENDS == notifyType) {
                //-------- 给好友发一个消息
                long uid = jsonObj.getLong("uid");
                // Makes this client send content to uid as a one-to-one text through
                // ChatMessageSender.
                String content = jsonObj.getString("content");

                // Nothing is sent when the text is blank, the uid is zero, or the uid is the
                // current user.
                if (ObjectUtils.isBlank(content) ||
                        ObjectUtils.isZeroLong(uid) ||
                        MeService.isMe(uid)) {
                    //给自己发不弹
                    return;
                }

                //开始以服务方式给好友发送消息
                ChatMessageSender.getInstance().sendTextMsg(TalkType.C2CTalk, uid, content, false);
            } else if (GameNotifyType.NOTIFY_LINK == notifyType) {
                //广告通知
                String title = jsonObj.getString("title");
                // Generic link push. It has the same three outputs as the other branches, with a
                // default title and default link.
                String content = jsonObj.getString("content");
                String fid = jsonObj.getString("fid");
                String link = jsonObj.getString("link");
                // inRoomFlag is consulted only while gaming. It decides whether the game room gets
                // the content.
                boolean inRoomFlag = jsonObj.getBoolean("inRoomFlag");

                // A push with blank content is dropped before any output; a blank title is
                // replaced instead.
                if (ObjectUtils.isBlank(content)) {
                    return;
                }

                // Falls back to the app name, so both the banner and the notification always have
                // a title.
                if (ObjectUtils.isBlank(title)) {
                    title = ResUtils.getStringOrEmpty(R.string.app_name);
                }

                //通知提醒
                if (GameRoomStateUtils.INSTANCE.isGaming()) {
                    //要是游戏中不显现，走消息
                    if (inRoomFlag) {
                        //如果在房间中需要发个提醒
                        GameRoomStateUtils.INSTANCE.dispatchGameMsg(content, 0L, 0L, false, null, notifyType);
                    }

                    //游戏中不弹
                    return;
                }

                // This point is reached only when no game is running, because the gaming case
                // returned above.
                boolean showNotify = true;
                // In the foreground a blank link becomes "", so the banner carries no target.
                if (isMainVisible()) {
                    //主界面提示
                    if (ObjectUtils.isBlank(link)) {
                        link = "";
                    }
                    AppLinkLogger.logAppLink("pushlink is main");
                    SinglePointReceiver.sendGameNotify(AppInfoUtils.getAppContext(), new GameNotify(notifyType, 0, fid, title,
                            content, ResUtils.getStringOrEmpty(R.string.string_friends_apply_inner_tip),
                            link));
                    showNotify = false;
                }

                // Only for a backgrounded app. A blank link becomes the game main URL, so tapping
                // always opens something.
                if (showNotify) {
                    if (ObjectUtils.isBlank(link)) {
                        link = GameWebLinkHandler.getGameMainUrl();
                    }

                    // The final link is wrapped as {"link": link} and carried in the intent as the
                    // push JSON for PUSH_LINK.
                    JsonBuilder jsonBuilder = new JsonBuilder();
                    jsonBuilder.put("link", link);
                    jsonBuilder.build();
                    String pushJson = jsonBuilder.toString();
                    // The notification is built through LinkNotifyBuilder, and builder.link is
                    // passed back into buildPayload.
                    LinkNotifyBuilder builder = new LinkNotifyBuilder(link, 0, content, title, content, null);
                    NotifyPayload payload = builder.buildPayload(3, builder.link, true);
                    // showNotifyRemote is used here, while the friend branches use showNotify.
                    BaseNotifier.showNotifyRemote("", payload, MainLinkType.getNotifyIntent(AppInfoUtils.getAppContext(), MainLinkType.PUSH_LINK, pushJson));
                }
            } else if (GameNotifyType.NOTIFY_ACTIVITY_REWARD == notifyType) {
                //save
                GameActivityPref.saveActivityResultJson(jsonString);
                //notify view
                GameEvent.postGameEvent(GameEventType.NOTIFY_ACTIVITY_REWARD);
            } else if (GameNotifyType.NOTIFY_FRIEND_BE_DELETE == notifyType) {
                // The push carries only the uid. Its relation is fetched again from the server,
                // and a zero uid is ignored.
                long uid = jsonObj.getLong("uid");
                if (ObjectUtils.isZeroLong(uid)) {
                    return;
                }
                RelationApi.getRelation("", uid);
            } else if (GameNotifyType.NOTIFY_FRIEND_DOUBLE_GAME == notifyType) {
                // Fields for the invite flow handled by LorneNoInviteHelper.
                int subType = jsonObj.getInt("sub_type");
                long fromUin = jsonObj.getLong("from_uin");
                long toUin = jsonObj.getLong("to_uin");
                long fromSeq = jsonObj.getLong("from_seq");
                long roomId = jsonObj.getLong("roomid");

                // The push is forwarded only when both users and the room are positive and the
                // sequence is not negative. Example: fromSeq = 0 passes, but roomId = 0 drops the
                // push.
                if (fromUin > 0 && toUin > 0 && fromSeq >= 0 && roomId > 0) {
                    // fromSeq is narrowed to int; a value above Integer.MAX_VALUE would wrap
                    // around.
                    LorneNoInviteHelper.onDoublePushMsg(subType, fromUin, toUin, (int) fromSeq, roomId);
                }
            } else if (GameNotifyType.NOTIFY_GAME_ROOM_BLOCK_MSG == notifyType) {
                //房间屏蔽、解除
                long uid = jsonObj.getLong("uid");
                // block tells whether the room is being blocked or unblocked. The room handler
                // receives it as the boolean argument.
                long roomId = jsonObj.getLong("roomid");
                boolean block = jsonObj.getBoolean("block");
                // Both ids must be non-zero, or the push is ignored.
                if (ObjectUtils.isZeroLong(uid) || ObjectUtils.isZeroLong(roomId)) {
                    return;
                }
                // Dispatched whatever the gaming state; the room handler receives uid and roomId
                // as its two numeric arguments.
                GameRoomStateUtils.INSTANCE.dispatchGameMsg(null, uid, roomId, block, null, notifyType);
            } else if (GameNotifyType.NOTIFY_USER_UGLY_FORBID == notifyType) {
                // Only reloads the current user's profile.
                UserProfileRequests.loadUserProfile("", MeService.getMeUid());
            } else if (GameNotifyType.NOTIFY_USER_COIN_CHANGE == notifyType) {
                //余额同步
                StoreRequests.requestUserCoins("");

                // A coin change refreshes three things: the coin balance, the profile and the
                // card-lottery info. These are independent requests made in this order.
                UserProfileRequests.loadUserProfile("", MeService.getMeUid());

                //抽抽乐余额刷新
                TopShowRequests.getCardLotteryInfo("");
            } else if (GameNotifyType.NOTIFY_USER_FRIEND_ADD_AUTO == notifyType) {
                // The relation is created with a contact name. The name is not checked, so it may
                // be blank.
                long uid = jsonObj.getLong("uid");
                String name = jsonObj.getString("name");

                // Only the uid is validated here, unlike the other friend branches.
                if (ObjectUtils.isZeroLong(uid)) {
                    return;
                }

                //建立双向关系
                RelationApi.getRelationWithContact("", uid, name, true, "");
            } else if (GameNotifyType.NOTIFY_REWARD_GIFT == notifyType) {
                // The "data" field is itself a JSON string, so it is parsed into a second wrapper.
                JsonObjectWrapper jsonWrapper = new JsonObjectWrapper(jsonObj.getString("data"));
                // The reward is handled only when the converter returns a non-null object. Its uid
                // is then passed to the relation check with the reward attached.
                GameReward gameReward = GameRewardConverter.convertReward(jsonWrapper);
                if (ObjectUtils.isNotNull(gameReward)) {
                    // The reward is not shown here. It travels with the relation check as
                    // GameRelationCheckType.REWARD.
                    RelationApi.getRelationWithCheck("", gameReward.uid, true, GameRelationCheckType.REWARD, gameReward);
                }
            } else if (GameNotifyType.NOTIFY_WEAPON_MSG == notifyType) {
                //拿枪通知
                WeaponMsgHandler.handleWeaponMsg(jsonObj);
            } else if (GameNotifyType.NOTIFY_TOP_SHOW_TICKET == notifyType) {
                //门票
                TipUpdateUtils.postTipCountAddBatch(
                        MDUpdateTipType.TIP_NEW_GO_SHOPPING_TAILOR_SHOP,
                        MDUpdateTipType.TIP_NEW_TOP_SHOW_TICKET_MAIN,
                        MDUpdateTipType.TIP_NEW_TOP_SHOW_TICKET_ME,
                        MDUpdateTipType.TIP_NEW_TOP_SHOW_TICKET_MY_HOMELAND,
                        MDUpdateTipType.TIP_NEW_TOP_SHOW_TICKET_TAILOR
                );
            } else if (GameNotifyType.NOTIFY_CLONE_FRIEND_PROCESS == notifyType) {
                //同步好友过程通知
                long cloneUid = jsonObj.getLong("clone_uid");
                // Progress counts are passed on as read; they are not checked against each other.
                int curNum = jsonObj.getInt("cur_num");
                int totalNum = jsonObj.getInt("total_num");
                // A progress event is posted on the event bus only when clone_uid is non-zero.
                if (!ObjectUtils.isZeroLong(cloneUid)) {
                    CloneProgressEvent event = new CloneProgressEvent();
                    event.curNum = curNum;
                    event.cloneUid = cloneUid;
                    event.totalNum = totalNum;
                    EventBusHelper.post(event);
                }
            } else if (GameNotifyType.NOTIFY_CLONE_FRIEND == notifyType) {
                //同步好友通知 new_uid 新用户 uid；buddy_uid buddy 的 uid；new_nickname 新用户昵称；
                // buddy_nickname 需要同步的 Buddy 的昵称
                long newUid = jsonObj.getLong("new_uid");
                // The four fields are listed in the existing comment above. All of them must be
                // present for the clone to proceed.
                long buddyUid = jsonObj.getLong("buddy_uid");
                String newNickname = jsonObj.getString("new_nickname");
                String buddyNickname = jsonObj.getString("buddy_nickname");
                // A missing uid or a blank nickname on either side drops the push.
                if (!ObjectUtils.isZeroLong(newUid) && !ObjectUtils.isZeroLong(buddyUid) && ObjectUtils.isNotBlank(newNickname) && ObjectUtils.isNotBlank(buddyNickname)) {
                    LabeledRange labeledRange = new LabeledRange(newUid, buddyUid, newNickname, buddyNickname);
                    // The relation check is run for the new user. The labeled range goes with it
                    // under the CLONE check type.
                    RelationApi.getRelationWithCheck("", newUid, true, GameRelationCheckType.CLONE, labeledRange);
                }
            } else if (GameNotifyType.NOTIFY_ROOM_PROP_REWARD_COINS == notifyType) {
                //通知收到奖励的道具胜利域赠送的米币
                long uin = jsonObj.getLong("uin");
                // The coin amount is not validated. Only a zero uin drops the push.
                int coins = jsonObj.getInt("coins");
                // A notify object is built and sent to the game room; no system notification is
                // used.
                if (!ObjectUtils.isZeroLong(uin)) {
                    GamePropVictoryRewardNotify victoryRewardNotify = new GamePropVictoryRewardNotify();
                    victoryRewardNotify.rewardCoins = coins;
                    victoryRewardNotify.uid = uin;
                    // The uid travels inside the notify object, so the uid argument of
                    // dispatchGameMsg is 0.
                    GameRoomStateUtils.INSTANCE.dispatchGameMsg(victoryRewardNotify, 0, null, notifyType);
                }
            } else if (GameNotifyType.NOTIFY_ROOM_PROP_CHANGE == notifyType) {
                //通知其他人道具变化 code 道具的增减类型；goods_id 道具 id；change 数量
                int code = jsonObj.getInt("code");
                // quantity is mapped to the balance field of the notify object, and change holds
                // the difference.
                int goodsId = jsonObj.getInt("goods_id");
                int change = jsonObj.getInt("change");
                int quantity = jsonObj.getInt("quantity");

                GamePropChangeNotify propChangeNotify = new GamePropChangeNotify();
                propChangeNotify.code = code;
                propChangeNotify.goodsId = goodsId;
                propChangeNotify.change = change;
                // Here quantity becomes the balance.
                propChangeNotify.balance = quantity;

                // The change is forwarded only when both the goods id and the change code map to
                // known enum values. An id that resolves to UNKNOWN is dropped.
                if (GoodsType.valueOf(propChangeNotify.goodsId) != GoodsType.UNKNOWN && PropCountChangeType.valueOf(propChangeNotify.code) != PropCountChangeType.UNKNOWN) {
                    GameRoomStateUtils.INSTANCE.dispatchGameMsg(propChangeNotify, 0, null, notifyType);
                }

            } else if (GameNotifyType.NOTIFY_ROOM_PROP_CHANGE_ROOM == notifyType) {
                //有人抢走或者使用道具 cur_room_id 当前房间 id
                long curRoomId = jsonObj.getLong("cur_room_id");
                // A zero room id is ignored.
                if (!ObjectUtils.isZeroLong(curRoomId)) {
                    // The room handler is told only when the push names the room the user is
                    // currently in, according to GameUserPref.
                    if (GameUserPref.getCurrentRoomId() == curRoomId) {
                        GameRoomStateUtils.INSTANCE.dispatchGameMsg(null, 0, null, notifyType);
                    }
                }
            } else if (GameNotifyType.NOTIFY_ROOM_PROP_GUIDE == notifyType) {
                //道具消息的指南提示 gid;子类型 user_info;道具名
                //道具相关
                int gid = jsonObj.getInt("gid");
                // The guide code and text are forwarded without validation.
                String userInfo = jsonObj.getString("user_info");

                GamePropGuideNotify propGuideNotify = new GamePropGuideNotify();
                propGuideNotify.PropGuideTypeCode = gid;
                propGuideNotify.info = userInfo;
                // Sent to the room handler with no uid and no gaming check.
                GameRoomStateUtils.INSTANCE.dispatchGameMsg(propGuideNotify, 0, null, notifyType);
            } else if (GameNotifyType.NOTIFY_WEALTH_COIN == notifyType) {
                //通知好友送公会货币
                long count = jsonObj.getLong("count");
                // count and the member list are passed on as read.
                List<Long> unionMemberList = jsonObj.getLongList("unionMember");
                // WealthMsgSender sends the coin messages to the listed members.
                WealthMsgSender.sendCoinMsgs(count, unionMemberList);
            } else if (GameNotifyType.NOTIFY_WEALTH_INVITE_ENTER == notifyType) {
                //通知加入公会
                long uid = jsonObj.getLong("uid");
                // Forwarded without checking uid or unionName.
                String unionName = jsonObj.getString("unionName");
                WealthMsgSender.sendJoinedMsg(uid, unionName);
            } else if (GameNotifyType.NOTIFY_SHIELD_PROTECT_IN_ROOM == notifyType) {
                //通知房间里的人守护和设置护盾
                ShieldProtectInRoomBean shieldProtectInRoomBean = new ShieldProtectInRoomBean();
                // Every field of the bean is read from the push. gendar and guardOrShield are
                // converted through their valueOf lookups.
                shieldProtectInRoomBean.setCoins(jsonObj.getInt("coins"));
                shieldProtectInRoomBean.setDisplayName(jsonObj.getString("displayName"));
                shieldProtectInRoomBean.setGendar(Gendar.valueOf(jsonObj.getInt("gendar")));
                shieldProtectInRoomBean.setGuardOrShield(GuardOrShield.valueOf(jsonObj.getInt("guardOrShield")));
                shieldProtectInRoomBean.setShieldPic(jsonObj.getString("pic"));
                shieldProtectInRoomBean.setuUid(jsonObj.getLong("uid"));
                GameNotifyMsg gameNotifyMsg = new GameNotifyMsg(0, "", notifyType, shieldProtectInRoomBean);
                // postGameMsg is used here instead of dispatchGameMsg. Its result is not checked,
                // and no system notification is built.
                GameRoomStateUtils.INSTANCE.postGameMsg(gameNotifyMsg);
            } else if (GameNotifyType.NOTIFY_ADD_OIL_IN_ROOM == notifyType) {
                //房间加油通知
                AddOilInRoomBean addOilInRoomBean = new AddOilInRoomBean();
                // The field "refill" is stored as refillNeedOil.
                addOilInRoomBean.setCarId(jsonObj.getLong("carId"));
                addOilInRoomBean.setCode(jsonObj.getInt("code"));
                addOilInRoomBean.setRefillNeedOil(jsonObj.getInt("refill"));
                addOilInRoomBean.setCarNum(jsonObj.getInt("car_num"));
                // canAddOil is always set to true for pushes from this branch.
                addOilInRoomBean.setCanAddOil(true);
                GameNotifyMsg gameNotifyMsg = new GameNotifyMsg(0, "", notifyType, addOilInRoomBean);
                GameRoomStateUtils.INSTANCE.postGameMsg(gameNotifyMsg);
            } else if (GameNotifyType.NOTIFY_GIVE_GOODS_IN_ROOM == notifyType) {
                // The push fields map to the bean under different names, such as nickname to
                // giverUserName and goodsIcon to goodsImg.
                RamadanGiveGoodsBean ramadanGiveGoodsBean = new RamadanGiveGoodsBean();
                ramadanGiveGoodsBean.giverUid = jsonObj.getLong("uid");
                ramadanGiveGoodsBean.giverUserName = jsonObj.getString("nickname");
                ramadanGiveGoodsBean.giverAvatar = jsonObj.getString("avatar");
                ramadanGiveGoodsBean.relation = jsonObj.getInt("relation");
                ramadanGiveGoodsBean.goodsId = jsonObj.getLong("goodsId");
                ramadanGiveGoodsBean.count = jsonObj.getInt("goodsCount");
                ramadanGiveGoodsBean.goodsImg = jsonObj.getString("goodsIcon");
                ramadanGiveGoodsBean.goodsPrice = jsonObj.getInt("goodsPrice");

                // Sent to the game room as a GameNotifyMsg, like the shield and oil branches.
                GameNotifyMsg gameNotifyMsg = new GameNotifyMsg(0, "", notifyType, ramadanGiveGoodsBean);
                GameRoomStateUtils.INSTANCE.postGameMsg(gameNotifyMsg);
            } else if (GameNotifyType.NOTIFY_KEEP_VIP_LEVEL == notifyType) {
                //保持vip 等级的推送提醒

                //在游戏中不弹
                if (isGamingInForeground()) {
                    // Not shown while a game is visible. This check runs before the
                    // once-per-quarter check.
                    return;
                }

                // The key is the current quarter's code as a string. A stored flag for that
                // quarter stops the reminder for the rest of the quarter.
                if (GameUserPref.isKeepVipGrade("" + QuarterUtils.getQuarterCode(System.currentTimeMillis()))) {
                    //本季度已经弹过
                    return;
                }

                // Parsed and delivered like the link push. The differences are that there is no
                // gaming dispatch and the intent uses GAME_MAIN_PROFILE_API.
                String title = jsonObj.getString("title");
                String content = jsonObj.getString("content");
                String fid = jsonObj.getString("fid");
                String link = jsonObj.getString("link");

                // A reminder with blank content is dropped.
                if (ObjectUtils.isBlank(content)) {
                    return;
                }

                if (ObjectUtils.isBlank(title)) {
                    title = ResUtils.getStringOrEmpty(R.string.app_name);
                }

                // A foreground app gets the in-app banner with a link that may be empty, and no
                // system notification.
                boolean showNotify = true;
                if (isMainVisible()) {
                    //主界面提示
                    if (ObjectUtils.isBlank(link)) {
                        link = "";
                    }
                    AppLinkLogger.logAppLink("pushlink is main");
                    SinglePointReceiver.sendGameNotify(AppInfoUtils.getAppContext(), new GameNotify(notifyType, 0, fid, title,
                            content, ResUtils.getStringOrEmpty(R.string.string_friends_apply_inner_tip),
                            link));
                    showNotify = false;
                }

                // Only for a backgrounded app; a blank link becomes the game main URL.
                if (showNotify) {
                    if (ObjectUtils.isBlank(link)) {
                        link = GameWebLinkHandler.getGameMainUrl();
                    }

                    JsonBuilder jsonBuilder = new JsonBuilder();
                    jsonBuilder.put("link", link);
                    jsonBuilder.build();
                    String pushJson = jsonBuilder.toString();
                    LinkNotifyBuilder builder = new LinkNotifyBuilder(link, 0, content, title, content, null);
                    NotifyPayload payload = builder.buildPayload(3, builder.link, true);
                    // Here the intent type is GAME_MAIN_PROFILE_API, where the link branch uses
                    // PUSH_LINK.
                    BaseNotifier.showNotifyRemote("", payload, MainLinkType.getNotifyIntent(AppInfoUtils.getAppContext(), MainLinkType.GAME_MAIN_PROFILE_API, pushJson));
                }
            } else {
                //主界面显现的话，不弹出提示框
                if (isMainVisible()) return;

                //在游戏里不弹
                if (isGamingInForeground()) {
                    // Fallback for every other type: shown only when the app is in the background
                    // and no visible game is running.
                    return;
                }

                // The payload is expected to have the same title, content and link fields as a
                // link push.
                String title = jsonObj.getString("title");
                String content = jsonObj.getString("content");
                jsonObj.getString("fid");
                String link = jsonObj.getString("link");

                // Blank content drops the push; the title falls back to the app name.
                if (ObjectUtils.isBlank(content)) {
                    return;
                }

                if (ObjectUtils.isBlank(title)) {
                    title = ResUtils.getStringOrEmpty(R.string.app_name);
                }

                // A blank link is replaced with the literal text "link".
                if (ObjectUtils.isBlank(link)) {
                    link = "link";
                }

                // The link goes into the intent as {"link": link} for PUSH_LINK.
                JsonBuilder jsonBuilder = new JsonBuilder();
                jsonBuilder.put("link", link);
                jsonBuilder.build();
                String pushJson = jsonBuilder.toString();
                LinkNotifyBuilder builder = new LinkNotifyBuilder(link, 0, content, title, content, null);
                NotifyPayload payload = builder.buildPayload(3, builder.link, true);

                // Built as a separate Intent so that an extra can be added before the notification
                // is shown.
                Intent intent = MainLinkType.getNotifyIntent(AppInfoUtils.getAppContext(), MainLinkType.PUSH_LINK, pushJson);
                // Whatever type the push had, the intent is tagged with APP_TOMORROW_NOTIFY's
                // value under "pushType".
                intent.putExtra("pushType", GameNotifyType.APP_TOMORROW_NOTIFY.value());

                // Shown through showNotifyRemote, like the link and VIP branches.
                BaseNotifier.showNotifyRemote("", payload, intent);
            }
        } catch (Throwable e) {
            // Covers every branch. Any failure only logs and leaves the handler returning
            // normally.
            AppLogger.e(e);
        }
    }

    /**
     * 主界面显现
     */
    public static boolean isMainVisible() {
        // Returns the application-wide foreground flag from MimiApplication, with no check of
        // which screen is showing. Callers treat true as "use the in-app banner".
        return MimiApplication.getInstance().isInForeground();
    }

    /**
     * 正在游戏并且显现
     */
    public static boolean isGamingInForeground() {
        //群抢游戏中或者已经在游戏里
        if (GameRoomStateUtils.INSTANCE.isGaming()) {
            // The room state is read only when a game is running, and it is logged for tracing.
            GameRoomStateUtils.GameRoomState gameRoomState = GameRoomStateUtils.INSTANCE.getGameRoomState();
            AppLinkLogger.logAppLink("isGamingForground is gaming:" + gameRoomState);
            // Every state other than STATE_HIDE counts as visible. A running game that is hidden
            // therefore lets notifications through.
            if (GameRoomStateUtils.GameRoomState.STATE_HIDE != gameRoomState) {
                return true;
            }
        }
        // Also reached whenever no game is running.
        return false;
    }
}
