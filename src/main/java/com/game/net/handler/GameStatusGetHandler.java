/*
 * Decodes the protobuf reply about a friend's online and game status into a GameBuddyInfo and
 * posts it. isLorneNo and gameType are the caller's values passed straight through, and friendUid
 * is set on every Result after construction because the constructor has no parameter for it. A
 * non-zero response-head code is posted as a failure with that code. A parse exception is logged
 * and posted as failure 0.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;

import base.common.logger.AppLogger;

import com.game.model.user.GameBuddyInfo;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.net.utils.BaseResult;

/**
 * A friend's presence and game: idle when in no room, offline too (an invite waits for them).
 * With lorneNo the chat goes on to start a double game of gameType.
 */
public class GameStatusGetHandler extends SendMessageListener {
    private long userId;
    private boolean isLorneNo;
    private GameType gameType;

    public GameStatusGetHandler(Object sender, long userId, boolean isLorneNo, GameType gameType) {
        super(sender);
        this.userId = userId;
        this.isLorneNo = isLorneNo;
        this.gameType = gameType;
    }

    @Override
    protected void handleFailure(int errorCode) {
        Result result = new Result(sender, false, errorCode, null, isLorneNo, gameType);
        result.friendUid = userId;
        result.post();
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            PbGameBuddy.GameBuddyGetBuddyGameStatusRsp rsp = PbGameBuddy.GameBuddyGetBuddyGameStatusRsp.parseFrom(data);
            // The head code is checked before any field is read, so a refused request never yields
            // a half-filled GameBuddyInfo.
            if (rsp.getRspHead().getCode() != 0) {
                handleFailure(rsp.getRspHead().getCode());
                return;
            }
            GameBuddyInfo gameBuddyInfo = new GameBuddyInfo();
            gameBuddyInfo.uid = userId;
            gameBuddyInfo.onlineStatus = rsp.getOnlineStatus();
            // Room, name and game are set only when game info is present, so without it they keep
            // GameBuddyInfo's own initial values.
            if (rsp.hasGameInfo()) {
                gameBuddyInfo.roomId = rsp.getGameInfo().getRoomid();
                gameBuddyInfo.roomName = rsp.getGameInfo().getRoomname();
                // The game id is narrowed from long to int before GameType.valueOf maps it.
                gameBuddyInfo.setGameType(GameType.valueOf((int) rsp.getGameInfo().getGameid()));
            }
            // idle is derived solely from the room id. Game info naming room 12 gives idle false,
            // while roomid 0 gives idle true whatever the online status is.
            gameBuddyInfo.idle = gameBuddyInfo.roomId == 0;
            Result result = new Result(sender, true, 0, gameBuddyInfo, isLorneNo, gameType);
            result.friendUid = userId;
            result.post();
        } catch (Throwable t) {
            AppLogger.e(t);
            handleFailure(0);
        }
    }

    public static class Result extends BaseResult {
        public GameBuddyInfo gameBuddyInfo;
        public boolean isLorneNo;
        public GameType gameType;
        // the uid asked about, so a chat applies only its own peer's status; no request asks for the prop guide
        public long friendUid;
        public boolean isNeedPropGuide;

        public Result(Object sender, boolean flag, int errorCode, GameBuddyInfo gameBuddyInfo, boolean isLorneNo, GameType gameType) {
            super(sender, flag, errorCode);
            this.gameBuddyInfo = gameBuddyInfo;
            this.isLorneNo = isLorneNo;
            this.gameType = gameType;
        }
    }
}
