/*
 * Stand-in for the game's server (not served): its long socket connection. Framing as the socket
 * SDK stand-in (syncbox.micosocket.ConnectionsManager) writes it: int length (12 + body), int
 * cmdId, int seq, int code, body, big-endian. Command 1 is the handshake (UTF-8 JSON with "uid"
 * and the "ticket" of the user's latest sign-in; answer: the server time as 8 bytes), command 2 the
 * heartbeat. A response carries its request's seq and code 0, or an error code with UTF-8 text;
 * a push carries seq 0 and one of the push commands of com.lanvalix.micosocket
 * .PacketDispatcherFactory. Bodies are the protobuf messages of com.lanvalix.model.protobuf.
 */
package gameserver;

import com.google.protobuf.ByteString;
import com.lanvalix.model.protobuf.PbGameBroadcast;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.protobuf.PbGameCfg;
import com.lanvalix.model.protobuf.PbGameRoom;
import com.lanvalix.model.protobuf.PbGameRoomMgr;
import com.lanvalix.model.protobuf.PbGameTask;
import com.lanvalix.model.protobuf.PbHandShake;
import com.lanvalix.model.protobuf.PbLiveCommon;
import com.lanvalix.model.protobuf.PbMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketApi {

    static final int CMD_HANDSHAKE = 1;
    static final int CMD_HEARTBEAT = 2;
    /** The prop (candy) game: its rooms sell the candy props. */
    static final int PROP_GAME_ID = 504;
    static final int PUSH_CHAT_MSG = 0x601;
    static final int PUSH_ROOM_MSG = 0x602;
    static final int PUSH_OFFLINE_MSG = 0x603;
    static final int PUSH_JSON_NOTIFY = 0x605;

    // Frame codes for requests the server cannot take.
    static final int CODE_NEED_LOGIN = 2;
    static final int CODE_BAD_REQUEST = 2007;
    static final int CODE_UNKNOWN_COMMAND = 404;

    // RspHead codes (RspHeadEntity.RetCode).
    static final int RET_AUTH_FAILED = 2001;
    static final int RET_ARG_ERROR = 2007;
    static final int RET_ROOM_NOT_EXIST = 2010;
    static final int RET_NOT_IN_ROOM = 2011;
    static final int RET_NOT_ENOUGH_MONEY = 2053;
    static final int RET_GOODS_NOT_ENOUGH = 4117;
    static final int RET_PROP_GUIDE_DUE = 4108;
    static final int RET_FAILED = 2099;

    // Room message content types (GameMsgType).
    static final int MSG_SEAT_ON_OFF = 101;
    static final int MSG_MIC_ON_OFF = 102;
    static final int MSG_GAME_BEGIN = 103;
    static final int MSG_GAME_END = 104;
    static final int MSG_LEAVE_ROOM = 105;
    static final int MSG_NEW_COMING = 106;
    static final int MSG_VIEWER_CHANGE = 201;
    static final int MSG_ROOM_KICK_OUT = 202;
    static final int MSG_TITLE_CHANGE = 204;
    static final int MSG_ROOM_VIP_LEVEL = 205;
    static final int MSG_HEAD_FRAME_CHANGE = 206;
    static final int MSG_ROOM_GUARD = 401;
    static final int MSG_ROOM_SHIELD_CONSUME = 402;
    /** The type of a shield-consume push (402) that kicks a user out with no shield or guard taking the kick. */
    static final int KICKED_OUT_NO_SHIELD = 9;
    static final int MSG_ROOM_GOODS_DUE = 405;
    static final int MSG_ROOM_BUY_GOODS = 406;
    static final int MSG_ROOM_GIVE_GIFT = 407;
    static final int MSG_STREW_BEGIN = 301;
    static final int MSG_STREW_END = 302;
    static final int MSG_STREW_CAUGHT = 303;

    // Rounds: the count-down before one starts (s), the exp a ranked player earns, the exp of a grade.
    static final int ROUND_COUNTDOWN = 5;
    static final int ROUND_EXP = 20;
    static final int GRADE_EXP = 100;

    // JSON notify types (GameNotifyType).
    static final int NOTIFY_FRIEND_AGREE = 8;
    static final int NOTIFY_FRIEND_APPLY = 9;
    static final int NOTIFY_FRIEND_BE_DELETE = 11;
    static final int NOTIFY_FRIEND_INVITE_ROOM = 14;
    static final int NOTIFY_FRIEND_DOUBLE_GAME = 12;
    static final int NOTIFY_ADD_OIL_IN_ROOM = 3;
    static final int NOTIFY_USER_COIN_CHANGE = 31;

    /** One client connection; uid is set once its handshake is accepted. */
    class Connection {
        final Socket socket;
        final DataOutputStream out;
        volatile long uid;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        void send(int cmdId, int seq, int code, byte[] body) {
            try {
                synchronized (out) {
                    out.writeInt(12 + body.length);
                    out.writeInt(cmdId);
                    out.writeInt(seq);
                    out.writeInt(code);
                    out.write(body);
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A refusal of a whole request: frame code and text. */
    static class Refused extends Exception {
        final int code;

        Refused(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    private final ServerState state;
    private final ServerSocket serverSocket;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private volatile boolean running = true;
    private int nextRoundId = 1;
    /** Starts rounds once their count-down has run out. */
    private final java.util.Timer roundTimer = new java.util.Timer("gameserver-rounds", true);

    SocketApi(ServerState state, int port) throws IOException {
        this.state = state;
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "gameserver-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int getPort() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        running = false;
        roundTimer.cancel();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Connection connection : connections) {
            connection.close();
        }
    }

    boolean isOnline(long uid) {
        for (Connection connection : connections) {
            if (connection.uid == uid) {
                return true;
            }
        }
        return false;
    }

    /** The users with an open connection. */
    int onlineCount() {
        java.util.Set<Long> online = new java.util.HashSet<>();
        for (Connection connection : connections) {
            if (connection.uid != 0) {
                online.add(connection.uid);
            }
        }
        return online.size();
    }

    /** Closes the user's connections (the account signed in on another device). */
    void disconnect(long uid) {
        for (Connection connection : connections) {
            if (connection.uid == uid) {
                connection.close();
            }
        }
    }

    /**
     * Sends a push to every connection of the user; false when none is open.
     */
    boolean push(long uid, int cmdId, byte[] body) {
        boolean sent = false;
        for (Connection connection : connections) {
            if (connection.uid == uid && uid != 0) {
                connection.send(cmdId, 0, 0, body);
                sent = true;
            }
        }
        return sent;
    }

    void pushJson(long uid, Map<String, Object> json) {
        push(uid, PUSH_JSON_NOTIFY, Json.write(json).getBytes(HttpApi.UTF_8));
    }

    /** Tells the user's phone its coins changed; the phone asks for its balance again. */
    void pushCoinChange(long uid) {
        pushJson(uid, Json.object("type", NOTIFY_USER_COIN_CHANGE));
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket socket = serverSocket.accept();
                socket.setTcpNoDelay(true);
                final Connection connection = new Connection(socket);
                connections.add(connection);
                Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        readLoop(connection);
                    }
                }, "gameserver-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void readLoop(Connection connection) {
        try {
            DataInputStream in = new DataInputStream(connection.socket.getInputStream());
            while (running) {
                int length = in.readInt();
                if (length < 12 || length > 16 * 1024 * 1024) {
                    break;
                }
                int cmdId = in.readInt();
                int seq = in.readInt();
                in.readInt();
                byte[] body = new byte[length - 12];
                in.readFully(body);
                onFrame(connection, cmdId, seq, body);
            }
        } catch (IOException ignored) {
        } finally {
            connection.close();
        }
    }

    private static byte[] serverTime() {
        return ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array();
    }

    private void onFrame(Connection connection, int cmdId, int seq, byte[] body) {
        if (cmdId == CMD_HANDSHAKE) {
            handshake(connection, seq, body);
            return;
        }
        if (connection.uid == 0) {
            connection.send(cmdId, seq, CODE_NEED_LOGIN, "handshake first".getBytes(HttpApi.UTF_8));
            return;
        }
        if (cmdId == CMD_HEARTBEAT) {
            connection.send(cmdId, seq, 0, serverTime());
            return;
        }
        try {
            byte[] answer = answer(connection.uid, cmdId, body);
            if (seq != 0) {
                connection.send(cmdId, seq, 0, answer);
            }
        } catch (Refused refused) {
            connection.send(cmdId, seq, refused.code, String.valueOf(refused.getMessage()).getBytes(HttpApi.UTF_8));
        } catch (Exception e) {
            connection.send(cmdId, seq, CODE_BAD_REQUEST, ("bad request: " + e).getBytes(HttpApi.UTF_8));
        }
    }

    private void handshake(Connection connection, int seq, byte[] body) {
        String json = new String(body, HttpApi.UTF_8);
        long uid = Json.readLong(json, "uid");
        String ticket = Json.readString(json, "ticket");
        ServerState.User user = state.user(uid);
        if (user == null || ticket == null || !ticket.equals(user.ticket)) {
            connection.send(CMD_HANDSHAKE, seq, CODE_NEED_LOGIN, "unknown uid or ticket".getBytes(HttpApi.UTF_8));
            return;
        }
        connection.uid = uid;
        user.deviceToken = Json.readString(json, "deviceToken");
        connection.send(CMD_HANDSHAKE, seq, 0, serverTime());
        deliverOffline(uid);
    }

    /**
     * Messages that arrived while the user had no connection, one push per conversation.
     */
    private void deliverOffline(long uid) {
        Map<Long, PbMessage.S2COfflineMsgRsp.Builder> byPeer = new HashMap<>();
        synchronized (state) {
            List<ServerState.StoredMsg> pending = state.undelivered.remove(uid);
            if (pending == null) {
                return;
            }
            for (ServerState.StoredMsg stored : pending) {
                PbMessage.S2COfflineMsgRsp.Builder builder = byPeer.get(stored.fromUid);
                if (builder == null) {
                    builder = PbMessage.S2COfflineMsgRsp.newBuilder().setRspHead(head(0)).setChatUin(stored.fromUid);
                    byPeer.put(stored.fromUid, builder);
                }
                try {
                    builder.addMsgList(PbMessage.Msg.parseFrom(stored.msg));
                } catch (IOException ignored) {
                }
            }
        }
        for (PbMessage.S2COfflineMsgRsp.Builder builder : byPeer.values()) {
            push(uid, PUSH_OFFLINE_MSG, builder.build().toByteArray());
        }
    }

    /** The clone account's first friend among up to three other users, for its owner to pick out. */
    private List<PbGameBuddy.GameBuddyRandomInfo> cloneCandidates(long me, long clone) {
        List<PbGameBuddy.GameBuddyRandomInfo> candidates = new ArrayList<>();
        List<Long> friends = state.friendsOf(clone);
        for (ServerState.User user : new ArrayList<>(state.users.values())) {
            boolean friend = !friends.isEmpty() && friends.get(0) == user.uid;
            if (friend || (candidates.size() < 3 && user.uid != me && user.uid != clone && !friends.contains(user.uid))) {
                candidates.add(PbGameBuddy.GameBuddyRandomInfo.newBuilder().setUin(user.uid).setNickname(user.name)
                        .setAvatar(user.avatar).build());
            }
        }
        return candidates;
    }

    static PbLiveCommon.RspHead head(int code) {
        return PbLiveCommon.RspHead.newBuilder().setCode(code).setDesc(code == 0 ? "" : "refused").build();
    }

    private byte[] answer(long me, int cmdId, byte[] body) throws Exception {
        switch (cmdId) {
            case 265:
            case 1287:
            case 1301:
            case 2162697:
            case 2162713:
            case 2359307:
                return new byte[0];
            case 2424833:
                return setBuddyConfig(me, PbGameCfg.GameCfgSetBuddyInfoReq.parseFrom(body));
            case 1281:
                return sendChat(me, PbMessage.Msg.parseFrom(body));
            case 1299:
                return offlinePull(me, PbMessage.C2SOfflineMsgReq.parseFrom(body));
            case 2162699:
                return sendRoomMsg(me, PbMessage.Msg.parseFrom(body));
            case 2097155:
                return chooseRoom(me, PbGameRoomMgr.GameRoomChooseReq.parseFrom(body).getGameid(),
                        PbGameRoomMgr.GameRoomChooseReq.parseFrom(body).getPkgId());
            case 2097169:
                return chooseRoom(me, PbGameRoomMgr.GameRoomPropRoomChooseReq.parseFrom(body).getGameid(),
                        PbGameRoomMgr.GameRoomPropRoomChooseReq.parseFrom(body).getPkgId());
            case 2097157:
                return queryRoom(PbGameRoomMgr.GameRoomQueryByIDReq.parseFrom(body).getRoomid());
            case 2097165: {
                PbGameRoomMgr.GameRoomCreateReq req = PbGameRoomMgr.GameRoomCreateReq.parseFrom(body);
                ServerState.Room room = state.createRoom(me, req.getGameid(), req.getPkgId(), true, 3, "");
                return PbGameRoomMgr.GameRoomCreateRsp.newBuilder().setRspHead(head(0)).setRoomElem(roomInfo(room)).build().toByteArray();
            }
            case 2097167: {
                PbGameRoomMgr.GamePrivateRoomCreateReq req = PbGameRoomMgr.GamePrivateRoomCreateReq.parseFrom(body);
                ServerState.Room room = state.createRoom(me, req.getGameid(), req.getPkgId(), true,
                        req.getRight().getNumber(), req.getRoomTitle());
                return PbGameRoomMgr.GamePrivateRoomCreateRsp.newBuilder().setRspHead(head(0)).setRoomElem(roomInfo(room)).build().toByteArray();
            }
            case 2097171: {
                PbGameRoomMgr.GameGuideRoomCreateReq req = PbGameRoomMgr.GameGuideRoomCreateReq.parseFrom(body);
                ServerState.Room room = state.createRoom(me, req.getGameid(), req.getPkgId(), true, 3, "");
                state.user(me).propGuideDue = false;
                return PbGameRoomMgr.GameGuideRoomCreateRsp.newBuilder().setRspHead(head(0)).setRoomElem(roomInfo(room)).build().toByteArray();
            }
            case 2162689:
                return enterRoom(me, PbGameRoom.GameRoomInOutReq.parseFrom(body));
            case 2162691:
                leaveRoom(me, PbGameRoom.GameRoomInOutReq.parseFrom(body).getRoomSession().getRoomId());
                return new byte[0];
            case 2162693:
                return micOnOff(me, PbGameRoom.GameMicOnoffReq.parseFrom(body));
            case 2162695:
                return seatOnOff(me, PbGameRoom.GameSeatOnoffReq.parseFrom(body));
            case 2162707:
                return viewerList(PbGameRoom.GameViewerListReq.parseFrom(body).getRoomSession().getRoomId());
            case 2162711:
                return blockUser(me, PbGameRoom.GameRoomBlockReq.parseFrom(body));
            case 2162715:
                return changeTitle(me, PbGameRoom.GameChangeRoomGameAndTitleReq.parseFrom(body));
            case 2162719:
                return strew(me, PbGameRoom.GameRoomStrewGiftReq.parseFrom(body));
            case 2162741: {
                // Props are chosen by a player seated in the room.
                long roomId = PbGameRoom.GameRoomBeginChoosePropReq.parseFrom(body).getRoomSession().getRoomId();
                synchronized (state) {
                    ServerState.Room room = state.rooms.get(roomId);
                    int code = room == null ? RET_ROOM_NOT_EXIST : room.seatOf(me) < 0 ? RET_NOT_IN_ROOM : 0;
                    return PbGameRoom.GameRoomBeginChoosePropRsp.newBuilder().setRspHead(head(code)).build().toByteArray();
                }
            }
            case 2162759: {
                // A candy ticket bought in the prop room; "direct_reduce" uses it at once instead of keeping it.
                ServerState.User user = state.user(me);
                boolean bought = user != null && state.spend(user, HttpExtraRoutes.CANDY_TICKET_PRICE);
                if (bought && !PbGameRoom.GamePropBuyTicketReq.parseFrom(body).getDirectReduce()) {
                    user.candyTickets++;
                }
                return PbGameRoom.GamePropBuyTicketRsp.newBuilder().setRspHead(head(bought ? 0 : RET_NOT_ENOUGH_MONEY))
                        .setBalance(user == null ? 0 : user.coins).build().toByteArray();
            }
            case 2162761: {
                // A candy ticket the user holds is taken back for its price in coins.
                synchronized (state) {
                    ServerState.User user = state.user(me);
                    boolean held = user != null && user.candyTickets > 0;
                    if (held) {
                        user.candyTickets--;
                        user.coins += HttpExtraRoutes.CANDY_TICKET_PRICE;
                    }
                    return PbGameRoom.GameReturnTicketRsp.newBuilder().setRspHead(head(held ? 0 : RET_FAILED)).build().toByteArray();
                }
            }
            case 2162771:
                return catchStrewn(me, PbGameRoom.GameRamadanActivityKillVirusReq.parseFrom(body));
            case 2162773:
                strewEnd(me, PbGameRoom.GameRamadanActivityFlutterVirusEndReq.parseFrom(body).getSn());
                return new byte[0];
            case 2162775: {
                // Using a held Ramadan goods (sweet or firecracker) in a room spends one of them.
                long goodsId = PbGameRoom.GameRamadanActivityUseFirecrackerReq.parseFrom(body).getGoodsid();
                synchronized (state) {
                    ServerState.User user = state.user(me);
                    Integer held = user == null ? null : user.goods.get(goodsId);
                    if (held == null || held == 0) {
                        return PbGameRoom.GameRamadanActivityUseFirecrackerRsp.newBuilder().setRspHead(head(RET_GOODS_NOT_ENOUGH)).build().toByteArray();
                    }
                    user.goods.put(goodsId, held - 1);
                }
                return PbGameRoom.GameRamadanActivityUseFirecrackerRsp.newBuilder().setRspHead(head(0)).build().toByteArray();
            }
            case 2293761:
                return relationOpt(me, PbGameBuddy.GameBuddyRelationOptReq.parseFrom(body));
            case 2293763: {
                long other = PbGameBuddy.GameBuddyGetBuddyRelationReq.parseFrom(body).getToUin();
                return PbGameBuddy.GameBuddyGetBuddyRelationRsp.newBuilder().setRspHead(head(0))
                        .setStatus(PbGameBuddy.GameBuddyRelationStatus.forNumber(state.relation(me, other)))
                        .setBecomeFriendTime(state.friendsSince(me, other)).build().toByteArray();
            }
            case 2293769:
                return inviteToGame(me, PbGameBuddy.GameBuddyGameInviteReq.parseFrom(body));
            case 2293771:
                return gameStatus(PbGameBuddy.GameBuddyGetBuddyGameStatusReq.parseFrom(body).getUin());
            case 2293773: {
                PbGameBuddy.GameBuddyLorneNoInvalidReq req = PbGameBuddy.GameBuddyLorneNoInvalidReq.parseFrom(body);
                synchronized (state) {
                    state.rooms.remove(req.getRoomid());
                }
                pushLorneNo(req.getToUin(), 1, me, req.getToUin(), req.getFromSeq(), req.getRoomid());
                return PbGameBuddy.GameBuddyLorneNoInvalidRsp.newBuilder().setRspHead(head(0)).build().toByteArray();
            }
            case 2293775: {
                PbGameBuddy.GameBuddyLorneNoAcceptReq req = PbGameBuddy.GameBuddyLorneNoAcceptReq.parseFrom(body);
                ServerState.Room room;
                synchronized (state) {
                    room = state.rooms.get(req.getRoomid());
                }
                if (room == null || room.ownerUid != req.getFromUin()) {
                    return PbGameBuddy.GameBuddyLorneNoAcceptRsp.newBuilder().setRspHead(head(RET_ROOM_NOT_EXIST)).build().toByteArray();
                }
                pushLorneNo(req.getFromUin(), 2, req.getFromUin(), me, req.getFromSeq(), req.getRoomid());
                return PbGameBuddy.GameBuddyLorneNoAcceptRsp.newBuilder().setRspHead(head(0)).build().toByteArray();
            }
            case 2293777: {
                PbGameBuddy.GameBuddyLorneNoAcceptAckReq req = PbGameBuddy.GameBuddyLorneNoAcceptAckReq.parseFrom(body);
                pushLorneNo(req.getToUin(), 3, me, req.getToUin(), req.getFromSeq(), req.getRoomid());
                return PbGameBuddy.GameBuddyLorneNoAcceptAckRsp.newBuilder().setRspHead(head(0)).build().toByteArray();
            }
            case 2293779:
                return buddyList(me);
            case 2293781:
                return applyList(me, PbGameBuddy.GameBuddyGetApplyListInfoReq.parseFrom(body));
            case 2293783:
                return extraInfo(PbGameBuddy.GameBuddyGameInviteBuddyListReq.parseFrom(body).getUinsList());
            case 2293785: {
                PbGameBuddy.GameBuddyGetLossBuddyListRsp.Builder loss = PbGameBuddy.GameBuddyGetLossBuddyListRsp.newBuilder().setRspHead(head(0));
                for (long uid : new ArrayList<>(state.user(me).lostBuddies)) {
                    ServerState.User lost = state.user(uid);
                    loss.addBuddyInfo(PbGameBuddy.GameBuddyLossInfo.newBuilder().setUin(uid).setUserId(lost.userId)
                            .setNickname(lost.name).setAvatar(lost.avatar).setStatus(PbGameBuddy.GameBuddyLossStatus.kLossStatusNone)
                            .setLossType(PbGameBuddy.GameBuddyLossType.kLossTypeUnbuddy));
                }
                return loss.build().toByteArray();
            }
            case 2293787: {
                long other = PbGameBuddy.GameBuddyRecoveryBuddyReq.parseFrom(body).getUin();
                // Only while the user's Time Rewind (black-street goods 4) runs.
                Long rewindEnd = state.user(me).blackEndTimes.get(4);
                int code = rewindEnd != null && rewindEnd > System.currentTimeMillis() && state.recoverFriend(me, other) ? 0 : RET_FAILED;
                ServerState.User friend = state.user(other);
                return PbGameBuddy.GameBuddyRecoveryBuddyRsp.newBuilder().setRspHead(head(code))
                        .setStatus(PbGameBuddy.GameBuddyRelationStatus.forNumber(state.relation(me, other)))
                        .setNickname(friend == null ? "" : friend.name).setGender(friend == null ? 0 : friend.gendar).build().toByteArray();
            }
            case 2293791: {
                long clone = PbGameBuddy.GameBuddyGetBuddyRandomAvatarReq.parseFrom(body).getCloneUin();
                int code = state.user(me).cloneProven == clone ? 0 : RET_FAILED;
                return PbGameBuddy.GameBuddyGetBuddyRandomAvatarRsp.newBuilder().setRspHead(head(code))
                        .addAllRandomInfo(code == 0 ? cloneCandidates(me, clone) : new ArrayList<PbGameBuddy.GameBuddyRandomInfo>())
                        .build().toByteArray();
            }
            case 2293793: {
                // The owner proves the account once more by picking its friend among the candidates.
                PbGameBuddy.GameBuddySelectBuddyAvatarReq req = PbGameBuddy.GameBuddySelectBuddyAvatarReq.parseFrom(body);
                ServerState.User clone = state.user(req.getCloneUin());
                if (clone == null || state.user(me).cloneProven != clone.uid || !state.areFriends(clone.uid, req.getSelectUin())) {
                    return PbGameBuddy.GameBuddySelectBuddyAvatarRsp.newBuilder().setRspHead(head(RET_FAILED))
                            .addAllRandomInfo(cloneCandidates(me, req.getCloneUin())).build().toByteArray();
                }
                return PbGameBuddy.GameBuddySelectBuddyAvatarRsp.newBuilder().setRspHead(head(0))
                        .setBuddyNum(state.friendsOf(clone.uid).size()).setAvatar(clone.avatar).setNickname(clone.name)
                        .setCloneUserid(clone.userId).build().toByteArray();
            }
            case 2293795: {
                // Copies the proven account's friends while the user's clone (black-street goods 5) runs.
                long clone = PbGameBuddy.GameBuddyCloneStartReq.parseFrom(body).getCloneUin();
                Long cloneEnd = state.user(me).blackEndTimes.get(5);
                if (state.user(me).cloneProven != clone || cloneEnd == null || cloneEnd < System.currentTimeMillis()) {
                    return PbGameBuddy.GameBuddyCloneStartRsp.newBuilder().setRspHead(head(RET_FAILED)).build().toByteArray();
                }
                for (long friend : state.friendsOf(clone)) {
                    if (friend != me) {
                        state.befriend(me, friend);
                    }
                }
                state.user(me).cloneProven = 0;
                return PbGameBuddy.GameBuddyCloneStartRsp.newBuilder().setRspHead(head(0)).build().toByteArray();
            }
            case 2424835: {
                PbGameCfg.GameCfgGetBuddyInfoReq req = PbGameCfg.GameCfgGetBuddyInfoReq.parseFrom(body);
                return PbGameCfg.GameCfgGetBuddyInfoRsp.newBuilder().setRspHead(head(0))
                        .setInfo(buddyConfig(req.getFromUin(), req.getToUin())).build().toByteArray();
            }
            case 2424841:
                return PbGameCfg.GameCfgGetBuddyInfoListRsp.newBuilder().setRspHead(head(0)).setToAllInfo(buddyConfig(me, 0))
                        .addAllInfoElem(buddyConfigsOf(me)).build().toByteArray();
            case 2359297:
                return taskList(me);
            case 2359299:
                return taskAward(me, PbGameTask.GameAwardGetReq.parseFrom(body));
            case 2359305: {
                // An update is a finished task whose award is still to be claimed.
                boolean update = false;
                synchronized (state) {
                    for (PbGameTask.TaskItem item : tasks(me)) {
                        update |= !item.getAwarded() && item.getProgress() >= item.getCompleteVar();
                    }
                }
                return PbGameTask.GameTaskCheckRsp.newBuilder().setRspHead(head(0)).setIsUpdate(update).build().toByteArray();
            }
            default:
                throw new Refused(CODE_UNKNOWN_COMMAND, "unknown command " + cmdId);
        }
    }

    // ---- 1:1 messages ----

    private byte[] sendChat(long me, PbMessage.Msg msg) {
        long to = msg.getToUin();
        long timestamp = System.currentTimeMillis();
        PbMessage.Msg stored;
        boolean online;
        synchronized (state) {
            ServerState.User sender = state.user(me);
            ServerState.User receiver = state.user(to);
            if (receiver == null) {
                return PbMessage.MsgSendRsp.newBuilder().setRspHead(head(RET_ARG_ERROR)).setLocalId(msg.getLocalId())
                        .setToUin(to).build().toByteArray();
            }
            ServerState.StoredMsg record = state.storeMessage(me, to, msg.getTalkType());
            // The cookie carries the sender's seq, which the receiver names when it answers an invite.
            PbMessage.Msg.Builder builder = msg.toBuilder().setFromUin(me).setSeq(record.seq)
                    .setMsgId(state.nextMsgId()).setTimestamp(timestamp).setCookie(record.seq)
                    .setRelation(state.relation(to, me));
            if (sender != null) {
                builder.setFromNick(sender.name).setAvatar(sender.avatar);
            }
            stored = builder.build();
            record.msg = stored.toByteArray();
            online = isOnline(to);
            if (!online) {
                List<ServerState.StoredMsg> pending = state.undelivered.get(to);
                if (pending == null) {
                    pending = new ArrayList<>();
                    state.undelivered.put(to, pending);
                }
                pending.add(record);
            }
        }
        if (online) {
            push(to, PUSH_CHAT_MSG, stored.toByteArray());
        }
        return PbMessage.MsgSendRsp.newBuilder().setRspHead(head(0)).setLocalId(msg.getLocalId())
                .setMsgId(stored.getMsgId()).setSeq(stored.getSeq()).setTimestamp(timestamp).setToUin(to)
                .build().toByteArray();
    }

    private byte[] offlinePull(long me, PbMessage.C2SOfflineMsgReq req) throws IOException {
        PbMessage.S2COfflineMsgRsp.Builder builder = PbMessage.S2COfflineMsgRsp.newBuilder()
                .setRspHead(head(0)).setChatUin(req.getChatUin());
        synchronized (state) {
            List<ServerState.StoredMsg> list = state.conversations.get(ServerState.pairKey(me, req.getChatUin()));
            int count = req.getCount() > 0 ? req.getCount() : Integer.MAX_VALUE;
            if (list != null) {
                for (ServerState.StoredMsg stored : list) {
                    if (stored.seq >= req.getCurSeq() && builder.getMsgListCount() < count && stored.msg != null) {
                        builder.addMsgList(PbMessage.Msg.parseFrom(stored.msg));
                    }
                }
            }
            List<ServerState.StoredMsg> pending = state.undelivered.get(me);
            if (pending != null) {
                for (int i = pending.size() - 1; i >= 0; i--) {
                    if (pending.get(i).fromUid == req.getChatUin()) {
                        pending.remove(i);
                    }
                }
            }
        }
        return builder.build().toByteArray();
    }

    // ---- rooms ----

    private PbGameRoom.GameUserInfo userInfo(long uid) {
        ServerState.User user = state.user(uid);
        PbGameRoom.GameUserInfo.Builder builder = PbGameRoom.GameUserInfo.newBuilder().setUid(uid);
        if (user != null) {
            builder.setAvatar(user.avatar).setNickname(user.name).setGender(user.gendar)
                    .setBirthday(user.birthday).setHeadFrame(user.headframe());
        }
        return builder.build();
    }

    private PbGameRoomMgr.GameRoomInfo roomInfo(ServerState.Room room) {
        PbGameRoomMgr.GameRoomInfo.Builder builder = PbGameRoomMgr.GameRoomInfo.newBuilder()
                .setRoomSession(PbLiveCommon.RoomIdentity.newBuilder().setRoomId(room.roomId)
                        .setUin(room.ownerUid).setPkgId(room.pkgId))
                .setGameType(room.gameId).setTitle(room.title).setMaxPlayer(room.maxPlayer)
                .setPlayer(room.seatedCount());
        for (ServerState.Seat seat : room.seats) {
            if (seat != null) {
                ServerState.User user = state.user(seat.uid);
                builder.addAvatarElem(user == null ? "" : user.avatar);
            }
        }
        return builder.build();
    }

    private int viewerCount(ServerState.Room room) {
        return room.members.size() - room.seatedCount();
    }

    /** The room's members not seated, but the one leaving (0: none). */
    private List<PbGameRoom.GameUserInfo> viewers(ServerState.Room room, long leaving) {
        List<PbGameRoom.GameUserInfo> list = new ArrayList<>();
        for (long member : room.members) {
            if (room.seatOf(member) < 0 && member != leaving) {
                list.add(userInfo(member));
            }
        }
        return list;
    }

    /** The viewer list changed (someone came in or left): the room's members are sent the new one. */
    private void viewerChange(ServerState.Room room) {
        roomPush(room, 0, 0, MSG_VIEWER_CHANGE, PbGameRoom.GameViewerListRsp.newBuilder().setRspHead(head(0))
                .addAllUserInfo(viewers(room, 0)).build().toByteString());
    }

    /**
     * A room message from the server (content type and content) to the room's members but one.
     */
    /** A room message (talk type 2) of the given content, as pushed to the room's members. */
    private static byte[] roomMsg(ServerState.Room room, long fromUid, int contentType, ByteString content) {
        return PbMessage.Msg.newBuilder().setFromUin(fromUid).setToUin(room.roomId)
                .setContentType(contentType).setTalkType(2).setTimestamp(System.currentTimeMillis())
                .setContent(content).build().toByteArray();
    }

    private void roomPush(ServerState.Room room, long fromUid, long exceptUid, int contentType, ByteString content) {
        byte[] body = roomMsg(room, fromUid, contentType, content);
        for (long member : new ArrayList<>(room.members)) {
            if (member != exceptUid) {
                push(member, PUSH_ROOM_MSG, body);
            }
        }
    }

    private byte[] chooseRoom(long me, int gameId, int pkgId) {
        synchronized (state) {
            ServerState.Room chosen = null;
            for (ServerState.Room room : state.rooms.values()) {
                if (!room.isPrivate && room.gameId == gameId && room.seatedCount() < room.maxPlayer) {
                    chosen = room;
                    break;
                }
            }
            if (chosen == null) {
                chosen = state.createRoom(me, gameId, pkgId, false, 0, "");
            }
            return PbGameRoomMgr.GameRoomChooseRsp.newBuilder().setRspHead(head(0)).setRoomElem(roomInfo(chosen))
                    .build().toByteArray();
        }
    }

    private byte[] queryRoom(long roomId) {
        synchronized (state) {
            ServerState.Room room = state.rooms.get(roomId);
            PbGameRoomMgr.GameRoomQueryByIDRsp.Builder builder = PbGameRoomMgr.GameRoomQueryByIDRsp.newBuilder()
                    .setRspHead(head(room == null ? RET_ROOM_NOT_EXIST : 0));
            if (room != null) {
                builder.setRoom(roomInfo(room));
            }
            return builder.build().toByteArray();
        }
    }

    private byte[] enterRoom(long me, PbGameRoom.GameRoomInOutReq req) {
        long roomId = req.getRoomSession().getRoomId();
        synchronized (state) {
            ServerState.Room room = state.rooms.get(roomId);
            if (room == null) {
                return PbGameRoom.GameRoomInRsp.newBuilder().setRspHead(head(RET_ROOM_NOT_EXIST)).build().toByteArray();
            }
            // Friends-only rooms admit the owner's friends; invite-only rooms anyone with the id.
            if (room.isPrivate && room.right == 1 && room.ownerUid != me && !state.areFriends(room.ownerUid, me)) {
                return PbGameRoom.GameRoomInRsp.newBuilder().setRspHead(head(RET_AUTH_FAILED)).build().toByteArray();
            }
            if (!room.isPrivate && room.gameId == PROP_GAME_ID && state.user(me).propGuideDue) {
                return PbGameRoom.GameRoomInRsp.newBuilder().setRspHead(head(RET_PROP_GUIDE_DUE)).build().toByteArray();
            }
            ServerState.Room old = state.roomOf(me);
            if (old != null && old != room) {
                leaveRoom(me, old.roomId);
            }
            boolean isNew = room.members.add(me);
            int seat = room.seatOf(me);
            PbGameRoom.GameRoomInRsp.Builder builder = PbGameRoom.GameRoomInRsp.newBuilder().setRspHead(head(0))
                    .setRoomStatus(0).setUserStatus(seat < 0 ? 0 : (room.roundId != null ? 2 : 1))
                    .setGameStatus(room.roundId != null ? 2 : 0).setViewerNum(viewerCount(room))
                    .setRoomid(room.roomId).setIsPrivate(room.isPrivate).setCreateUin(room.ownerUid)
                    .setRight(PbGameRoomMgr.GamePrivateRoomRightType.forNumber(room.right))
                    .setSession(room.roundId == null ? "" : room.roundId);
            for (int i = 0; i < room.seats.length; i++) {
                if (room.seats[i] != null) {
                    builder.addSeatElem(seatInfo(room, i));
                }
            }
            // The prop game's room lists each candy prop (goods 11-13) the store sells: its price and how many the user holds.
            for (int propId = 11; room.gameId == PROP_GAME_ID && propId <= 13; propId++) {
                ServerState.Goods prop = state.goods(propId);
                Integer held = state.user(me).goods.get((long) propId);
                if (prop != null) {
                    builder.addPropInfo(PbGameRoom.GameRoomPropInfo.newBuilder().setGoodsId(propId).setCoins(prop.price)
                            .setQuantity(held == null ? 0 : held));
                }
            }
            if (isNew) {
                roomPush(room, me, me, MSG_NEW_COMING, PbGameBroadcast.GameNewComingNty.newBuilder()
                        .setViewerNum(viewerCount(room)).setUserInfo(userInfo(me)).setNtyType(comingType(room)).build().toByteString());
                viewerChange(room);
                // A car whose tank is not full: the room offers to fill it from the oil drum.
                ServerState.User user = state.user(me);
                if (user != null && user.goods.containsKey(HttpExtraRoutes.CAR_GOODS_ID) && user.carOil < HttpExtraRoutes.MAX_OIL) {
                    pushJson(me, Json.object("type", NOTIFY_ADD_OIL_IN_ROOM, "carId", HttpExtraRoutes.CAR_GOODS_ID, "code", 1,
                            "refill", HttpExtraRoutes.MAX_OIL - user.carOil, "car_num", 1));
                }
                // A time thief or strengthen (black-street goods 1, 2) running out within 72 hours: the user is offered to renew it.
                for (int goodsId = 1; user != null && goodsId <= 2; goodsId++) {
                    Long end = user.blackEndTimes.get(goodsId);
                    if (end != null && end > System.currentTimeMillis() && end - System.currentTimeMillis() < 72L * 3600 * 1000) {
                        push(me, PUSH_ROOM_MSG, roomMsg(room, 0, MSG_ROOM_GOODS_DUE, PbGameBroadcast.GameItemRenewNty
                                .newBuilder().setGoodsId(goodsId).setShowRenew(true).build().toByteString()));
                    }
                }
            }
            return builder.build().toByteArray();
        }
    }

    /** A private chat room's game id is one of the 400s (the voice room types). */
    private static boolean isChatRoom(ServerState.Room room) {
        return room.gameId >= 400 && room.gameId < 500;
    }

    /**
     * The notice type of someone just come in: in a chat room the first (13) or a later one (14);
     * in a game room a looker while a round counts down (7) or plays (6), or while every seat is taken (5).
     */
    private static int comingType(ServerState.Room room) {
        if (isChatRoom(room)) {
            return room.members.size() == 1 ? 13 : 14;
        }
        if (room.roundId != null) {
            return System.currentTimeMillis() < room.roundStartsAt ? 7 : 6;
        }
        return room.seatedCount() == room.seats.length ? 5 : 0;
    }

    private PbGameRoom.GameSeatInfo seatInfo(ServerState.Room room, int index) {
        ServerState.Seat seat = room.seats[index];
        return PbGameRoom.GameSeatInfo.newBuilder().setSeatNo(index + 1).setStatus(room.roundId != null ? 2 : 1)
                .setUserInfo(userInfo(seat.uid)).setIsMic(seat.mic).setStreamId(seat.streamId).build();
    }

    private void leaveRoom(long me, long roomId) {
        synchronized (state) {
            ServerState.Room room = state.rooms.get(roomId);
            if (room == null || !room.members.contains(me)) {
                return;
            }
            int seat = room.seatOf(me);
            if (seat >= 0) {
                room.seats[seat] = null;
                roomPush(room, me, me, MSG_SEAT_ON_OFF, PbGameBroadcast.GameSeatOnoffNty.newBuilder()
                        .setUid(me).setAct(false).setSeatNo(seat + 1).setViewerNum(viewerCount(room) - 1)
                        .addAllViewerInfos(viewers(room, me))
                        .setGameid(room.gameId).setIsRoomOut(true).setUserInfo(userInfo(me)).build().toByteString());
                checkRoundEnd(room);
            }
            room.members.remove(me);
            roomPush(room, me, me, MSG_LEAVE_ROOM, PbGameBroadcast.GameLeaveRoomNty.newBuilder()
                    .setViewerNum(viewerCount(room)).build().toByteString());
            viewerChange(room);
            if (room.members.isEmpty()) {
                state.rooms.remove(roomId);
            }
        }
    }

    private byte[] seatOnOff(long me, PbGameRoom.GameSeatOnoffReq req) {
        synchronized (state) {
            ServerState.Room room = state.rooms.get(req.getRoomSession().getRoomId());
            if (room == null || !room.members.contains(me)) {
                return PbGameRoom.GameSeatOnoffRsp.newBuilder().setRspHead(head(room == null ? RET_ROOM_NOT_EXIST : RET_NOT_IN_ROOM))
                        .build().toByteArray();
            }
            int current = room.seatOf(me);
            // Seats are numbered from 1 on the wire, as the app's seat views are: seats[seatNo - 1].
            int seatNo = req.getSeatNo() - 1;
            if (req.getAct()) {
                if (seatNo < 0 || seatNo >= room.seats.length || (room.seats[seatNo] != null && seatNo != current)) {
                    return PbGameRoom.GameSeatOnoffRsp.newBuilder().setRspHead(head(RET_FAILED)).build().toByteArray();
                }
                if (current >= 0 && current != seatNo) {
                    room.seats[seatNo] = room.seats[current];
                    room.seats[current] = null;
                } else if (current < 0) {
                    ServerState.Seat seat = new ServerState.Seat();
                    seat.uid = me;
                    room.seats[seatNo] = seat;
                }
            } else {
                if (current < 0) {
                    return PbGameRoom.GameSeatOnoffRsp.newBuilder().setRspHead(head(RET_FAILED)).build().toByteArray();
                }
                room.seats[current] = null;
                seatNo = current;
            }
            // A player sitting down in a game room is told as the first (1), second (2, with the round's count-down), third (3) or a later one (4).
            int seated = req.getAct() && !isChatRoom(room) ? room.seatedCount() : 0;
            roomPush(room, me, me, MSG_SEAT_ON_OFF, PbGameBroadcast.GameSeatOnoffNty.newBuilder()
                    .setUid(me).setAct(req.getAct()).setSeatNo(seatNo + 1).setViewerNum(viewerCount(room))
                    .addAllViewerInfos(viewers(room, 0)).setGameid(room.gameId).setUserInfo(userInfo(me))
                    .setNtyType(Math.min(seated, 4)).setCountdown(seated == 2 ? ROUND_COUNTDOWN : 0).build().toByteString());
            if (req.getAct()) {
                checkRoundBegin(room);
            } else {
                checkRoundEnd(room);
            }
            return PbGameRoom.GameSeatOnoffRsp.newBuilder().setRspHead(head(0)).build().toByteArray();
        }
    }

    /**
     * A round is called once two players sit, and starts when its count-down has run out while it
     * still stands; everyone in the room is told of both (count-down 5, then 0).
     */
    private void checkRoundBegin(final ServerState.Room room) {
        if (room.roundId == null && room.seatedCount() >= 2) {
            final String roundId = room.roomId + "-" + (nextRoundId++);
            room.roundId = roundId;
            room.roundStartsAt = System.currentTimeMillis() + ROUND_COUNTDOWN * 1000L;
            room.roundCoins = 0;
            for (ServerState.Seat seat : room.seats) {
                // Each player of a prop round pays one candy ticket for it, its price going to the round's coins.
                ServerState.User player = seat == null || room.gameId != PROP_GAME_ID ? null : state.user(seat.uid);
                if (player != null && player.candyTickets > 0) {
                    player.candyTickets--;
                    room.roundCoins += HttpExtraRoutes.CANDY_TICKET_PRICE;
                }
            }
            roomPush(room, 0, 0, MSG_GAME_BEGIN, PbGameBroadcast.GameBeginNty.newBuilder()
                    .setRoundid(roundId).setCountdown(ROUND_COUNTDOWN).build().toByteString());
            roundTimer.schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    synchronized (state) {
                        if (roundId.equals(room.roundId)) {
                            roomPush(room, 0, 0, MSG_GAME_BEGIN, PbGameBroadcast.GameBeginNty.newBuilder()
                                    .setRoundid(roundId).setCountdown(0).build().toByteString());
                        }
                    }
                }
            }, ROUND_COUNTDOWN * 1000L);
        }
    }

    /**
     * A round ends when fewer than two players are left seated; the rank lists those still seated,
     * each earning ROUND_EXP exp of the game, and names those whose grade (GRADE_EXP exp each) rose.
     */
    private void checkRoundEnd(ServerState.Room room) {
        if (room.roundId != null && room.seatedCount() < 2) {
            PbGameBroadcast.GameEndNty.Builder builder = PbGameBroadcast.GameEndNty.newBuilder()
                    .setCountdown(0).setResult(0);
            for (ServerState.Seat seat : room.seats) {
                if (seat != null) {
                    ServerState.User user = state.user(seat.uid);
                    builder.addRankElem(PbGameRoom.GameRank.newBuilder().setUid(seat.uid)
                            .setGender(user == null ? 0 : user.gendar).setScore(1).setExp(ROUND_EXP));
                    Integer exp = user == null ? null : user.gameExp.get(room.gameId);
                    int before = exp == null ? 0 : exp;
                    if (user != null) {
                        user.gameExp.put(room.gameId, before + ROUND_EXP);
                    }
                    if (user != null && (before + ROUND_EXP) / GRADE_EXP > before / GRADE_EXP) {
                        builder.addUpgradeElem(PbGameBroadcast.GameUserUpgradeInfo.newBuilder().setUin(seat.uid)
                                .setGrade((before + ROUND_EXP) / GRADE_EXP));
                    }
                }
            }
            if (room.gameId == PROP_GAME_ID && builder.getRankElemCount() > 0) {
                // The prop game names its winner, the one left seated, who takes the round's coins, and offers another round.
                ServerState.User winner = state.user(builder.getRankElem(0).getUid());
                winner.coins += room.roundCoins;
                pushCoinChange(winner.uid);
                builder.setActivityInfo(Json.write(Json.object("3", Json.object("uin", winner.uid,
                        "nickname", winner.name, "coin", room.roundCoins, "once_again", true))));
            }
            room.roundId = null;
            roomPush(room, 0, 0, MSG_GAME_END, builder.build().toByteString());
        }
    }

    private byte[] micOnOff(long me, PbGameRoom.GameMicOnoffReq req) {
        synchronized (state) {
            ServerState.Room room = state.rooms.get(req.getRoomSession().getRoomId());
            int seat = room == null ? -1 : room.seatOf(me);
            if (seat < 0) {
                return PbGameRoom.GameMicOnoffRsp.newBuilder().setRspHead(head(RET_NOT_IN_ROOM)).build().toByteArray();
            }
            ServerState.Seat taken = room.seats[seat];
            taken.mic = req.getAct();
            taken.streamId = req.getAct() ? "stream-" + room.roomId + "-" + me : "";
            roomPush(room, me, me, MSG_MIC_ON_OFF, PbGameBroadcast.GameMicOnoffNty.newBuilder()
                    .setUid(me).setAct(req.getAct()).build().toByteString());
            return PbGameRoom.GameMicOnoffRsp.newBuilder().setRspHead(head(0)).setStreamId(taken.streamId)
                    .build().toByteArray();
        }
    }

    private byte[] viewerList(long roomId) {
        synchronized (state) {
            ServerState.Room room = state.rooms.get(roomId);
            PbGameRoom.GameViewerListRsp.Builder builder = PbGameRoom.GameViewerListRsp.newBuilder()
                    .setRspHead(head(room == null ? RET_ROOM_NOT_EXIST : 0));
            if (room != null) {
                for (long member : room.members) {
                    if (room.seatOf(member) < 0) {
                        builder.addUserInfo(userInfo(member));
                    }
                }
            }
            return builder.build().toByteArray();
        }
    }

    private byte[] blockUser(long me, PbGameRoom.GameRoomBlockReq req) {
        synchronized (state) {
            ServerState.Room room = state.rooms.get(req.getRoomSession().getRoomId());
            if (room == null) {
                return PbGameRoom.GameRoomBlockRsp.newBuilder().setRspHead(head(RET_ROOM_NOT_EXIST)).build().toByteArray();
            }
            java.util.Set<Long> blocked = room.blocked.get(me);
            if (blocked == null) {
                blocked = new java.util.HashSet<>();
                room.blocked.put(me, blocked);
            }
            if (req.getBlock()) {
                blocked.add(req.getToUin());
            } else {
                blocked.remove(req.getToUin());
            }
            // A block offers the blocker to report the user too.
            return PbGameRoom.GameRoomBlockRsp.newBuilder().setRspHead(head(0)).setReachReport(req.getBlock()).build().toByteArray();
        }
    }

    private byte[] changeTitle(long me, PbGameRoom.GameChangeRoomGameAndTitleReq req) {
        synchronized (state) {
            ServerState.Room room = state.rooms.get(req.getRoomSession().getRoomId());
            if (room == null || room.ownerUid != me) {
                return PbGameRoom.GameChangeRoomGameAndTitleRsp.newBuilder()
                        .setRspHead(head(room == null ? RET_ROOM_NOT_EXIST : RET_AUTH_FAILED)).build().toByteArray();
            }
            room.title = req.getRoomTitle();
            room.gameId = req.getGameid();
            roomPush(room, me, me, MSG_TITLE_CHANGE, PbGameBroadcast.GameAndTitleChangeNty.newBuilder()
                    .setUin(me).setNickname(req.getNickname()).setGameid(room.gameId).setRoomTitle(room.title)
                    .build().toByteString());
            return PbGameRoom.GameChangeRoomGameAndTitleRsp.newBuilder().setRspHead(head(0)).build().toByteArray();
        }
    }

    /**
     * Room chat: answered like a 1:1 message and pushed to the other members of the room.
     */
    private byte[] sendRoomMsg(long me, PbMessage.Msg msg) {
        long timestamp = System.currentTimeMillis();
        synchronized (state) {
            ServerState.Room room = state.rooms.get(msg.getToUin());
            if (room == null || !room.members.contains(me)) {
                room = state.roomOf(me);
            }
            if (room == null) {
                return PbMessage.MsgSendRsp.newBuilder().setRspHead(head(RET_NOT_IN_ROOM))
                        .setLocalId(msg.getLocalId()).build().toByteArray();
            }
            long msgId = state.nextMsgId();
            byte[] body = msg.toBuilder().setFromUin(me).setToUin(room.roomId).setMsgId(msgId)
                    .setTimestamp(timestamp).build().toByteArray();
            for (long member : new ArrayList<>(room.members)) {
                java.util.Set<Long> blocked = room.blocked.get(member);
                if (member != me && (blocked == null || !blocked.contains(me))) {
                    push(member, PUSH_ROOM_MSG, body);
                }
            }
            return PbMessage.MsgSendRsp.newBuilder().setRspHead(head(0)).setLocalId(msg.getLocalId())
                    .setMsgId(msgId).setSeq(msg.getSeq()).setTimestamp(timestamp).setToUin(room.roomId)
                    .build().toByteArray();
        }
    }

    /**
     * A paid kick: the user leaves the room and its members are told who kicked whom.
     */
    void kick(long me, long target, long roomId, long coins) {
        synchronized (state) {
            ServerState.Room room = state.rooms.get(roomId);
            if (room == null || !room.members.contains(target)) {
                return;
            }
            ServerState.User kicker = state.user(me);
            ServerState.User kicked = state.user(target);
            roomPush(room, me, 0, MSG_ROOM_KICK_OUT, PbGameBroadcast.GameRoomKickOutNty.newBuilder()
                    .setUin(me).setNickname(kicker == null ? "" : kicker.name).setToUin(target)
                    .setToNickname(kicked == null ? "" : kicked.name).setToAvatar(kicked == null ? "" : kicked.avatar)
                    .setCoins(coins).build().toByteString());
            leaveRoom(target, roomId);
        }
    }

    /** A user's quarter VIP rose (205): the user's room, if any, is told. */
    void vipLevelRose(long uid, int level) {
        synchronized (state) {
            ServerState.Room room = state.roomOf(uid);
            ServerState.User user = state.user(uid);
            if (room != null && user != null) {
                roomPush(room, uid, 0, MSG_ROOM_VIP_LEVEL, PbGameBroadcast.UserVipLevelChangeNty.newBuilder().setUin(uid)
                        .setNickname(user.name).setQuarterVipLevel(level).setIsUp(true).setIndex(1).build().toByteString());
            }
        }
    }

    /** A user wore a head frame or took it off (206): the user's room, if any, is told, the user included. */
    void headframeChanged(long uid) {
        synchronized (state) {
            ServerState.Room room = state.roomOf(uid);
            ServerState.User user = state.user(uid);
            if (room != null && user != null) {
                roomPush(room, uid, 0, MSG_HEAD_FRAME_CHANGE, PbGameBroadcast.GameHeadFrameChangedNty.newBuilder().setUid(uid)
                        .setFid(user.headframe()).build().toByteString());
            }
        }
    }

    /** A guard placed on a user from inside a room (401): the room is told. */
    void guardInRoom(long me, long to, long roomId, String icon) {
        synchronized (state) {
            ServerState.Room room = state.rooms.get(roomId);
            ServerState.User giver = state.user(me);
            ServerState.User guarded = state.user(to);
            if (room != null && giver != null && guarded != null) {
                roomPush(room, me, 0, MSG_ROOM_GUARD, PbGameBroadcast.GameRoomGuardMsgNty.newBuilder().setUid(me)
                        .setUNickname(giver.name).setBid(to).setBNickname(guarded.name).setIcon(icon).build().toByteString());
            }
        }
    }

    /**
     * A kick a shield or guard took instead of the user (402): the room is told what it cost the shield, and the user
     * stays. A rebound shield or guard (the shield's category 1) bounces the kick back: the push names it as the shield
     * it rebounded with, and a second push names the kicker as the one kicked out by the rebound (attack type 1), who
     * then leaves the room as a kicked user does.
     */
    void kickTakenByShield(long me, long target, long roomId, int type, long guardUid, long coins, String shield, int cost, int remain) {
        synchronized (state) {
            ServerState.Room room = state.rooms.get(roomId);
            ServerState.User kicker = state.user(me);
            ServerState.User kicked = state.user(target);
            ServerState.User guard = state.user(guardUid);
            if (room != null && kicker != null && kicked != null) {
                boolean rebound = Json.readLong(shield, "category") == 1;
                roomPush(room, me, 0, MSG_ROOM_SHIELD_CONSUME, PbGameBroadcast.GameRoomShieldConsumeNty.newBuilder().setType(type)
                        .setUid(me).setUNickname(kicker.name).setUAvatar(kicker.avatar).setBid(target).setBNickname(kicked.name)
                        .setBAvatar(kicked.avatar).setSid(guardUid).setSNickname(guard == null ? "" : guard.name)
                        .setSAvatar(guard == null ? "" : guard.avatar).setCoins(coins).setRebound(rebound).setShield(shield)
                        .setAttackShield(rebound ? shield : "").setAttackType(0)
                        .setBloodCost(cost).setBloodRemain(remain).setKickout(false).build().toByteString());
                if (rebound) {
                    roomPush(room, target, 0, MSG_ROOM_SHIELD_CONSUME, PbGameBroadcast.GameRoomShieldConsumeNty.newBuilder()
                            .setType(KICKED_OUT_NO_SHIELD).setUid(target).setUNickname(kicked.name).setUAvatar(kicked.avatar)
                            .setBid(me).setBNickname(kicker.name).setBAvatar(kicker.avatar).setCoins(coins)
                            .setAttackType(1).setKickout(true).build().toByteString());
                    leaveRoom(me, roomId);
                }
            }
        }
    }

    /**
     * A gift given in a room with coins or held goods: the other members are told.
     */
    /** A user bought a time thief or strengthen (black-street goods 1, 2) from inside a room: the room is told. */
    void goodsBoughtInRoom(long me, long roomId, int goodsId) {
        synchronized (state) {
            ServerState.Room room = state.rooms.get(roomId);
            ServerState.User buyer = state.user(me);
            if (room != null && buyer != null && (goodsId == 1 || goodsId == 2)) {
                roomPush(room, me, 0, MSG_ROOM_BUY_GOODS, PbGameBroadcast.GameRoomAddGoodsNty.newBuilder().setUin(me)
                        .setNickname(buyer.name).setIcon(buyer.avatar).setGoodId(goodsId).build().toByteString());
            }
        }
    }

    void giftInRoom(long me, long to, long roomId, long goodsId, int quantity) {
        synchronized (state) {
            ServerState.Room room = state.rooms.get(roomId);
            if (room == null) {
                return;
            }
            ServerState.User giver = state.user(me);
            ServerState.User receiver = state.user(to);
            roomPush(room, me, me, MSG_ROOM_GIVE_GIFT, PbGameBroadcast.GameRoomGiveGiftNty.newBuilder()
                    .setUid(me).setUNickname(giver == null ? "" : giver.name).setBid(to)
                    .setBNickname(receiver == null ? "" : receiver.name).setGoodsId((int) goodsId)
                    .setQuantity(quantity).build().toByteString());
        }
    }

    /** Sprinkling spends the user's lanterns of that goods; the room's members all see them fall. */
    private byte[] strew(long me, PbGameRoom.GameRoomStrewGiftReq req) {
        synchronized (state) {
            ServerState.Room room = state.roomOf(me);
            ServerState.User user = state.user(me);
            Integer held = user == null ? null : user.goods.get((long) req.getGoodId());
            int code = room == null ? RET_NOT_IN_ROOM : held == null || held < req.getQuantity() ? RET_GOODS_NOT_ENOUGH : 0;
            int strewId = 0;
            if (code == 0) {
                user.goods.put((long) req.getGoodId(), held - req.getQuantity());
                strewId = room.nextStrewId++;
                ServerState.Strew strew = new ServerState.Strew();
                strew.quantity = req.getQuantity();
                strew.startTime = System.currentTimeMillis();
                room.strews.put(strewId, strew);
                roomPush(room, me, 0, MSG_STREW_BEGIN, PbGameBroadcast.GameRamadanFlutterVirusBeginNty.newBuilder()
                        .setSn(strewId).setVirusCount(strew.quantity).build().toByteString());
            }
            return PbGameRoom.GameRoomStrewGiftRsp.newBuilder().setRspHead(head(code)).setStrewId(strewId).build().toByteArray();
        }
    }

    /**
     * A user caught falling lanterns, by a tap or with a sweet (which is spent): the room is told who caught how
     * many of those left.
     */
    private byte[] catchStrewn(long me, PbGameRoom.GameRamadanActivityKillVirusReq req) {
        synchronized (state) {
            ServerState.Room room = state.roomOf(me);
            ServerState.Strew strew = room == null ? null : room.strews.get(req.getSn());
            ServerState.User user = state.user(me);
            Integer held = user == null ? null : user.goods.get((long) req.getGoodId());
            int code = strew == null ? RET_FAILED : req.getGoodId() != 0 && (held == null || held == 0) ? RET_GOODS_NOT_ENOUGH : 0;
            int count = code != 0 ? 0 : Math.min(req.getKillVirusCount(), strew.quantity - strew.caughtCount());
            if (code == 0 && req.getGoodId() != 0) {
                user.goods.put((long) req.getGoodId(), held - 1);
            }
            if (count > 0) {
                Integer caught = strew.caught.get(me);
                strew.caught.put(me, (caught == null ? 0 : caught) + count);
            }
            if (count > 0 || code == 0 && req.getGoodId() != 0) {
                roomPush(room, me, 0, MSG_STREW_CAUGHT, PbGameBroadcast.GameRamadanKillVirusNty.newBuilder().setUid(me)
                        .setNickname(user.name).setKillVirusCount(count).setGoodsid(req.getGoodId()).build().toByteString());
            }
            return PbGameRoom.GameRamadanActivityKillVirusRsp.newBuilder().setRspHead(head(code)).setSn(req.getSn())
                    .build().toByteArray();
        }
    }

    /** The lanterns stopped falling on a user's screen: that user is sent the round's tally. */
    private void strewEnd(long me, int strewId) {
        synchronized (state) {
            ServerState.Room room = state.roomOf(me);
            ServerState.Strew strew = room == null ? null : room.strews.get(strewId);
            if (strew == null) {
                return;
            }
            Integer caught = strew.caught.get(me);
            push(me, PUSH_ROOM_MSG, roomMsg(room, 0, MSG_STREW_END, PbGameBroadcast.GameRamadanFlutterVirusEndNty.newBuilder()
                    .setSn(strewId).setMyKillVirusCount(caught == null ? 0 : caught).setTotalKillVirusCount(strew.caughtCount())
                    .setVirusCount(strew.quantity - strew.caughtCount())
                    .setTimeSpan((int) ((System.currentTimeMillis() - strew.startTime) / 1000)).build().toByteString()));
        }
    }

    // ---- friends ----

    private Map<String, Object> notifyFrom(int type, long uid) {
        ServerState.User user = state.user(uid);
        return Json.object("type", type, "uid", uid, "name", user == null ? "" : user.name,
                "fid", user == null ? "" : user.avatar, "gendar", user == null ? 0 : user.gendar);
    }

    private byte[] relationOpt(long me, PbGameBuddy.GameBuddyRelationOptReq req) {
        long other = req.getToUin();
        int code = 0;
        synchronized (state) {
            if (state.user(other) == null || other == me) {
                code = RET_ARG_ERROR;
            } else {
                switch (req.getOpt()) {
                    case kApply: {
                        ServerState.Apply theirs = state.pendingApply(other, me);
                        if (state.areFriends(me, other)) {
                            break;
                        }
                        if (theirs != null) {
                            theirs.status = 1;
                            state.befriend(me, other);
                            pushJson(other, notifyFrom(NOTIFY_FRIEND_AGREE, me));
                        } else if (state.pendingApply(me, other) == null) {
                            ServerState.Apply apply = new ServerState.Apply();
                            apply.fromUid = me;
                            apply.toUid = other;
                            apply.content = req.getContent();
                            apply.source = req.getBuddySource().getSource().getNumber();
                            apply.timestamp = System.currentTimeMillis();
                            state.applies.add(apply);
                            Map<String, Object> notify = notifyFrom(NOTIFY_FRIEND_APPLY, me);
                            // The applicant's own friend count: at 0 the room asks to be his or her first friend.
                            notify.put("buddy_count", state.friendsOf(me).size());
                            pushJson(other, notify);
                        }
                        break;
                    }
                    case kAccept: {
                        ServerState.Apply theirs = state.pendingApply(other, me);
                        if (theirs == null && !state.areFriends(me, other)) {
                            code = RET_FAILED;
                            break;
                        }
                        if (theirs != null) {
                            theirs.status = 1;
                        }
                        state.befriend(me, other);
                        pushJson(other, notifyFrom(NOTIFY_FRIEND_AGREE, me));
                        break;
                    }
                    case kIgnore: {
                        ServerState.Apply theirs = state.pendingApply(other, me);
                        if (theirs != null) {
                            theirs.status = 3;
                        }
                        break;
                    }
                    case kUnbuddy:
                        if (state.friendships.remove(ServerState.pairKey(me, other))) {
                            state.loseFriend(me, other);
                            pushJson(other, notifyFrom(NOTIFY_FRIEND_BE_DELETE, me));
                        }
                        break;
                    default:
                        code = RET_ARG_ERROR;
                }
            }
            return PbGameBuddy.GameBuddyRelationOptRsp.newBuilder().setRspHead(head(code))
                    .setStatus(PbGameBuddy.GameBuddyRelationStatus.forNumber(state.relation(me, other)))
                    .setBuddyNumLimit(500).build().toByteArray();
        }
    }

    private PbGameBuddy.GameBuddyOnGameInfo onGameInfo(long uid) {
        ServerState.Room room = state.roomOf(uid);
        if (room == null) {
            return null;
        }
        return PbGameBuddy.GameBuddyOnGameInfo.newBuilder().setUin(uid).setRoomid(room.roomId)
                .setGameid(room.gameId).setRoomname(room.title).build();
    }

    private byte[] buddyList(long me) {
        synchronized (state) {
            PbGameBuddy.GameBuddyGetBuddyListRsp.Builder builder = PbGameBuddy.GameBuddyGetBuddyListRsp.newBuilder()
                    .setRspHead(head(0)).setTimestamp(System.currentTimeMillis());
            for (long friend : state.friendsOf(me)) {
                builder.addUins(friend);
                if (isOnline(friend)) {
                    builder.addOnlineUins(friend);
                }
                PbGameBuddy.GameBuddyOnGameInfo info = onGameInfo(friend);
                if (info != null) {
                    builder.addOnGameInfos(info);
                }
            }
            return builder.build().toByteArray();
        }
    }

    static final int APPLY_PAGE = 20;

    private byte[] applyList(long me, PbGameBuddy.GameBuddyGetApplyListInfoReq req) {
        synchronized (state) {
            PbGameBuddy.GameBuddyGetApplyListInfoRsp.Builder builder = PbGameBuddy.GameBuddyGetApplyListInfoRsp.newBuilder()
                    .setRspHead(head(0));
            boolean received = req.getType() == PbGameBuddy.GameBuddyApplyInfoType.kRecv;
            // One page of APPLY_PAGE requests from the cursor (seq) on; the answer's seq is the next cursor.
            int index = 0;
            for (ServerState.Apply apply : state.applies) {
                long other = received ? apply.fromUid : apply.toUid;
                if ((received ? apply.toUid : apply.fromUid) != me) {
                    continue;
                }
                if (!req.getIsAll() && req.hasStatus() && req.getStatus().getNumber() != apply.status) {
                    continue;
                }
                if (index++ < req.getSeq() || builder.getApplyInfosCount() == APPLY_PAGE) {
                    continue;
                }
                ServerState.User user = state.user(other);
                builder.addApplyInfos(PbGameBuddy.GameBuddyApplyInfo.newBuilder().setUin(other)
                        .setNickname(user == null ? "" : user.name).setAvatar(user == null ? "" : user.avatar)
                        .setStatus(PbGameBuddy.GameBuddyApplyStatus.forNumber(apply.status))
                        .setBuddySource(PbGameBuddy.GameBuddySourceInfo.newBuilder()
                                .setSource(PbGameBuddy.GameBuddySource.forNumber(apply.source)))
                        .setContent(apply.content == null ? "" : apply.content).setTimestamp(apply.timestamp));
            }
            return builder.setSeq(req.getSeq() + builder.getApplyInfosCount()).build().toByteArray();
        }
    }

    private PbHandShake.OnlineStatus onlineStatus(long uid) {
        return isOnline(uid) ? PbHandShake.OnlineStatus.kOnlineStatusForeground : PbHandShake.OnlineStatus.kNotOnline;
    }

    private byte[] gameStatus(long uid) {
        synchronized (state) {
            PbGameBuddy.GameBuddyGetBuddyGameStatusRsp.Builder builder = PbGameBuddy.GameBuddyGetBuddyGameStatusRsp.newBuilder()
                    .setRspHead(head(0)).setOnlineStatus(onlineStatus(uid));
            PbGameBuddy.GameBuddyOnGameInfo info = onGameInfo(uid);
            if (info != null) {
                builder.setGameInfo(info);
            }
            return builder.build().toByteArray();
        }
    }

    private byte[] extraInfo(List<Long> uins) {
        synchronized (state) {
            PbGameBuddy.GameBuddyGameInviteBuddyListRsp.Builder builder = PbGameBuddy.GameBuddyGameInviteBuddyListRsp.newBuilder()
                    .setRspHead(head(0));
            for (long uid : uins) {
                PbGameBuddy.GameBuddyGameInviteInfo.Builder info = PbGameBuddy.GameBuddyGameInviteInfo.newBuilder()
                        .setUin(uid).setOnlineStatus(onlineStatus(uid));
                ServerState.Room room = state.roomOf(uid);
                if (room != null) {
                    info.setRoomid(room.roomId).setGameid(room.gameId).setRoomname(room.title);
                }
                builder.addUserInfos(info);
            }
            return builder.build().toByteArray();
        }
    }

    /** A two-player game invite step (1 cancelled, 2 accepted, 3 accept confirmed) for the other side. */
    private void pushLorneNo(long toUid, int subType, long inviter, long invitee, int inviterSeq, long roomId) {
        pushJson(toUid, Json.object("type", NOTIFY_FRIEND_DOUBLE_GAME, "sub_type", subType, "from_uin", inviter,
                "to_uin", invitee, "from_seq", inviterSeq, "roomid", roomId));
    }

    private byte[] inviteToGame(long me, PbGameBuddy.GameBuddyGameInviteReq req) {
        synchronized (state) {
            Map<String, Object> notify = notifyFrom(NOTIFY_FRIEND_INVITE_ROOM, me);
            notify.put("roomid", req.getRoomid());
            notify.put("gameId", req.getGameid());
            notify.put("guide", false);
            pushJson(req.getToUin(), notify);
            return PbGameBuddy.GameBuddyGameInviteRsp.newBuilder().setRspHead(head(0)).build().toByteArray();
        }
    }

    // ---- chat settings toward a buddy ----

    /** "from:to" to one user's settings toward another; to 0 holds the settings toward all. */
    private final Map<String, PbGameCfg.GameCfgBuddyInfo> buddyConfigs = new HashMap<>();

    private synchronized PbGameCfg.GameCfgBuddyInfo buddyConfig(long from, long to) {
        PbGameCfg.GameCfgBuddyInfo stored = buddyConfigs.get(from + ":" + to);
        return stored != null ? stored : PbGameCfg.GameCfgBuddyInfo.newBuilder().setFromUin(from).setToUin(to).build();
    }

    private synchronized List<PbGameCfg.GameCfgBuddyInfo> buddyConfigsOf(long from) {
        List<PbGameCfg.GameCfgBuddyInfo> list = new ArrayList<>();
        for (PbGameCfg.GameCfgBuddyInfo info : buddyConfigs.values()) {
            if (info.getFromUin() == from && info.getToUin() != 0) {
                list.add(info);
            }
        }
        return list;
    }

    /** Changes the one setting the request selects, toward one buddy or (to_all) toward all. */
    private synchronized byte[] setBuddyConfig(long me, PbGameCfg.GameCfgSetBuddyInfoReq req) {
        PbGameCfg.GameCfgBuddyInfo info = req.getInfo();
        long to = req.getToAll() ? 0 : info.getToUin();
        PbGameCfg.GameCfgBuddyInfo.Builder stored = buddyConfig(me, to).toBuilder();
        switch (info.getSelection()) {
            case kGameInfo_SpecialConcern:
                stored.setSpecialConcern(info.getSpecialConcern());
                break;
            case kGameInfo_NonDisturb:
                stored.setNonDisturb(info.getNonDisturb());
                break;
            case kGameInfo_Invisible2other:
                stored.setInvisible2Other(info.getInvisible2Other());
                break;
            case kGameInfo_AcceptSensitive:
                stored.setAcceptSensitive(info.getAcceptSensitive());
                break;
            default:
                return PbGameCfg.GameCfgSetBuddyInfoRsp.newBuilder().setRspHead(head(RET_ARG_ERROR)).build().toByteArray();
        }
        buddyConfigs.put(me + ":" + to, stored.build());
        return PbGameCfg.GameCfgSetBuddyInfoRsp.newBuilder().setRspHead(head(0)).setToAllInfo(buddyConfig(me, 0))
                .addAllInfoElem(buddyConfigsOf(me)).build().toByteArray();
    }

    // ---- tasks ----

    private final Map<Long, java.util.Set<Integer>> awarded = new HashMap<>();

    private PbGameTask.TaskItem task(long me, PbGameTask.TaskId id, int progress) {
        java.util.Set<Integer> done = awarded.get(me);
        return PbGameTask.TaskItem.newBuilder().setTaskId(id).setCalType(PbGameTask.TaskCalType.kCalTypeDaily)
                .setProgress(progress).setCompleteVar(1).setExp(10)
                .setAwarded(done != null && done.contains(id.getNumber())).build();
    }

    private List<PbGameTask.TaskItem> tasks(long me) {
        List<PbGameTask.TaskItem> list = new ArrayList<>();
        list.add(task(me, PbGameTask.TaskId.kTaskDailyLogin, 1));
        list.add(task(me, PbGameTask.TaskId.kTaskAddFriend, state.friendsOf(me).isEmpty() ? 0 : 1));
        return list;
    }

    private byte[] taskList(long me) {
        synchronized (state) {
            return PbGameTask.GameTaskGetRsp.newBuilder().setRspHead(head(0)).setCheckId(me)
                    .addAllElement(tasks(me)).build().toByteArray();
        }
    }

    private byte[] taskAward(long me, PbGameTask.GameAwardGetReq req) {
        synchronized (state) {
            PbGameTask.TaskItem item = null;
            for (PbGameTask.TaskItem candidate : tasks(me)) {
                if (candidate.getTaskId() == req.getTaskId()) {
                    item = candidate;
                }
            }
            ServerState.User user = state.user(me);
            if (user == null || item == null || item.getAwarded() || item.getProgress() < item.getCompleteVar()) {
                return PbGameTask.GameAwardGetRsp.newBuilder().setRspHead(head(RET_FAILED)).build().toByteArray();
            }
            java.util.Set<Integer> done = awarded.get(me);
            if (done == null) {
                done = new java.util.HashSet<>();
                awarded.put(me, done);
            }
            done.add(req.getTaskId().getNumber());
            // The task's exp is added to the user's; a user level each 100, as the profile reads it.
            int levelsBefore = state.exp(user) / 100;
            user.taskExp += item.getExp();
            int exp = state.exp(user);
            return PbGameTask.GameAwardGetRsp.newBuilder().setRspHead(head(0)).setCheckId(me)
                    .addAllElement(tasks(me))
                    .setLevelInfo(PbGameTask.GameUserLevelInfo.newBuilder().setUid(me).setCurrentLevel(user.level + exp / 100)
                            .setCurrentScore(exp).setCurrentLevelScore(exp / 100 * 100).setNextLevelScore(exp / 100 * 100 + 100)
                            .setUpgrade(exp / 100 > levelsBefore))
                    .build().toByteArray();
        }
    }
}
