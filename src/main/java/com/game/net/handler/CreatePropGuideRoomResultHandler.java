/*
 * Handles the reply to creating a prop guide room. It builds the same GameRoomInfo fields from the
 * room element as the private-room handler does. The Result carries the head's success flag and
 * code, the room id and the built info; handleFailure posts room id 0 and null info.
 */
package com.game.net.handler;

import app.socket.SendMessageListener;
import com.game.model.room.GameRoomInfo;
import com.game.ui.util.RoomBackgroundRes;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.protobuf.PbGameRoomMgr.GameGuideRoomCreateRsp;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;
import com.lanvalix.net.utils.BaseResult;
import game.buddy.convert.GameProtoParser;

import java.util.ArrayList;
import java.util.List;

public class CreatePropGuideRoomResultHandler extends SendMessageListener {

	public CreatePropGuideRoomResultHandler(Object sender) {
		super(sender);
	}

	@Override
	protected void handleFailure(int errorCode) {
		new Result(sender, false, errorCode, 0, null).post();
	}

	@Override
	public void onSuccess(byte[] payload) {
		try {
			GameGuideRoomCreateRsp gamePrivateRoomCreateRsp = GameGuideRoomCreateRsp.parseFrom(payload);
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
			// Background index 0 is used regardless of the room returned.
			gameRoomInfo.bgDrawable = RoomBackgroundRes.getRoomBgRes(0);
			// The room id is read from the session a second time rather than taken from the parsed
			// identity.
			new Result(sender, rspHeadEntity.isSuccess(), rspHeadEntity.code, gamePrivateRoomCreateRsp.getRoomElem().getRoomSession().getRoomId(),
					gameRoomInfo).post();
		} catch (Throwable e) {
			// Any throwable from parsing or building the info is reported as a failure with code
			// 0.
			handleFailure(0);
		}
	}

	public static class Result extends BaseResult {

		public long roomId;
		public GameRoomInfo gameRoomInfo;

		public Result(Object sender, boolean flag, int code, long roomId, GameRoomInfo gameRoomInfo) {
			super(sender, flag, code);
			this.roomId = roomId;
			this.gameRoomInfo = gameRoomInfo;
		}
	}
}
