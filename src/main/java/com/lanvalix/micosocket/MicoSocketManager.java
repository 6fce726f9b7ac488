/*
 * Keeps one listener list per event id in a slot list that grows when an id is first used.
 * addListener, removeListener and sendEvent all find their slot through the synchronized
 * listenersOf. Dispatch runs on the main thread, and a listener that throws is logged and skipped.
 * Raw pushes go through passthroughPacketDispatcher, which splits off the command id and hands the
 * body to the dispatcher given to setPacketDispatcher; packets arriving before that call are
 * dropped. System notifies only ever turn into log upload requests.
 */
package com.lanvalix.micosocket;

import android.os.Handler;
import android.os.Looper;

import base.common.logger.AppLogger;
import base.sys.utils.UploadLogManager;

import com.lanvalix.model.vo.newmsg.MsgSysNotifyEntity;
import com.lanvalix.model.vo.newmsg.MsgUploadLogEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import syncbox.micosocket.PacketDispatcherDelegate;

/**
 * In-app event hub between the socket side, the room service and the screens: listeners subscribe
 * to event ids and sendEvent hands each event to the listeners of its id on the main thread.
 * Server pushes that arrive outside the socket (FCM payloads) enter through
 * passthroughPacketDispatcher and updateSysNotifies.
 */
public class MicoSocketManager {

    /**
     * Ids start at 1000 because listenersOf subtracts 1000 to find a slot. An id below 1000 has no
     * slot, so addListener ignores it and sendEvent drops it. The ids run without gaps up to 1213,
     * so they need at most 214 slots.
     */
    public static final int ACCEPT_FRIEND_REQUEST = 1000;
    public static final int ADD_OIL_IN_ROOM = 1001;
    public static final int ADD_OIL_RESULT = 1002;
    public static final int ADMIT_DEFEAT = 1003;
    public static final int APPEND_GAME_MESSAGE = 1004;
    public static final int BIZ_MESSAGE_WITH_CALLBACK = 1005;
    public static final int BLACK_STORE_BUY = 1006;
    public static final int BLACK_STREET_MSG_REQUEST = 1007;
    public static final int BLACK_STREET_RECHARGE_SUCCESS = 1008;
    public static final int BUY_AND_GIVE_REQUEST = 1009;
    public static final int BUY_AND_GIVE_RESULT = 1010;
    public static final int BUY_PROP_TICKET_IN_GAME_ROOM_RESULT = 1011;
    public static final int BUY_PROP_TICKET_RESULT = 1012;
    public static final int CANDY_PROP_RECHARGE_SUCCESS = 1013;
    public static final int CHANGE_ROOM_FINISH = 1014;
    public static final int CHANGE_ROOM_FINISH_NOTICE = 1015;
    public static final int CLICK_SEAT_GUIDE_TIP = 1016;
    public static final int CLICK_VIEWER_ITEM = 1017;
    public static final int CLOSE_FLOWER_GUIDE = 1018;
    public static final int CLOSE_GAME_ALERT = 1019;
    public static final int COIN_BALANCE_CHANGE = 1020;
    public static final int COIN_NOT_ENOUGH = 1021;
    public static final int CONFIRM_ON_LOOKERS = 1022;
    public static final int DISMISS_FLOWER_GUIDE = 1023;
    public static final int DOUBLE_GAME_WAIT_FRIEND_FINISH = 1024;
    public static final int EQUIPMENT_SHIELD_REQUEST = 1025;
    public static final int EVENT_BUY_TICKET = 1026;
    public static final int EVENT_CHANGE_ROOM = 1027;
    public static final int EVENT_CONFIRM_PROP = 1028;
    public static final int EVENT_FETCH_SOCIAL_STATUS = 1029;
    public static final int EVENT_FETCH_USER_INFO = 1030;
    public static final int EVENT_HEADFRAME_RESULT = 1031;
    public static final int EVENT_KICK_CHECK = 1032;
    public static final int EVENT_PROP_DIALOG_CLOSE = 1033;
    public static final int EVENT_PROP_UNAVAILABLE = 1034;
    public static final int EVENT_RECHARGE_REFUSED = 1035;
    public static final int EVENT_REFRESH_ROOM_USER = 1036;
    public static final int EVENT_RELATION_MODIFY_RESULT = 1037;
    public static final int EVENT_RELATION_RESULT = 1038;
    public static final int EVENT_RETURN_PROP_TICKET = 1039;
    public static final int EVENT_ROOM_EXIT = 1040;
    public static final int EVENT_ROOM_LEAVE_AFTER_PROP = 1041;
    public static final int EVENT_ROOM_STAY = 1042;
    public static final int EVENT_SEAT_STATE = 1043;
    public static final int EVENT_SHOW_PAY = 1044;
    public static final int EVENT_SHOW_USER_INFO = 1045;
    public static final int EVENT_SOCIAL_STATUS_RESULT = 1046;
    public static final int EVENT_TOP_SHOW_CLEAR = 1047;
    public static final int EVENT_TOP_SHOW_RESULT = 1048;
    public static final int EVENT_USER_CLICK = 1049;
    public static final int EVENT_USER_INFO_REFRESH = 1050;
    public static final int EVENT_USER_PROFILE_RESULT = 1051;
    public static final int EVENT_USER_UPDATE = 1052;
    public static final int FLOWER_GUIDE_DISMISSED = 1053;
    public static final int FLOWER_RECHARGE_SUCCESS = 1054;
    public static final int FORWARD_MSG = 1055;
    public static final int FRIEND_GAME_INVITE_REQUEST = 1056;
    public static final int FRIEND_LIST_REQUEST = 1057;
    public static final int GAME_NOTIFY = 1058;
    public static final int GAME_NOTIFY_ACK = 1059;
    public static final int GAME_ROOM_BROADCAST_GUARD = 1060;
    public static final int GAME_ROOM_BUY_GUARD = 1061;
    public static final int GAME_ROOM_USER_IS_SEAT_AND_PLAYING_RESULT = 1062;
    public static final int GAME_STATUS_CHANGED = 1063;
    public static final int GARAGE_TIPS_RESULT = 1064;
    public static final int GIVE_FLOWER = 1065;
    public static final int GIVE_FLOWER_RESULT = 1066;
    public static final int GOODS_CLICK = 1067;
    public static final int GUARD_CONTINUE_BUY = 1068;
    public static final int GUARD_INFO_REFRESH = 1069;
    public static final int GUARD_LIST_REQUEST = 1070;
    public static final int GUARD_MUST_BE_GREATER = 1071;
    public static final int GUARD_RECHARGE_SUCCESS = 1072;
    public static final int HEADFRAME_UPDATED = 1073;
    public static final int IN_ROOM_QUERY = 1074;
    public static final int KICK_OUT_PEOPLE_REQUEST = 1075;
    public static final int KICK_PEOPLE_INFO_RESULT = 1076;
    public static final int KICK_PEOPLE_RECHARGE_SUCCESS = 1077;
    public static final int KICK_PEOPLE_RESULT = 1078;
    public static final int KICK_USER = 1079;
    public static final int KICK_USER_PERMIT = 1080;
    public static final int KICK_USER_RESULT = 1081;
    public static final int LANTERN_BALANCE_REQUEST = 1082;
    public static final int LANTERN_BALANCE_RESULT = 1083;
    public static final int LANTERN_PURCHASE_SUCCESS = 1084;
    public static final int LANTERN_RECHARGE_RESULT = 1085;
    public static final int LINK_VOICE_EVENT = 1086;
    public static final int LIVE_MSG_RECEIVED = 1087;
    public static final int LIVE_SEND_MSG_ERROR = 1088;
    public static final int LIVE_SEND_MSG_SUCC = 1089;
    public static final int LIVE_ZEGO_PLAY_STREAM_INFOS = 1090;
    public static final int LIVE_ZEGO_STREAM_ADD = 1091;
    public static final int LIVE_ZEGO_STREAM_DELETE = 1092;
    public static final int LOAD_CONV_LIST = 1093;
    public static final int MIC_TIP_SHOW = 1094;
    public static final int MSG_GAME_FRIENDS_LIST = 1095;
    public static final int OIL_TIPS_CLICKED = 1096;
    public static final int OPEN_TOP_SHOW = 1097;
    public static final int OPEN_VIP_DETAIL = 1098;
    public static final int OPEN_WEAPON_PAGE = 1099;
    public static final int PARAM_SEND = 1100;
    public static final int PAY_CREATE_ORDER_RESULT = 1101;
    public static final int PAY_DIALOG_CLOSE = 1102;
    public static final int PAY_EVENT = 1103;
    public static final int PAY_GOOGLE_FAILED = 1104;
    public static final int PAY_NEED_HELP = 1105;
    public static final int PAY_PRODUCT_LIST_REQUEST = 1106;
    public static final int PAY_PRODUCT_LIST_RESULT = 1107;
    public static final int PAY_RECHARGE_REQUEST = 1108;
    public static final int PAY_RECHARGE_RESULT = 1109;
    public static final int PAY_START = 1110;
    public static final int PRESENT_SWEET_REQUEST = 1111;
    public static final int PRESENT_SWEET_RESULT = 1112;
    public static final int PROP_ACTIVITY_LINK = 1113;
    public static final int PROP_PLAY_AGAIN_CLICK = 1114;
    public static final int PROP_PLAY_AGAIN_FREE = 1115;
    public static final int PROP_PURCHASE_BUNDLE_REQUEST = 1116;
    public static final int PROP_PURCHASE_REQUEST = 1117;
    public static final int PROP_SEAT_OFF = 1118;
    public static final int PROP_TICKET_BOUGHT = 1119;
    public static final int PROP_TICKET_BUY = 1120;
    public static final int PROP_TICKET_BUY_CANCEL = 1121;
    public static final int PROP_TICKET_COUNT_RESULT = 1122;
    public static final int PROP_TICKET_EMPTY = 1123;
    public static final int PROP_TICKET_PRICE_RESULT = 1124;
    public static final int PROP_TICKET_RECHARGE_SUCCESS = 1125;
    public static final int PROP_TICKET_REFUND = 1126;
    public static final int PROP_TICKET_REQUEST = 1127;
    public static final int PROP_VICTORY_CLOSE = 1128;
    public static final int PROP_VICTORY_CLOSE_PAID = 1129;
    public static final int PURCHASE_LANTERN_FAILED = 1130;
    public static final int PURCHASE_LANTERN_REQUEST = 1131;
    public static final int PUSH_MIC_RECORD_FAIL = 1132;
    public static final int QUERY_OFFICIAL_MSG = 1133;
    public static final int QUERY_PROP_CHARGE_GEAR = 1134;
    public static final int QUERY_PROP_TICKET = 1135;
    public static final int QUERY_PROP_TICKET_COUNT = 1136;
    public static final int RAMADAN_USE_ITEM = 1137;
    public static final int RECHARGE_KICK_PEOPLE = 1138;
    public static final int RECHARGE_LIST_REQUEST = 1139;
    public static final int RECHARGE_VIP_REQUEST = 1140;
    public static final int REFRESH_USER_PROFILE = 1141;
    public static final int REMOVE_FLOWER_GUIDE = 1142;
    public static final int REMOVE_FRIEND_APPLY = 1143;
    public static final int RENEW_SUBSCRIPTION = 1144;
    public static final int REPORT_FLOWER_GUIDE_REQUEST = 1145;
    public static final int REQUEST_FLOWER = 1146;
    public static final int RESULT_DIALOG_CLOSE = 1147;
    public static final int ROOM_FLOWER_GUIDE_CLOSED = 1148;
    public static final int ROOM_VIP_NO_PRODUCT = 1149;
    public static final int SEATED_STATE_QUERY = 1150;
    public static final int SEATED_STATE_RESULT = 1151;
    public static final int SEAT_OFF_AFTER_PROP = 1152;
    public static final int SEAT_OFF_AFTER_PROP_ALT = 1153;
    public static final int SEAT_UP_REQUEST = 1154;
    public static final int SEND_FLOWER = 1155;
    public static final int SEND_MSG = 1156;
    public static final int SENSITIVE_INFO_CHANGE = 1157;
    public static final int SET_HEADFRAME_REQUEST = 1158;
    public static final int SHIELD_EQUIP_RESULT = 1159;
    public static final int SHIELD_GUARD_FRIEND_RESULT = 1160;
    public static final int SHIELD_LIST_RESULT = 1161;
    public static final int SHIELD_TIPS_CONFIRM = 1162;
    public static final int SINGLE_CHAT_LOAD_HISTORY_MSG = 1163;
    public static final int SINGLE_CHAT_LOAD_HISTORY_MSG_RESULT = 1164;
    public static final int SINGLE_CHAT_LOAD_MSG = 1165;
    public static final int SINGLE_CHAT_LOAD_MSG_RESULT = 1166;
    public static final int SINGLE_CHAT_MSG_REFRESH = 1167;
    public static final int SINGLE_CHAT_MSG_REFRESH_RESULT = 1168;
    public static final int SINGLE_CHAT_MSG_RESEND = 1169;
    public static final int SINGLE_CHAT_ON_PAUSE = 1170;
    public static final int SINGLE_CHAT_ON_RESUME = 1171;
    public static final int SOCKET_CONNECTED = 1172;
    public static final int SOCKET_CONNECT_STATUS_CHANGE = 1173;
    public static final int SPRINKLE_GIFT_REQUEST = 1174;
    public static final int SPRINKLE_LANTERN_RESULT = 1175;
    public static final int SPRINKLE_LANTERN_SUCCESS = 1176;
    public static final int SWEET_PRESENTED = 1177;
    public static final int TOPSHOW_GIFT_RESULT = 1178;
    public static final int TOPSHOW_GIFT_SELECTED = 1179;
    public static final int TOPSHOW_GIFT_SHOWN = 1180;
    public static final int TOPSHOW_REWARD_ON = 1181;
    public static final int TOPSHOW_UPDATE = 1182;
    public static final int TOP_SHOW_CHANGED = 1183;
    public static final int TOP_SHOW_REWARD = 1184;
    public static final int TOP_TOP_MSG = 1185;
    public static final int TOP_TOP_RELATION_REQUEST = 1186;
    public static final int UPDATE_PROFILE_REQUEST = 1187;
    public static final int UPLOAD_LOG = 1188;
    public static final int USER_INFO_REQUEST = 1189;
    public static final int USER_PROFILE_REFRESH = 1190;
    public static final int USER_PROFILE_RESULT = 1191;
    public static final int USER_RELATION_MODIFY_REQUEST = 1192;
    public static final int USER_RELATION_REQUEST = 1193;
    public static final int USER_SEAT_STATE_QUERY = 1194;
    public static final int USER_SOCIAL_STATUS_REQUEST = 1195;
    public static final int USER_STATUS_CHANGED = 1196;
    public static final int VIP_UPGRADE_SUCCESS = 1197;
    public static final int ZEGO_LIVE_EVENT = 1198;
    public static final int ZEGO_LOGIN_SUCCESS = 1199;
    public static final int ZEGO_MIC_ERROR = 1200;
    public static final int ZEGO_PLAY_STATE_ERROR = 1201;
    public static final int ZEGO_PUBLISH_FAILED = 1202;
    public static final int ZEGO_RECONNECT_SUCCESS = 1203;
    public static final int ZEGO_ROOM_DISCONNECTED = 1204;
    public static final int ZEGO_SOUND_LEVEL = 1205;
    public static final int ZEGO_STREAM_ADD = 1206;
    public static final int ZEGO_STREAM_DELETE = 1207;
    /**
     * These lower-case ids follow the same numbering and slot rules as the constants above.
     */
    public static final int gameMessengerRequest = 1208;
    public static final int gameRoomInviteCheck = 1209;
    public static final int gameRoomRelationModifyResult = 1210;
    public static final int gameRoomSingleChatCacheMsg = 1211;
    public static final int gameRoomSingleChatDestroy = 1212;
    public static final int gameRoomSingleChatUserUpdate = 1213;

    /**
     * Called on the main thread with the event id and the same varargs array that was passed to
     * sendEvent. A listener registered for several ids can tell them apart by what.
     */
    public interface MicoSocketListener {
        void onEvent(int what, Object... args);
    }

    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * one listener table.
     */
    private static final MicoSocketManager INSTANCE = new MicoSocketManager();

    /**
     * Slot i holds the listeners of id 1000 + i. Each slot is a CopyOnWriteArrayList, so a
     * listener may add or remove itself during dispatch without breaking the running loop.
     */
    private final List<List<MicoSocketListener>> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so posted dispatches run there whichever thread calls sendEvent.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until setPacketDispatcher is called; passthrough packets that arrive before then are
     * discarded.
     */
    private PacketDispatcherDelegate packetDispatcher;

    public static MicoSocketManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two threads cannot both grow the slot list and create duplicate slots for
     * one id. The returned list is then used outside the lock, which a CopyOnWriteArrayList
     * tolerates.
     */
    private synchronized List<MicoSocketListener> listenersOf(int what) {
        // For example, id 1058 maps to slot 58, while 999 gives -1 and no slot.
        int index = what - 1000;
        if (index < 0) {
            return null;
        }
        // Grows the list up to the index, so the first use of an id also creates empty slots for
        // any lower ids not yet used. removeListener and sendEvent create slots this way too.
        while (listeners.size() <= index) {
            listeners.add(new CopyOnWriteArrayList<MicoSocketListener>());
        }
        return listeners.get(index);
    }

    /**
     * The app's side of the connection (PacketDispatcherFactory), which also takes the pushes
     * that arrive outside the socket.
     */
    public void setPacketDispatcher(PacketDispatcherDelegate packetDispatcher) {
        // Replaces any earlier dispatcher; later passthrough packets go to the new one.
        this.packetDispatcher = packetDispatcher;
    }

    /**
     * Returns this so calls can be chained, for example addListener(l, A).addListener(l, B).
     */
    public MicoSocketManager addListener(MicoSocketListener listener, int what) {
        List<MicoSocketListener> list = listenersOf(what);
        // A null listener is skipped, and adding an equal listener twice for one id keeps a single
        // entry, so it is called once per event.
        if (list != null && listener != null && !list.contains(listener)) {
            list.add(listener);
        }
        return this;
    }

    /**
     * Removing a listener that was never added, or one for an id below 1000, changes nothing.
     */
    public MicoSocketManager removeListener(MicoSocketListener listener, int what) {
        List<MicoSocketListener> list = listenersOf(what);
        if (list != null) {
            list.remove(listener);
        }
        return this;
    }

    /**
     * Runs the listeners at once when called on the main thread, otherwise posts them there.
     */
    public void sendEvent(final int what, final Object... args) {
        // The slot is fetched once here, and the runnable below keeps this same list object.
        final List<MicoSocketListener> list = listenersOf(what);
        // With no listener for the id, nothing is run or posted.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Captures what and args, so a posted dispatch uses the values of this call.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The loop reads the live slot when the runnable runs, not when it was posted, so
                // a listener added in between still receives a posted event. The iterator works on
                // a snapshot, so changes made during the loop affect only later events.
                for (MicoSocketListener listener : list) {
                    try {
                        // A throwing listener is logged and the loop moves on, so one failure does
                        // not keep the event from the remaining listeners.
                        listener.onEvent(what, args);
                    } catch (Throwable t) {
                        AppLogger.e(t);
                    }
                }
            }
        };
        // On the main thread, the listeners run before sendEvent returns. From any other thread,
        // sendEvent returns at once and the listeners run later in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * A pushed packet that came through another channel: the same framing as a socket push,
     * a 4-byte big-endian command id followed by the body.
     */
    public void passthroughPacketDispatcher(byte[] payload, boolean fromSocket) {
        // Payloads shorter than the 4-byte header are dropped; a payload of exactly 4 bytes yields
        // an empty body.
        if (payload == null || payload.length < 4) {
            return;
        }
        // Each byte is masked to 0..255 before shifting so sign extension cannot spill into higher
        // bits. For example, the bytes 0x00 0x00 0x01 0x02 give 258.
        int cmdId = ((payload[0] & 0xff) << 24) | ((payload[1] & 0xff) << 16) | ((payload[2] & 0xff) << 8) | (payload[3] & 0xff);
        // Copies the rest into a fresh array, so the dispatcher never sees the header bytes.
        byte[] body = new byte[payload.length - 4];
        System.arraycopy(payload, 4, body, 0, body.length);
        // With no dispatcher set, the decoded packet is dropped without a log entry.
        if (packetDispatcher != null) {
            packetDispatcher.onPacketReceived(cmdId, body);
        }
    }

    /**
     * The notify type is the upload-log priority the server asks for; other types are ignored.
     */
    public void updateSysNotifies(List<MsgSysNotifyEntity> sysNotifies) {
        // A null list is ignored, and an empty list requests nothing.
        if (sysNotifies == null) {
            return;
        }
        for (MsgSysNotifyEntity notify : sysNotifies) {
            // Each entry whose type maps to a priority other than Unknown makes its own upload
            // request, so two matching entries make two requests.
            MsgUploadLogEntity.Priority priority = MsgUploadLogEntity.Priority.valueOf(notify.type);
            if (MsgUploadLogEntity.Priority.Unknown != priority) {
                UploadLogManager.requestUpload(priority);
            }
        }
    }
}
