/*
 * Handles the reply to creating a private game room. onSuccess parses the reply, builds a
 * GameRoomInfo from the room element, and posts a Result with the head's success flag, code, room
 * id and that info. handleFailure posts a failure with room id 0 and no info. isRetry is passed
 * through unchanged on both paths.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import com.game.model.room.GameRoomInfo;
import com.game.ui.util.RoomBackgroundRes;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.protobuf.PbGameRoomMgr.GamePrivateRoomCreateRsp;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;
import com.lanvalix.net.utils.BaseResult;
import game.buddy.convert.GameProtoParser;

import java.util.ArrayList;
import java.util.List;

public class CreatePrivateRoomResultHandler extends SendMessageListener {

	private boolean isRetry = false;

	public CreatePrivateRoomResultHandler(Object sender, boolean isRetry) {
		super(sender);
		this.isRetry = isRetry;
	}

	@Override
	protected void handleFailure(int errorCode) {
		new Result(sender, false, errorCode, 0, null, isRetry).post();
	}

	@Override
	public void onSuccess(byte[] payload) {
		try {
			GamePrivateRoomCreateRsp gamePrivateRoomCreateRsp = GamePrivateRoomCreateRsp.parseFrom(payload);
			RspHeadEntity rspHeadEntity = Pb2Javabean.toRspHeadEntity(gamePrivateRoomCreateRsp.getRspHead());
			GameRoomInfo gameRoomInfo = new GameRoomInfo();
			// The room session is serialized back to bytes so GameProtoParser can decode it into
			// the room identity.
			gameRoomInfo.gameRoomIdentity = GameProtoParser.parseRoomIdentity(gamePrivateRoomCreateRsp.getRoomElem().getRoomSession().toByteArray());
			gameRoomInfo.gameType = GameType.valueOf(gamePrivateRoomCreateRsp.getRoomElem().getGameType());
			gameRoomInfo.roomName = gamePrivateRoomCreateRsp.getRoomElem().getTitle();
			gameRoomInfo.gameCover = gamePrivateRoomCreateRsp.getRoomElem().getCoverFid();
			gameRoomInfo.maxUserCount = gamePrivateRoomCreateRsp.getRoomElem().getMaxPlayer();
			gameRoomInfo.currentUserCount = gamePrivateRoomCreateRsp.getRoomElem().getPlayer();
			// Copied into a new ArrayList, so GameRoomInfo holds its own list rather than the
			// protobuf's.
			List<String> userAvatarList = new ArrayList<>();
			userAvatarList.addAll(gamePrivateRoomCreateRsp.getRoomElem().getAvatarElemList());
			gameRoomInfo.userAvatarList = userAvatarList;
			// Every room created here gets background index 0.
			gameRoomInfo.bgDrawable = RoomBackgroundRes.getRoomBgRes(0);
			new Result(sender, rspHeadEntity.isSuccess(), rspHeadEntity.code, gamePrivateRoomCreateRsp.getRoomElem().getRoomSession().getRoomId(),
					gameRoomInfo, isRetry).post();
		} catch (Throwable e) {
			handleFailure(0);
		}
	}

	public static class Result extends BaseResult {

		public long roomId;
		public GameRoomInfo gameRoomInfo;
		public boolean isRetry = false;

		public Result(Object sender, boolean flag, int code, long roomId, GameRoomInfo gameRoomInfo, boolean isRetry) {
			super(sender, flag, code);
			this.roomId = roomId;
			this.gameRoomInfo = gameRoomInfo;
			this.isRetry = isRetry;
		}
	}
}
