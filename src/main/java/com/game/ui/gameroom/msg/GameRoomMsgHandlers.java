/*
 * Attaches one MicoSocketListener to the MicoSocketManager singleton for two groups of event
 * types, removes it again, and gives a room screen static helpers for incoming messages. The main
 * group covers chat send and receive, stream lists, socket status and sensitive-info changes. The
 * extra group covers voice linking, friends and relations, single chat, seats, kicking, payment,
 * props, flowers, VIP and similar room features. The class keeps no state of its own, so each
 * register method must later be undone by its unregister counterpart called with the same listener
 * object. The remaining helpers filter a GameMsgEntity before display and apply seat and mic
 * notifications to a GameRoomUserLayout or a PrivateChatRoomUserLayout.
 */
package com.game.ui.gameroom.msg;

import app.util.ObjectUtils;
import com.game.model.room.GameSeatInfo;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.GameMsgMicOnOffNty;
import com.game.msg.model.GameMsgSeatOnOffNty;
import com.game.msg.model.GameMsgTextEntity;
import com.game.util.log.GameLogger;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.PrivateChatRoomUserLayout;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.micosocket.MicoSocketManager.MicoSocketListener;
import com.lanvalix.model.service.MeService;

/**
 * 注册房间消息处理器
 *
 */
public class GameRoomMsgHandlers {

    /**
     * 主消息处理句柄注册
     */
    public static void registerMainHandlers(MicoSocketListener listener) {
        // Every call goes through MicoSocketManager.getInstance(), so the listener is added to the
        // process-wide manager rather than to anything owned by this class. From this point the
        // listener gets callbacks for each event type added here until unregisterMainHandlers
        // removes them.
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_MSG_RECEIVED);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_SEND_MSG_SUCC);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_ZEGO_PLAY_STREAM_INFOS);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_ZEGO_STREAM_ADD);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_ZEGO_STREAM_DELETE);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_SEND_MSG_ERROR);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.SOCKET_CONNECT_STATUS_CHANGE);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.SENSITIVE_INFO_CHANGE);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_MSG_RECEIVED);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_SEND_MSG_SUCC);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_ZEGO_PLAY_STREAM_INFOS);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_ZEGO_STREAM_ADD);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_ZEGO_STREAM_DELETE);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_SEND_MSG_ERROR);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.SOCKET_CONNECT_STATUS_CHANGE);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.SENSITIVE_INFO_CHANGE);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_MSG_RECEIVED);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_SEND_MSG_SUCC);

    }

    /**
     * 扩展消息注册
     */
    public static void registerExtraHandlers
    (MicoSocketListener listener) {
        // The three LIVE_ZEGO stream event types are added here as well as in
        // registerMainHandlers, so a screen that calls only this method still receives stream add,
        // delete and play-info events.
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_ZEGO_PLAY_STREAM_INFOS);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_ZEGO_STREAM_ADD);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LIVE_ZEGO_STREAM_DELETE);
        // From here on the event types belong only to the extra group. Each one is removed again
        // in unregisterExtraHandlers, though the removal list uses a different order.
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LINK_VOICE_EVENT);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.PUSH_MIC_RECORD_FAIL);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.ZEGO_RECONNECT_SUCCESS);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.FRIEND_GAME_INVITE_REQUEST);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.FRIEND_LIST_REQUEST);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.USER_INFO_REQUEST);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.USER_RELATION_REQUEST);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.USER_RELATION_MODIFY_REQUEST);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.LOAD_CONV_LIST);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.SINGLE_CHAT_ON_PAUSE);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.SINGLE_CHAT_ON_RESUME);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.SINGLE_CHAT_LOAD_MSG);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.SINGLE_CHAT_LOAD_HISTORY_MSG);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.SINGLE_CHAT_MSG_REFRESH);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.SINGLE_CHAT_MSG_RESEND);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.RESULT_DIALOG_CLOSE);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.DOUBLE_GAME_WAIT_FRIEND_FINISH);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.USER_SOCIAL_STATUS_REQUEST);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.USER_SEAT_STATE_QUERY);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.EVENT_SEAT_STATE);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.KICK_OUT_PEOPLE_REQUEST);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.PAY_PRODUCT_LIST_REQUEST);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.PAY_START);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.PAY_RECHARGE_REQUEST);
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.IN_ROOM_QUERY);
        // addListener returns an object that has its own addListener method, which lets the
        // remaining event types be added as one chained expression on that result. The chained
        // part behaves the same as the separate statements above.
        MicoSocketManager.getInstance().addListener(listener, MicoSocketManager.EVENT_KICK_CHECK)
                .addListener(listener, MicoSocketManager.UPLOAD_LOG)
                .addListener(listener, MicoSocketManager.PAY_GOOGLE_FAILED)
                .addListener(listener, MicoSocketManager.LANTERN_BALANCE_REQUEST)
                .addListener(listener, MicoSocketManager.PURCHASE_LANTERN_REQUEST)
                .addListener(listener, MicoSocketManager.SPRINKLE_GIFT_REQUEST)
                .addListener(listener, MicoSocketManager.GAME_ROOM_BROADCAST_GUARD)
                .addListener(listener, MicoSocketManager.SEATED_STATE_QUERY)
                .addListener(listener, MicoSocketManager.SEATED_STATE_RESULT)
                .addListener(listener, MicoSocketManager.SEAT_UP_REQUEST)
                .addListener(listener, MicoSocketManager.OPEN_WEAPON_PAGE)
                .addListener(listener, MicoSocketManager.EQUIPMENT_SHIELD_REQUEST)
                .addListener(listener, MicoSocketManager.BUY_AND_GIVE_REQUEST)
                .addListener(listener, MicoSocketManager.GUARD_LIST_REQUEST)
                .addListener(listener, MicoSocketManager.UPDATE_PROFILE_REQUEST)
                .addListener(listener, MicoSocketManager.BLACK_STORE_BUY)
                .addListener(listener, MicoSocketManager.BLACK_STREET_MSG_REQUEST)
                .addListener(listener, MicoSocketManager.REQUEST_FLOWER)
                .addListener(listener, MicoSocketManager.GIVE_FLOWER)
                .addListener(listener, MicoSocketManager.RECHARGE_LIST_REQUEST)

                .addListener(listener, MicoSocketManager.SET_HEADFRAME_REQUEST)
                .addListener(listener, MicoSocketManager.OPEN_VIP_DETAIL)
                .addListener(listener, MicoSocketManager.RECHARGE_VIP_REQUEST)
                .addListener(listener, MicoSocketManager.GARAGE_TIPS_RESULT)
                .addListener(listener, MicoSocketManager.REPORT_FLOWER_GUIDE_REQUEST)
                .addListener(listener, MicoSocketManager.PROP_PURCHASE_REQUEST)
                .addListener(listener, MicoSocketManager.QUERY_PROP_TICKET)

                .addListener(listener, MicoSocketManager.QUERY_PROP_TICKET_COUNT)
                .addListener(listener, MicoSocketManager.PROP_TICKET_REQUEST)
                .addListener(listener, MicoSocketManager.SEAT_OFF_AFTER_PROP)
                .addListener(listener, MicoSocketManager.PROP_TICKET_REFUND)
                .addListener(listener, MicoSocketManager.CHANGE_ROOM_FINISH)
                .addListener(listener, MicoSocketManager.CHANGE_ROOM_FINISH_NOTICE)
                .addListener(listener, MicoSocketManager.SEAT_OFF_AFTER_PROP_ALT)
                .addListener(listener, MicoSocketManager.PROP_ACTIVITY_LINK)
                .addListener(listener, MicoSocketManager.PROP_SEAT_OFF)
                .addListener(listener, MicoSocketManager.PARAM_SEND)
                .addListener(listener, MicoSocketManager.TOP_TOP_RELATION_REQUEST)
                .addListener(listener, MicoSocketManager.REMOVE_FLOWER_GUIDE)
                .addListener(listener, MicoSocketManager.TOP_SHOW_REWARD)
                .addListener(listener, MicoSocketManager.ACCEPT_FRIEND_REQUEST)
                .addListener(listener, MicoSocketManager.REMOVE_FRIEND_APPLY)
                .addListener(listener, MicoSocketManager.TOPSHOW_GIFT_SELECTED)
                .addListener(listener, MicoSocketManager.TOPSHOW_REWARD_ON)
                .addListener(listener, MicoSocketManager.TOPSHOW_UPDATE)
                .addListener(listener, MicoSocketManager.QUERY_OFFICIAL_MSG)
                .addListener(listener, MicoSocketManager.MIC_TIP_SHOW)
                .addListener(listener, MicoSocketManager.PROP_PURCHASE_BUNDLE_REQUEST)
                .addListener(listener, MicoSocketManager.QUERY_PROP_CHARGE_GEAR)
                .addListener(listener, MicoSocketManager.PRESENT_SWEET_REQUEST)
                .addListener(listener, MicoSocketManager.RAMADAN_USE_ITEM)
                .addListener(listener, MicoSocketManager.BIZ_MESSAGE_WITH_CALLBACK)
                .addListener(listener, MicoSocketManager.APPEND_GAME_MESSAGE)
                .addListener(listener, MicoSocketManager.ZEGO_LOGIN_SUCCESS);
    }

    /**
     * 反注册主消息处理句柄
     */
    public static void unregisterMainHandlers(MicoSocketListener listener) {
        // Removes the same event types that registerMainHandlers adds, in the same order. The
        // listener argument has to be the object that was registered, because removeListener is
        // keyed on the listener together with the event type.
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_MSG_RECEIVED);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_SEND_MSG_SUCC);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_ZEGO_PLAY_STREAM_INFOS);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_ZEGO_STREAM_ADD);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_ZEGO_STREAM_DELETE);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_SEND_MSG_ERROR);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.SOCKET_CONNECT_STATUS_CHANGE);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.SENSITIVE_INFO_CHANGE);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_MSG_RECEIVED);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_SEND_MSG_SUCC);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_ZEGO_PLAY_STREAM_INFOS);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_ZEGO_STREAM_ADD);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_ZEGO_STREAM_DELETE);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_SEND_MSG_ERROR);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.SOCKET_CONNECT_STATUS_CHANGE);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.SENSITIVE_INFO_CHANGE);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_MSG_RECEIVED);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_SEND_MSG_SUCC);



    }

    /**
     * 反注册扩展消息处理句柄
     */
    public static void unregisterExtraHandlers(MicoSocketListener listener) {
        // Undoes registerExtraHandlers for this listener. Every event type that method adds
        // appears somewhere in this method, though not in the same order, so any new event type
        // added there must also be added here or the listener stays attached for it.
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.RESULT_DIALOG_CLOSE);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.SINGLE_CHAT_MSG_RESEND);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.SINGLE_CHAT_MSG_REFRESH);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_ZEGO_PLAY_STREAM_INFOS);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_ZEGO_STREAM_ADD);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LIVE_ZEGO_STREAM_DELETE);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LINK_VOICE_EVENT);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.PUSH_MIC_RECORD_FAIL);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.ZEGO_RECONNECT_SUCCESS);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.FRIEND_GAME_INVITE_REQUEST);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.FRIEND_LIST_REQUEST);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.USER_INFO_REQUEST);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.USER_RELATION_REQUEST);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.USER_RELATION_MODIFY_REQUEST);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.LOAD_CONV_LIST);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.SINGLE_CHAT_ON_PAUSE);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.SINGLE_CHAT_ON_RESUME);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.SINGLE_CHAT_LOAD_MSG);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.SINGLE_CHAT_LOAD_HISTORY_MSG);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.DOUBLE_GAME_WAIT_FRIEND_FINISH);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.USER_SOCIAL_STATUS_REQUEST);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.USER_SEAT_STATE_QUERY);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.EVENT_SEAT_STATE);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.KICK_OUT_PEOPLE_REQUEST);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.PAY_PRODUCT_LIST_REQUEST);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.PAY_RECHARGE_REQUEST);
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.IN_ROOM_QUERY);

        // EVENT_KICK_CHECK is removed as a separate statement. PAY_START, which
        // registerExtraHandlers adds as a separate statement, starts the chained removal below
        // instead.
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.EVENT_KICK_CHECK);

        // removeListener returns an object with its own removeListener method, which lets the rest
        // of the extra event types be removed in one chained expression.
        MicoSocketManager.getInstance().removeListener(listener, MicoSocketManager.PAY_START)
                .removeListener(listener, MicoSocketManager.UPLOAD_LOG)
                .removeListener(listener, MicoSocketManager.PAY_GOOGLE_FAILED)
                .removeListener(listener, MicoSocketManager.LANTERN_BALANCE_REQUEST)
                .removeListener(listener, MicoSocketManager.PURCHASE_LANTERN_REQUEST)
                .removeListener(listener, MicoSocketManager.SPRINKLE_GIFT_REQUEST)
                .removeListener(listener, MicoSocketManager.GAME_ROOM_BROADCAST_GUARD)
                .removeListener(listener, MicoSocketManager.SEATED_STATE_QUERY)
                .removeListener(listener, MicoSocketManager.SEATED_STATE_RESULT)
                .removeListener(listener, MicoSocketManager.SEAT_UP_REQUEST)
                .removeListener(listener, MicoSocketManager.OPEN_WEAPON_PAGE)
                .removeListener(listener, MicoSocketManager.EQUIPMENT_SHIELD_REQUEST)
                .removeListener(listener, MicoSocketManager.BUY_AND_GIVE_REQUEST)
                .removeListener(listener, MicoSocketManager.GUARD_LIST_REQUEST)
                .removeListener(listener, MicoSocketManager.UPDATE_PROFILE_REQUEST)
                .removeListener(listener, MicoSocketManager.BLACK_STORE_BUY)
                .removeListener(listener, MicoSocketManager.GIVE_FLOWER)
                .removeListener(listener, MicoSocketManager.REQUEST_FLOWER)
                .removeListener(listener, MicoSocketManager.RECHARGE_LIST_REQUEST)
                .removeListener(listener, MicoSocketManager.SET_HEADFRAME_REQUEST)
                .removeListener(listener, MicoSocketManager.OPEN_VIP_DETAIL)
                .removeListener(listener, MicoSocketManager.RECHARGE_VIP_REQUEST)
                .removeListener(listener, MicoSocketManager.ACCEPT_FRIEND_REQUEST)
                .removeListener(listener, MicoSocketManager.GARAGE_TIPS_RESULT)
                .removeListener(listener, MicoSocketManager.REPORT_FLOWER_GUIDE_REQUEST)
                .removeListener(listener, MicoSocketManager.PROP_PURCHASE_REQUEST)
                .removeListener(listener, MicoSocketManager.BLACK_STREET_MSG_REQUEST)
                .removeListener(listener, MicoSocketManager.QUERY_PROP_TICKET)
                .removeListener(listener, MicoSocketManager.PROP_TICKET_REQUEST)
                .removeListener(listener, MicoSocketManager.SEAT_OFF_AFTER_PROP)
                .removeListener(listener, MicoSocketManager.PROP_TICKET_REFUND)
                .removeListener(listener, MicoSocketManager.CHANGE_ROOM_FINISH)
                .removeListener(listener, MicoSocketManager.CHANGE_ROOM_FINISH_NOTICE)
                .removeListener(listener, MicoSocketManager.SEAT_OFF_AFTER_PROP_ALT)
                .removeListener(listener, MicoSocketManager.PROP_ACTIVITY_LINK)
                .removeListener(listener, MicoSocketManager.PROP_SEAT_OFF)
                .removeListener(listener, MicoSocketManager.PARAM_SEND)
                .removeListener(listener, MicoSocketManager.TOP_TOP_RELATION_REQUEST)
                .removeListener(listener, MicoSocketManager.REMOVE_FLOWER_GUIDE)
                .removeListener(listener, MicoSocketManager.TOP_SHOW_REWARD)
                .removeListener(listener, MicoSocketManager.ACCEPT_FRIEND_REQUEST)
                .removeListener(listener, MicoSocketManager.REMOVE_FRIEND_APPLY)
                .removeListener(listener, MicoSocketManager.TOPSHOW_GIFT_SELECTED)
                .removeListener(listener, MicoSocketManager.TOPSHOW_REWARD_ON)
                .removeListener(listener, MicoSocketManager.TOPSHOW_UPDATE)
                .removeListener(listener, MicoSocketManager.QUERY_OFFICIAL_MSG)
                .removeListener(listener, MicoSocketManager.QUERY_PROP_TICKET_COUNT)
                .removeListener(listener, MicoSocketManager.MIC_TIP_SHOW)
                .removeListener(listener, MicoSocketManager.PROP_PURCHASE_BUNDLE_REQUEST)
                .removeListener(listener, MicoSocketManager.QUERY_PROP_CHARGE_GEAR)
                .removeListener(listener, MicoSocketManager.PRESENT_SWEET_REQUEST)
                .removeListener(listener, MicoSocketManager.RAMADAN_USE_ITEM)
                .removeListener(listener, MicoSocketManager.BIZ_MESSAGE_WITH_CALLBACK)
                .removeListener(listener, MicoSocketManager.ZEGO_LOGIN_SUCCESS)
                .removeListener(listener, MicoSocketManager.APPEND_GAME_MESSAGE);
    }

    /**
     * 房间消息忽略规则
     */
    public static boolean isIgnorableMessage(GameMsgEntity gameMsgEntity) {
        // A missing entity counts as ignorable, so callers can pass the raw parse result and skip
        // the message whenever this returns true, without a null check of their own.
        if (null == gameMsgEntity) {
            return true;
        }

        // Messages whose type resolved to LIVE_UNKNOWN are logged with their full toString() and
        // then dropped, so an unrecognised type never reaches display code.
        if (gameMsgEntity.msgType == GameMsgType.LIVE_UNKNOWN) {
            GameLogger.d("未知的游戏房间消息 : " + gameMsgEntity.toString());
            return true;
        }
        //过滤非强制显示的自己的发言内容
        if (gameMsgEntity.fromId == MeService.getMeUid()) {
            // Only the current user's own plain-text messages are filtered here. A message from
            // the current user with any other type, and any message from another user, falls
            // through to the final return false and is shown.
            if (gameMsgEntity.msgType == GameMsgType.LIVE_PLAIN_TEXT) {
                // When the content is a GameMsgTextEntity, its forceShow flag decides. For
                // example, the user's own text with forceShow false gives true and is hidden,
                // while the same text with forceShow true gives false and is displayed.
                if (gameMsgEntity.content instanceof GameMsgTextEntity) {
                    GameMsgTextEntity msgTextEntity = (GameMsgTextEntity) gameMsgEntity.content;
                    return !msgTextEntity.forceShow;
                }
                // Own plain-text messages whose content is not a GameMsgTextEntity, including null
                // content since instanceof is false for null, have no forceShow flag to check, so
                // they are logged and always ignored.
                GameLogger.d("recv ower text msg");
                return true;
            }
        }
        // Reached for every message that is not null, not LIVE_UNKNOWN, and not a plain text from
        // the current user, so all of these are kept.
        return false;
    }

    /**
     * 座位上下处理
     */
    public static void handleSeatOnOff(GameMsgSeatOnOffNty seatOnOffNty, GameRoomUserLayout roomUserLayout, boolean isMe) {
        // If either the notification or the layout is null according to ObjectUtils.isNull, the
        // method does nothing, and the notification is left unchanged as well.
        if (ObjectUtils.isNull(seatOnOffNty) ||
                ObjectUtils.isNull(roomUserLayout)) {
            return;
        }

        // isSeat selects the direction. When it is true, the seat info carried in the notification
        // is added to the layout. When it is false, the user is looked up by seatNum and possibly
        // removed.
        if (seatOnOffNty.isSeat) {
            // The seat info comes straight from the notification, and the second argument is
            // always false on this path.
            roomUserLayout.addGameRoomUser(seatOnOffNty.gameSeatInfo, false);
        } else {
            // For a seat-off event the layout's current record for that seat number is fetched
            // first, before any removal. Once removeGameRoomUser has run, it may no longer be
            // found.
            GameSeatInfo seatInfo = roomUserLayout.findSeatUser(seatOnOffNty.seatNum);
            // When the layout has a user on that seat, its record replaces gameSeatInfo on the
            // notification object itself. A caller that reads seatOnOffNty.gameSeatInfo after this
            // call then sees the layout's record of who left. If the seat is empty, whatever info
            // the notification already carried is kept.
            if (ObjectUtils.isNotNull(seatInfo)) {
                seatOnOffNty.gameSeatInfo = seatInfo;
            }
            // When isMe is true the layout is not changed at all, and only the notification's seat
            // info may have been filled in. Removing the current user's own seat is left to the
            // caller.
            if (!isMe) {
                roomUserLayout.removeGameRoomUser(seatOnOffNty.seatNum);
            }
        }
    }

    /**
     * 座位上下处理
     */
    public static void handleSeatOnOff(GameMsgSeatOnOffNty seatOnOffNty, PrivateChatRoomUserLayout roomUserLayout, boolean isMe) {
        // Same flow as the GameRoomUserLayout overload, with a PrivateChatRoomUserLayout instead.
        // The only difference is that addGameRoomUser takes just the seat info here.
        if (ObjectUtils.isNull(seatOnOffNty) ||
                ObjectUtils.isNull(roomUserLayout)) {
            return;
        }

        // A seat-on event adds the notification's seat info to the private chat layout.
        if (seatOnOffNty.isSeat) {
            roomUserLayout.addGameRoomUser(seatOnOffNty.gameSeatInfo);
        } else {
            // The lookup runs before removal for the same reason as in the other overload. When a
            // user is found, the notification is updated in place so the caller can tell who left
            // the seat.
            GameSeatInfo seatInfo = roomUserLayout.findSeatUser(seatOnOffNty.seatNum);
            if (ObjectUtils.isNotNull(seatInfo)) {
                seatOnOffNty.gameSeatInfo = seatInfo;
            }
            // The current user's own seat-off leaves this layout untouched, as in the
            // GameRoomUserLayout overload.
            if (!isMe) {
                roomUserLayout.removeGameRoomUser(seatOnOffNty.seatNum);
            }
        }
    }

    /**
     * Forwards a mic on/off notification to a GameRoomUserLayout. It does nothing when the
     * notification or the layout is null according to ObjectUtils.isNull.
     */
    public static void handleMicOnOff(GameMsgMicOnOffNty gameMsgMicOnOffNty, GameRoomUserLayout roomUserLayout) {
        if (ObjectUtils.isNull(gameMsgMicOnOffNty) ||
                ObjectUtils.isNull(roomUserLayout)) {
            return;
        }

        // The user is identified by uid rather than by seat number, and isUp is passed through
        // unchanged as the new mic state for that user.
        roomUserLayout.updateMicStatic(gameMsgMicOnOffNty.uid, gameMsgMicOnOffNty.isUp);
    }

    /**
     * Same as the GameRoomUserLayout overload, but applies the mic notification to a
     * PrivateChatRoomUserLayout.
     */
    public static void handleMicOnOff(GameMsgMicOnOffNty gameMsgMicOnOffNty, PrivateChatRoomUserLayout roomUserLayout) {
        if (ObjectUtils.isNull(gameMsgMicOnOffNty) ||
                ObjectUtils.isNull(roomUserLayout)) {
            return;
        }

        // As in the other overload, the uid and isUp flag are handed to the layout unchanged, so
        // finding the user's entry is left to the layout.
        roomUserLayout.updateMicStatic(gameMsgMicOnOffNty.uid, gameMsgMicOnOffNty.isUp);
    }

}
