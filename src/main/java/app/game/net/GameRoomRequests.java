/*
 * Builds and sends game-room requests: choosing, creating and querying rooms, entering and
 * leaving, seats and mics, prop tickets, two-player invitations, blocking, sensitive-text reports,
 * and gift and virus activity events. Most methods build a protobuf message and send its bytes
 * with RequestSender.sendRequest, a numeric command id and a handler that carries the caller's tag
 * and the inputs needed to read the reply. Room-scoped messages wrap GameRoomIdentity through
 * toRoomIdentity, which adds this app's package id. The heartbeat skips RequestSender and goes
 * straight to ConnectionsManager with no handler. getUserExtraInfoList changes the caller's id
 * list, so repeated calls page through it 200 ids at a time.
 */
package app.game.net;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.game.model.room.GameRoomIdentity;
import com.game.model.user.GameBuddyInfo;
import com.game.net.handler.BuyPropTicketInGameRoomHandler;
import com.game.net.handler.ChangePrivateChatRoomTypeAndTitleResultHandler;
import com.game.net.handler.CommonResultHandler;
import com.game.net.handler.CreatePrivateRoomResultHandler;
import com.game.net.handler.CreatePropGuideRoomResultHandler;
import com.game.net.handler.LorneNoAcceptAckHandler;
import com.game.net.handler.LorneNoAcceptHandler;
import com.game.net.handler.LorneNoCreateRoomHandler;
import com.game.net.handler.LorneNoInvalidHandler;
import com.game.net.handler.GameRoomBlockUserHandler;
import com.game.net.handler.GameRoomChooseHandler;
import com.game.net.handler.GameRoomInHandler;
import com.game.net.handler.GameRoomMicOnOffHandler;
import com.game.net.handler.GameRoomPropSelectHandler;
import com.game.net.handler.GameRoomSeatOnOffHandler;
import com.game.net.handler.GameRoomViewerListHandler;
import com.game.net.handler.GetUserExtraInfoMidHandler;
import com.game.net.handler.ReturnPropTicketHandler;
import com.game.net.handler.RoomQueryByIdHandler;
import com.game.net.handler.SnatchGiftHandler;
import com.game.net.handler.SprinkleGiftHandler;
import com.game.net.handler.UseFirecrackerHandler;
import com.game.net.handler.VirusReportEndHandler;
import com.game.util.GameRoomSource;
import com.game.util.log.GameLogger;
import com.game.util.log.RoomLogger;
import com.game.widget.FallingView;
import com.game.widget.VirusInfo;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyLorneNoAcceptAckReq;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyLorneNoAcceptReq;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyLorneNoInvalidReq;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyGameInviteBuddyListReq;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyGameInviteInfo;
import com.lanvalix.model.protobuf.PbGameRoom;
import com.lanvalix.model.protobuf.PbGameRoom.GameChangeRoomGameAndTitleReq;
import com.lanvalix.model.protobuf.PbGameRoom.GameHeartbeatReq;
import com.lanvalix.model.protobuf.PbGameRoom.GameMicOnoffReq;
import com.lanvalix.model.protobuf.PbGameRoom.GamePropBuyTicketReq;
import com.lanvalix.model.protobuf.PbGameRoom.GameRamadanActivityFlutterVirusEndReq;
import com.lanvalix.model.protobuf.PbGameRoom.GameRamadanActivityKillVirusReq;
import com.lanvalix.model.protobuf.PbGameRoom.GameRamadanActivityUseFirecrackerReq;
import com.lanvalix.model.protobuf.PbGameRoom.GameReturnTicketReq;
import com.lanvalix.model.protobuf.PbGameRoom.GameRoomBeginChoosePropReq;
import com.lanvalix.model.protobuf.PbGameRoom.GameRoomBlockReq;
import com.lanvalix.model.protobuf.PbGameRoom.GameRoomInOutReq;
import com.lanvalix.model.protobuf.PbGameRoom.GameRoomMsgHaveSensitiveTextReq;
import com.lanvalix.model.protobuf.PbGameRoom.GameRoomStrewGiftReq;
import com.lanvalix.model.protobuf.PbGameRoom.GameSeatOnoffReq;
import com.lanvalix.model.protobuf.PbGameRoom.GameViewerListReq;
import com.lanvalix.model.protobuf.PbGameRoomMgr.GameGuideRoomCreateReq;
import com.lanvalix.model.protobuf.PbGameRoomMgr.GamePrivateRoomCreateReq;
import com.lanvalix.model.protobuf.PbGameRoomMgr.GamePrivateRoomRightType;
import com.lanvalix.model.protobuf.PbGameRoomMgr.GameRoomChooseReq;
import com.lanvalix.model.protobuf.PbGameRoomMgr.GameRoomCreateReq;
import com.lanvalix.model.protobuf.PbGameRoomMgr.GameRoomPropRoomChooseReq;
import com.lanvalix.model.protobuf.PbGameRoomMgr.GameRoomQueryByIDReq;
import com.lanvalix.model.protobuf.PbLiveCommon;
import com.lanvalix.model.protobuf.PbMessage.MsgHaveSensitiveTextReq;
import com.lanvalix.model.service.MeService;

import app.pref.GameUserPref;

import java.util.ArrayList;
import java.util.List;

import syncbox.micosocket.ConnectionsManager;

public class GameRoomRequests extends RequestSender {
	/**
	 * 选择一个游戏房间
	 * @param tag
	 * @param gameType
	 */
	public static void chooseGameRoom(Object tag,GameType gameType){
		//special logic for candy boom.
		if(GameType.PropCandyBoom == gameType){
			// Candy boom is sent as a prop-room choose request instead of the normal choose
			// command. This two-argument form passes false as forwardKa.
			choosePropRoom(tag, gameType,false);
		}else{
			GameRoomChooseReq.Builder builder = GameRoomChooseReq.newBuilder();
			builder.setPkgId(AppInfoUtils.INSTANCE.getPackageId());
			builder.setGameid(gameType.value);
			GameRoomChooseReq req = builder.build();
			byte[] reqBytes = req.toByteArray();
			// The three chooseGameRoom overloads send the same request; they differ only in the
			// flags given to GameRoomChooseHandler, here a fixed false.
			RequestSender.sendRequest(2097155, reqBytes, new GameRoomChooseHandler(tag,false));
		}
	}

	/**
	 * 选择一个游戏房间
	 * @param tag
	 * @param gameType
	 * @param isH5ClickJoinGameType
	 */
	public static void chooseGameRoom(Object tag,GameType gameType,boolean isH5ClickJoinGameType){
		//special logic for candy boom.
		if(GameType.PropCandyBoom == gameType){
			choosePropRoom(tag, gameType,isH5ClickJoinGameType);
		}else{
			GameRoomChooseReq.Builder builder = GameRoomChooseReq.newBuilder();
			builder.setPkgId(AppInfoUtils.INSTANCE.getPackageId());
			builder.setGameid(gameType.value);
			GameRoomChooseReq req = builder.build();
			byte[] reqBytes = req.toByteArray();
			// isH5ClickJoinGameType is not in the request; only the handler sees it.
			RequestSender.sendRequest(2097155, reqBytes, new GameRoomChooseHandler(tag,isH5ClickJoinGameType));
		}
	}

	/**
	 * Copies roomId and uin from the identity and adds the package id. A null identity throws
	 * NullPointerException on the field access.
	 */
	private static PbLiveCommon.RoomIdentity toRoomIdentity(GameRoomIdentity roomIdentity) {
		return PbLiveCommon.RoomIdentity
				.newBuilder()
				.setRoomId(roomIdentity.roomId)
				.setUin(roomIdentity.uin)
				.setPkgId(AppInfoUtils.INSTANCE.getPackageId())
				.build();
	}

	/**
	 * 请求退出房间
	 * @param tag
	 * @param roomIdentity
	 * @param showExitFailToast 退出房间失败是否toast
	 */
	public static void leaveGameRoom(Object tag,GameRoomIdentity roomIdentity,boolean showExitFailToast){
		GameRoomInOutReq req = GameRoomInOutReq.newBuilder()
				.setRoomSession(toRoomIdentity(roomIdentity))
				.build();
		// The same command id is passed to CommonResultHandler, and showExitFailToast decides
		// whether a failure shows a toast.
		RequestSender.sendRequest(2162691,req.toByteArray(),new CommonResultHandler(tag,2162691,showExitFailToast));
	}

	/**
	 * 请求观众列表
	 * @param tag
	 * @param roomIdentity
	 */
	public static void getViewerList(Object tag,GameRoomIdentity roomIdentity){
		GameViewerListReq req = GameViewerListReq.newBuilder()
				.setRoomSession(toRoomIdentity(roomIdentity))
				.build();
		// The handler keeps the identity so the returned viewer list can be tied to this room.
		RequestSender.sendRequest(2162707,req.toByteArray(),new GameRoomViewerListHandler(tag,roomIdentity));
	}
	
	/**
	 * 请求进入房间
	 * @param tag
	 * @param identity
	 * @param forcedOnlook
	 */
	public static void enterGameRoom(Object tag,GameRoomIdentity identity,boolean forcedOnlook){
		GameRoomInOutReq.Builder builder = GameRoomInOutReq.newBuilder();
		builder.setRoomSession(toRoomIdentity(identity));
		// Only the room session is sent; switchRoom, onlookPrior and from stay unset, unlike
		// joinGameRoomFromSource. forcedOnlook reaches only the handler, and the room source is
		// null.
		RequestSender.sendRequest(2162689, builder.build().toByteArray(), new GameRoomInHandler(tag, identity, forcedOnlook,null));
	}
	
	/**
	 * 选择一个游戏房间
	 * @param tag
	 * @param gameType
	 * @param isH5ClickJoinGameType
	 * @param isClickFromGameDetailPage
	 */
	public static void chooseGameRoom(Object tag,GameType gameType,boolean isH5ClickJoinGameType,boolean isClickFromGameDetailPage){
		//special logic for candy boom.
		if(GameType.PropCandyBoom == gameType){
			choosePropRoom(tag, gameType,isH5ClickJoinGameType,isClickFromGameDetailPage);
		}else{
			GameRoomChooseReq.Builder builder = GameRoomChooseReq.newBuilder();
			builder.setPkgId(AppInfoUtils.INSTANCE.getPackageId());
			builder.setGameid(gameType.value);
			GameRoomChooseReq req = builder.build();
			byte[] reqBytes = req.toByteArray();
			// The detail-page flag goes only to the handler. Candy boom takes the matching
			// four-argument choosePropRoom above so the flag is kept.
			RequestSender.sendRequest(2097155, reqBytes, new GameRoomChooseHandler(tag,isH5ClickJoinGameType,isClickFromGameDetailPage));
		}
	}
	
	/**
	 * 取消双人游戏邀请
	 * @param tag
	 * @param roomId
	 * @param uin
	 * @param toUin
	 * @param seq
	 */
	public static void cancelLorneNoInvite(Object tag,long roomId,long uin,long toUin, int seq){
		GameBuddyLorneNoInvalidReq.Builder builder = GameBuddyLorneNoInvalidReq.newBuilder();
		// The room, both users and the sender's sequence number identify which invitation to
		// cancel, and all four are repeated to the handler.
		builder.setRoomid(roomId);
		builder.setFromUin(uin);
		builder.setToUin(toUin);
		builder.setFromSeq(seq);
		RequestSender.sendRequest(2293773, builder.build().toByteArray(), new LorneNoInvalidHandler(tag,roomId,uin,toUin,seq));
	}

	/**
	 * 上报房间敏感信息
	 * @param tag
	 * @param roomId
	 * @param forbidInfo
	 */
	public static void reportSensitiveRoomMessage(Object tag,long roomId,String forbidInfo) {
		GameLogger.d("sendGameRoomMsgSensitive roomId:" + roomId+", forbidStr:"+forbidInfo);
		// The identity is built from the room id alone; the uin comes from buildGameRoomIdentity.
		GameRoomIdentity roomIdentity = GameRoomIdentity.buildGameRoomIdentity(roomId);
		GameRoomMsgHaveSensitiveTextReq req = GameRoomMsgHaveSensitiveTextReq.newBuilder()
				.setRoomSession(toRoomIdentity(roomIdentity))
				.setUin(MeService.getMeUid())
				.setSensText(forbidInfo)
				.build();
		RequestSender.sendRequest(2162713,req.toByteArray(),new CommonResultHandler(tag, 2162713));
	}

	/**
	 *  请求进入房间
	 * @param tag
	 * @param identity
	 * @param forcedOnlook 强制观看房间
	 * @param gameRoomSource 房间来源类型
	 * @param switchRoom 是否切换房间
	 */
	public static void joinGameRoomFromSource(Object tag,GameRoomIdentity identity,boolean forcedOnlook,GameRoomSource gameRoomSource,boolean switchRoom){
		GameRoomInOutReq.Builder builder = GameRoomInOutReq.newBuilder();
		// forcedOnlook is sent as onlookPrior in the request, while the handler below is given
		// false for its forced-onlook argument and receives the source instead.
		builder.setRoomSession(toRoomIdentity(identity))
				.setSwitchRoom(switchRoom)
				.setOnlookPrior(forcedOnlook);

		// The from field is set only for these two sources. Any other source, including null,
		// leaves it at the protobuf default.
		if(GameRoomSource.SELECT_GAME_TYPE == gameRoomSource || GameRoomSource.GO_PROP_ROOM == gameRoomSource){
			builder.setFrom(PbGameRoom.GameRoomInFrom.kGameRoomInFrom_Go);
		}
		RequestSender.sendRequest(2162689, builder.build().toByteArray(), new GameRoomInHandler(tag, identity, false,gameRoomSource));
	}
		
	/**
	 * 选择道具房间
	 * @param tag
	 * @param gameType
	 * @param forwardKa
	 */
	public static void choosePropRoom(Object tag,GameType gameType,boolean forwardKa,boolean isClickFromGameDetailPage){
		GameRoomPropRoomChooseReq.Builder builder = GameRoomPropRoomChooseReq.newBuilder();
		builder.setPkgId(AppInfoUtils.INSTANCE.getPackageId());
		builder.setGameid(gameType.value);
		GameRoomPropRoomChooseReq req = builder.build();
		byte[] reqBytes = req.toByteArray();
		// Prop rooms use their own choose command but the same handler class as normal rooms.
		RequestSender.sendRequest(2097169, reqBytes, new GameRoomChooseHandler(tag,forwardKa,isClickFromGameDetailPage));
	}
	
	/**
	 * 选择道具房间
	 * @param tag
	 * @param gameType
	 * @param forwardKa
	 */
	public static void choosePropRoom(Object tag,GameType gameType,boolean forwardKa){
		GameRoomPropRoomChooseReq.Builder builder = GameRoomPropRoomChooseReq.newBuilder();
		builder.setPkgId(AppInfoUtils.INSTANCE.getPackageId());
		builder.setGameid(gameType.value);
		GameRoomPropRoomChooseReq req = builder.build();
		byte[] reqBytes = req.toByteArray();
		// Same request as the four-argument form; the handler gets no detail-page flag.
		RequestSender.sendRequest(2097169, reqBytes, new GameRoomChooseHandler(tag,forwardKa));
	}
	
	
	/**
	 * 退出游戏房间
	 * 
	 * @param tag
	 * @param identity
	 * @param showExitToast 根据不同的场景，是否Toast错误信息
	 */
	public static void leaveGameRoomWithResult(Object tag, GameRoomIdentity identity, boolean showExitToast,long data) {
		GameRoomInOutReq req = GameRoomInOutReq.newBuilder()
		.setRoomSession(toRoomIdentity(identity))
		.build();
		// Sends the same request as leaveGameRoom; the extra data value is handed only to
		// CommonResultHandler.
		RequestSender.sendRequest(2162691,
		        req.toByteArray(),
		        new CommonResultHandler(tag, 2162691, showExitToast,data));
	}

	/**
	 * 请求上麦下麦
	 * @param tag
	 * @param identity
	 * @param onOff false下麦  true上麦
	 * @param seatNo
	 */
	public static void setMicOnOff(Object tag,GameRoomIdentity identity,boolean onOff,int seatNo) {
		GameMicOnoffReq.Builder builder = GameMicOnoffReq.newBuilder();
		builder.setAct(onOff);
		builder.setSeatNo(seatNo);
		builder.setRoomSession(toRoomIdentity(identity));
		GameMicOnoffReq req = builder.build();
		byte[] reqBytes = req.toByteArray();
		// The handler gets the on/off flag and identity so it can apply the mic change once the
		// reply confirms it.
		RequestSender.sendRequest(2162693,reqBytes,new GameRoomMicOnOffHandler(tag, onOff, identity));
	}

	/**
	 * 退回道具门票
	 * @param tag
	 * @param identity
	 */
	public static void returnPropTicket(Object tag,GameRoomIdentity identity) {
		GameReturnTicketReq.Builder builder = GameReturnTicketReq.newBuilder();
		builder.setRoomSession(toRoomIdentity(identity));
		GameReturnTicketReq request = builder.build();
		// Only the room session is sent; the handler gets just the tag.
		RequestSender.sendRequest(2162761, request.toByteArray(), new ReturnPropTicketHandler(tag));
	}

	/**
	 * 请求上座位下座位
	 * @param tag
	 * @param identity
	 * @param seatNo 标记坐标位置
	 * @param onOff false下座位 true上座位
	 * @param isAutoMicUp 是否自动上麦
	 */
	public static void setSeatOnOff(Object tag,GameRoomIdentity identity,int seatNo,boolean onOff,boolean isAutoMicUp) {
		GameSeatOnoffReq.Builder builder = GameSeatOnoffReq.newBuilder();
		builder.setSeatNo(seatNo);
		builder.setRoomSession(toRoomIdentity(identity));
		builder.setAct(onOff);
		GameSeatOnoffReq req = builder.build();
		byte[] reqBytes = req.toByteArray();
		// isAutoMicUp is not part of the request; only the handler receives it.
		RequestSender.sendRequest(2162695,reqBytes,new GameRoomSeatOnOffHandler(tag, seatNo, onOff, identity,isAutoMicUp));
	}

	/**
	 * 发送房间心跳包
	 * @param roomIdentity
	 */
	public static void sendHeartbeat(GameRoomIdentity roomIdentity) {
        GameHeartbeatReq req = GameHeartbeatReq.newBuilder()
                .setRoomSession(toRoomIdentity(roomIdentity))
                .build();

		// The heartbeat is sent directly through ConnectionsManager with flags(1) and no response
		// handler, so no reply is processed here.
		ConnectionsManager.getInstance()
				.with(2162697)
		        .buffer(req.toByteArray())
				.flags(1)
				.start();
	}

	public static void queryRoomById(Object tag, long roomId) {
		// Only the room id is sent; no package id or room session is attached.
		GameRoomQueryByIDReq req = GameRoomQueryByIDReq.newBuilder().setRoomid(roomId).build();
		byte[] reqBytes = req.toByteArray();
        RequestSender.sendRequest(2097157, reqBytes, new RoomQueryByIdHandler(tag, roomId));
	}

	public static void createLorneNoRoom(Object tag, long roomId, GameType gameType) {
		// The request carries only the game id and package id. roomId is not sent and reaches only
		// the handler along with the game type.
		GameRoomCreateReq req = GameRoomCreateReq.newBuilder().setGameid(gameType.value).setPkgId(AppInfoUtils.INSTANCE.getPackageId()).build();
		byte[] reqBytes = req.toByteArray();
		RequestSender.sendRequest(2097165, reqBytes, new LorneNoCreateRoomHandler(tag, roomId, gameType));
	}
	
	/**
	 * 接受游戏邀请
	 * @param tag
	 * @param fromSeq
	 * @param fromUin
	 * @param toSeq
	 * @param toUin
	 */
	public static void acceptLorneNo(Object tag,long roomId,long fromUin,long toUin,int fromSeq,int toSeq,long gameType){
		GameBuddyLorneNoAcceptReq.Builder builder = GameBuddyLorneNoAcceptReq.newBuilder();
		builder.setRoomid(roomId);
		builder.setFromUin(fromUin);
		builder.setFromSeq(fromSeq);
		builder.setToUin(toUin);
		builder.setToSeq(toSeq);
		// The game type arrives as a long and is sent unchanged as the game id.
		builder.setGameid(gameType);
		RequestSender.sendRequest(2293775, builder.build().toByteArray(), new LorneNoAcceptHandler(tag,roomId,fromUin,toUin,fromSeq,toSeq,gameType));
	}

	/**
	 * 确认同意双人游戏邀请
	 * @param tag
	 * @param fromSeq
	 * @param fromUin
	 * @param toUin
	 */
	public static void acceptLorneNoAck(Object tag, long roomId,long fromUin, long toUin, int fromSeq) {
		GameBuddyLorneNoAcceptAckReq.Builder builder = GameBuddyLorneNoAcceptAckReq.newBuilder();
		// The sequence number is an int while the room and users are longs; all six request values
		// plus the game id are repeated to the handler.
		builder.setRoomid(roomId);
		builder.setFromUin(fromUin);
		builder.setFromSeq(fromSeq);
		builder.setToUin(toUin);
		// Unlike acceptLorneNo, no toSeq or game id is sent.
		RequestSender.sendRequest(2293777, builder.build().toByteArray(), new LorneNoAcceptAckHandler(tag,roomId,fromUin,toUin,fromSeq));
	}

	public static void blockUserInRoom(Object tag,long roomId, long targetUid,boolean isBlock) {
		// The sender is always the current user; isBlock true asks to block, false to unblock.
		GameLogger.d("sendGameRoomBlockUserReq roomId:" + roomId+", targetUid:"+targetUid+",isBlock:"+isBlock);
		GameRoomBlockReq.Builder builder = GameRoomBlockReq.newBuilder()
				.setUin(MeService.getMeUid())
				.setToUin(targetUid)
				.setBlock(isBlock);
		new GameRoomIdentity();
		// The room identity is derived from the room id alone, as in reportSensitiveRoomMessage.
		GameRoomIdentity roomIdentity = GameRoomIdentity.buildGameRoomIdentity(roomId);
		builder.setRoomSession(toRoomIdentity(roomIdentity));
		RequestSender.sendRequest(2162711,builder.build().toByteArray(),new GameRoomBlockUserHandler(tag,roomId,targetUid,isBlock));
	}

	public static void reportSensitiveMessage(Object tag, long uin, String sensText) {
		GameLogger.d("reportTriggerSensitive toUin:" + uin+", forbidStr:"+sensText);
		// This report is keyed by the two users, with no room session.
		MsgHaveSensitiveTextReq req = MsgHaveSensitiveTextReq.newBuilder()
				.setFromUin(MeService.getMeUid())
				.setToUin(uin)
				.setSensText(sensText)
				.build();
		// The request goes out as 1301, and the handler is given the same id.
		RequestSender.sendRequest(1301,req.toByteArray(),new CommonResultHandler(tag, 1301));
	}

	public static void createPropGuideRoom(Object tag,int gameType) {
		int packageId = AppInfoUtils.INSTANCE.getVersionCode();
		// The game type is sent as a plain int id, with no room session.
		GameGuideRoomCreateReq req = GameGuideRoomCreateReq.newBuilder().setPkgId(packageId).setGameid(gameType).build();
		RequestSender.sendRequest(2097171,req.toByteArray(),new CreatePropGuideRoomResultHandler(tag));
	}

	public static void createPrivateRoom(Object tag, GamePrivateRoomRightType gamePrivateRights, int gameType,String roomTitle) {
		// The enter type "other" and the current time are stored in preferences before the request
		// is sent, so they are recorded whatever the server replies.
		GameUserPref.setEnterType("other");
		GameUserPref.setEnterRoomStartTime(System.currentTimeMillis());
		int packageId = AppInfoUtils.INSTANCE.getVersionCode();
		GamePrivateRoomCreateReq req = GamePrivateRoomCreateReq.newBuilder()
				.setRight(gamePrivateRights)
				.setPkgId(packageId)
				.setGameid(gameType)
				.setRoomTitle(roomTitle)
				.build();
		// The handler is always built with true here.
		RequestSender.sendRequest(2097167, req.toByteArray(), new CreatePrivateRoomResultHandler(tag, true));
	}

	public static void changeRoomGameAndTitle(Object tag, long oldRoomId, int newGameId, String roomTitle,GameRoomIdentity roomIdentity) {
		RoomLogger.d("modify type : roomId: " + oldRoomId +
				" gameId: " + newGameId +
				" topic: " + roomTitle+
				" gameRoomIdentity: " + roomIdentity.uin);
		// The room id is sent both as roomid and inside the room session built from roomIdentity.
		// Nickname and uin come from the current user.
		GameChangeRoomGameAndTitleReq req = GameChangeRoomGameAndTitleReq.newBuilder()
				.setNickname(MeService.getMeUserName())
                .setRoomid(oldRoomId)
                .setGameid(newGameId)
                .setRoomTitle(roomTitle)
				.setRoomSession(toRoomIdentity(roomIdentity))
				.setUin(MeService.getMeUid())
                .build();

		RequestSender.sendRequest(2162715, req.toByteArray(), new ChangePrivateChatRoomTypeAndTitleResultHandler(tag, roomTitle));
	}

	/**
	 * 获取好友信息，每次最多请求200个
	 * @param tag 请求带回上下文
	 * @param contactList 数据缓存
	 * @param growPuid
	 * @param localPuids 待请求的用户id，已请求的会被移除
	 * @param gameList 游戏列表
	 */
	public static void getUserExtraInfoList(Object tag,List<GameBuddyInfo> contactList, List<Long> localPuids, boolean growPuid,List<GameBuddyGameInviteInfo> gameList) {
		// Pages through the caller's id list. With 450 ids, the first 200 are sent and 250 stay in
		// localPuids. With 200 or fewer, the else branch sends all of them and leaves the list
		// empty. An empty list still sends a request with no uins.
		int size = localPuids.size();
		AppLogger.d("getUserExtraInfoList, size:"+size);
		List<Long> sub = new ArrayList<Long>();
		if(size>200){
			sub.addAll(localPuids.subList(0, 200));
			// removeAll drops every occurrence of each sent id, so a duplicate beyond the first
			// 200 is removed too without being sent.
			localPuids.removeAll(sub);
		}else{
			sub.addAll(localPuids);
			localPuids.removeAll(sub);
		}

		GameBuddyGameInviteBuddyListReq.Builder reqBuilder = GameBuddyGameInviteBuddyListReq.newBuilder()
				.addAllUins(sub);

		RequestSender.sendRequest(2293783,reqBuilder.build().toByteArray(),
				new GetUserExtraInfoMidHandler(tag,contactList, growPuid, localPuids,gameList));
	}

	//撒花送礼
	public static void sprinkleGift(Object tag,GameRoomIdentity roomIdentity,int giftId,int times,String avatar) {
		// The display time is derived from the gift count by FallingView.getGiftShowTime, computed
		// once for the log and again for the request.
		GameLogger.d("roomid: " + roomIdentity.roomId + " goodid: " + giftId + " quantity: " + times + " avatar: " + avatar + " showtime: " + FallingView.getGiftShowTime(times));
		GameRoomStrewGiftReq req = GameRoomStrewGiftReq.newBuilder()
				.setRoomSession(toRoomIdentity(roomIdentity))
				.setGoodId(giftId)
				.setQuantity(times)
				.setShowSeconds(FallingView.getGiftShowTime(times))
				.setAvatar(avatar)
				.setNickname(MeService.getMeUserName())
				.build();
		RequestSender.sendRequest(2162719,req.toByteArray(),new SprinkleGiftHandler(tag));
	}

	//抢红包
	public static void snatchGift(Object tag,GameRoomIdentity roomIdentity,long sn,int giftId,int balance,List<VirusInfo> list,boolean killByDml,int goodsUseType,int isMpVirusReportGoodsUse) {
		GameLogger.d("roomid: " + roomIdentity.roomId + " strewId: " + giftId);
		// sn is a long narrowed with an int cast for the request, so values outside int range lose
		// their high bits; the handler keeps the full long.
		GameRamadanActivityKillVirusReq req = GameRamadanActivityKillVirusReq.newBuilder()
				.setRoomSession(toRoomIdentity(roomIdentity))
				.setSn(giftId)
				.setGoodId((int)sn)
				.setKillVirusCount(balance)
				.build();
		// Both snatchGift overloads send identical requests; this one also passes killByDml and
		// isMpVirusReportGoodsUse to the handler.
		RequestSender.sendRequest(2162771, req.toByteArray(), new SnatchGiftHandler(tag, list, sn, killByDml, goodsUseType, isMpVirusReportGoodsUse));
	}

	//抢红包
	public static void snatchGift(Object tag,GameRoomIdentity roomIdentity,long sn,int giftId,int balance,List<VirusInfo> list,int goodsUseType) {
		GameLogger.d("roomid: " + roomIdentity.roomId + " strewId: " + giftId);
		GameRamadanActivityKillVirusReq req = GameRamadanActivityKillVirusReq.newBuilder()
				.setRoomSession(toRoomIdentity(roomIdentity))
				.setSn(giftId)
				.setGoodId((int)sn)
				.setKillVirusCount(balance)
				.build();
		// The shorter overload gives the handler only the virus list, sn and goodsUseType.
		RequestSender.sendRequest(2162771, req.toByteArray(), new SnatchGiftHandler(tag, list, sn, goodsUseType));
	}

	//使用鞭炮
	public static void useFirecracker(Object tag,GameRoomIdentity roomIdentity ,long goodId, boolean killByDml,int goodsUseType,int isMpVirusReportGoodsUse) {
		// The long goodId is narrowed to int for the request, while the handler keeps the long
		// value and the usage flags.
		GameRamadanActivityUseFirecrackerReq req = GameRamadanActivityUseFirecrackerReq.newBuilder()
				.setRoomSession(toRoomIdentity(roomIdentity))
				.setGoodsid((int)goodId)
				.build();
		RequestSender.sendRequest(2162775, req.toByteArray(), new UseFirecrackerHandler(tag, goodId, killByDml, goodsUseType, isMpVirusReportGoodsUse));
	}

	//上报结束抢红包
	public static void endFlutterVirus(Object tag,int strewId, GameRoomIdentity roomIdentity) {
		// strewId is sent in the sn field together with the room session.
		GameRamadanActivityFlutterVirusEndReq req = GameRamadanActivityFlutterVirusEndReq.newBuilder()
				.setSn(strewId)
				.setRoomSession(toRoomIdentity(roomIdentity)).build();
		RequestSender.sendRequest(2162773, req.toByteArray(), new VirusReportEndHandler(tag));
	}

	public static void beginChooseProp(Object tag,GameRoomIdentity roomIdentity) {
		GameRoomBeginChoosePropReq.Builder builder = GameRoomBeginChoosePropReq.newBuilder()
                .setRoomSession(toRoomIdentity(roomIdentity));
		// Only the room session is sent; the handler gets just the tag.
		RequestSender.sendRequest(2162741, builder.build().toByteArray(),new GameRoomPropSelectHandler(tag));
	}

	/**
     * 购买
	 * @param tag
     * @param roomIdentity
     * @param directReduce 是否直接折算用户money
     */
	public static void buyPropTicket(Object tag,GameRoomIdentity roomIdentity, boolean directReduce) {
        // directReduce is sent in the request and is not given to the handler.
        GamePropBuyTicketReq req = GamePropBuyTicketReq.newBuilder()
                .setRoomSession(toRoomIdentity(roomIdentity))
				.setDirectReduce(directReduce)
                .build();
        byte[] data = req.toByteArray();
        RequestSender.sendRequest(2162759, data, new BuyPropTicketInGameRoomHandler(tag));
	}
}
