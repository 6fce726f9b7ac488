/*
 * Turns server responses into the app's response and model beans: protobuf bytes for most methods,
 * and a JSON string for car data. Each byte-based parser decodes with the generated parseFrom,
 * usually copies the response head through Pb2Javabean.toRspHeadEntity, and then copies fields
 * onto a new bean. Nested messages are turned back into bytes with toByteArray and passed to the
 * other parsers, so a room response flows through parseSeatInfo into parseUserInfo, and room lists
 * go through parseRoomIdentity. The parse methods catch any Throwable and log it, then return null
 * or a partly filled bean, so callers must check the result. All methods are static and share no
 * state.
 */
package game.buddy.convert;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.game.model.room.GamePropInfo;
import com.game.model.room.GameRoomIdentity;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameSeatInfo;
import com.game.model.room.GameStatus;
import com.game.model.room.GameUserStatus;
import com.game.model.task.GameTask;
import com.game.model.task.GameTaskId;
import com.game.model.task.GameTaskProgressType;
import com.game.model.task.GameTaskUserLevelInfo;
import com.game.model.user.BackTimeUser;
import com.game.model.user.CarInfo;
import com.game.model.user.GameCarInfo;
import com.game.model.user.GameUserInfo;
import com.game.model.user.SelectFriendBean;
import com.game.net.rspmodel.BackTimeUserRsp;
import com.game.net.rspmodel.CloneUserRsp;
import com.game.net.rspmodel.GameMicOnOffRsp;
import com.game.net.rspmodel.GameRoomChooseRsp;
import com.game.net.rspmodel.GameRoomQueryByIdRsp;
import com.game.net.rspmodel.GameRoomViewerListRsp;
import com.game.net.rspmodel.GameTaskRsp;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.util.RoomBackgroundRes;
import com.game.util.log.GameLogger;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lanvalix.common.logger.SocketLog;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.protobuf.PbGameRoom;
import com.lanvalix.model.protobuf.PbGameRoomMgr;
import com.lanvalix.model.protobuf.PbGameTask;
import com.lanvalix.model.protobuf.PbLiveCommon;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.model.vo.user.Gendar;

import java.util.ArrayList;
import java.util.List;

public class GameProtoParser {

	/**
	 * Maps goodsId to propId, coins to propPrice and quantity to remainderCount, keeping the input
	 * order. It never returns null: when the input list is empty, the result is an empty list.
	 */
	private static List<GamePropInfo> convertPropInfos(List<PbGameRoom.GameRoomPropInfo> gameRoomPropInfos) {
		List<GamePropInfo> propInfos = new ArrayList<GamePropInfo>();
		if (!ObjectUtils.isEmptyCollection(gameRoomPropInfos)) {
			for (int i = 0; i < gameRoomPropInfos.size(); i++) {
				GamePropInfo gamePropInfo = new GamePropInfo();
				gamePropInfo.propId = gameRoomPropInfos.get(i).getGoodsId();
				gamePropInfo.propPrice = gameRoomPropInfos.get(i).getCoins();
				gamePropInfo.remainderCount = gameRoomPropInfos.get(i).getQuantity();
				propInfos.add(gamePropInfo);
			}
		}
		return propInfos;
	}

	/**
	 * Builds a CloneUserRsp holding the response head and one SelectFriendBean per random entry.
	 * If parseFrom fails, the result stays null. If a later step throws, the bean that was already
	 * created is returned with only some of its fields set.
	 */
	public static CloneUserRsp parseRandomAvatarRsp(byte[] data) {
		CloneUserRsp cloneUserRsp = null;
		try {
			PbGameBuddy.GameBuddyGetBuddyRandomAvatarRsp gameBuddyGetBuddyRandomAvatarRsp = PbGameBuddy.GameBuddyGetBuddyRandomAvatarRsp.parseFrom(data);
			cloneUserRsp = new CloneUserRsp();
			cloneUserRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameBuddyGetBuddyRandomAvatarRsp.getRspHead());
			List<PbGameBuddy.GameBuddyRandomInfo> gameBuddyRandomInfoList = gameBuddyGetBuddyRandomAvatarRsp.getRandomInfoList();
			List<SelectFriendBean> selectFriendBeans = new ArrayList<>();
			// When there are no entries, selectFriendBeans is set to an empty list rather than
			// left unset, so callers can iterate it without a null check.
			if (ObjectUtils.isNotEmptyCollection(gameBuddyRandomInfoList)) {
				for (PbGameBuddy.GameBuddyRandomInfo gameBuddyRandomInfo : gameBuddyRandomInfoList) {
					SelectFriendBean selectFriendBean = new SelectFriendBean();
					selectFriendBean.friendUid = gameBuddyRandomInfo.getUin();
					selectFriendBean.name = gameBuddyRandomInfo.getNickname();
					selectFriendBean.userAvatar = gameBuddyRandomInfo.getAvatar();
					selectFriendBeans.add(selectFriendBean);
				}
			}
			cloneUserRsp.selectFriendBeans = selectFriendBeans;
		} catch (Throwable e) {
			AppLogger.e(e);
		}
		return cloneUserRsp;
	}

	/**
	 * Fills the same friend list as parseRandomAvatarRsp and also fills in the chosen clone user's
	 * buddy count, avatar, nickname and id. Null is returned only when the bytes cannot be
	 * decoded.
	 */
	public static CloneUserRsp parseSelectBuddyAvatarRsp(byte[] data) {
		CloneUserRsp cloneUserRsp = null;
		try {
			PbGameBuddy.GameBuddySelectBuddyAvatarRsp gameBuddySelectBuddyAvatarRsp = PbGameBuddy.GameBuddySelectBuddyAvatarRsp.parseFrom(data);
			cloneUserRsp = new CloneUserRsp();
			cloneUserRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameBuddySelectBuddyAvatarRsp.getRspHead());
			List<PbGameBuddy.GameBuddyRandomInfo> gameBuddyRandomInfoList = gameBuddySelectBuddyAvatarRsp.getRandomInfoList();
			// These clone fields are copied whether or not the response head reports success. A
			// failed response therefore carries the message's default values.
			cloneUserRsp.cloneUserFriendsCount = gameBuddySelectBuddyAvatarRsp.getBuddyNum();
			cloneUserRsp.cloneUserAvatar = gameBuddySelectBuddyAvatarRsp.getAvatar();
			cloneUserRsp.cloneUserName = gameBuddySelectBuddyAvatarRsp.getNickname();
			cloneUserRsp.cloneUserId = gameBuddySelectBuddyAvatarRsp.getCloneUserid();
			List<SelectFriendBean> selectFriendBeans = new ArrayList<>();
			if (ObjectUtils.isNotEmptyCollection(gameBuddyRandomInfoList)) {
				for (PbGameBuddy.GameBuddyRandomInfo gameBuddyRandomInfo : gameBuddyRandomInfoList) {
					SelectFriendBean selectFriendBean = new SelectFriendBean();
					selectFriendBean.friendUid = gameBuddyRandomInfo.getUin();
					selectFriendBean.name = gameBuddyRandomInfo.getNickname();
					selectFriendBean.userAvatar = gameBuddyRandomInfo.getAvatar();
					selectFriendBeans.add(selectFriendBean);
				}
			}
			cloneUserRsp.selectFriendBeans = selectFriendBeans;
		} catch (Throwable e) {
			AppLogger.e(e);
		}
		return cloneUserRsp;
	}

	/**
	 * Returns the response head and stream id. On any failure it logs to the socket log, prints
	 * the stack trace and returns null.
	 */
	public static GameMicOnOffRsp parseMicOnOffRsp(byte[] microRsp) {
		try {
			PbGameRoom.GameMicOnoffRsp gameMicOnoffRsp = PbGameRoom.GameMicOnoffRsp.parseFrom(microRsp);
			GameMicOnOffRsp gameMicOnOffRsp = new GameMicOnOffRsp();
			gameMicOnOffRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameMicOnoffRsp.getRspHead());
			gameMicOnOffRsp.streamId = gameMicOnoffRsp.getStreamId();
			return gameMicOnOffRsp;
		} catch (Throwable e) {
			SocketLog.e(e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Decodes a standalone RoomIdentity message into room id, stream id and uin. The room list
	 * parsers call it on the room session of each room.
	 */
	public static GameRoomIdentity parseRoomIdentity(byte[] bytes) {
		try {
			PbLiveCommon.RoomIdentity roomIdentity = PbLiveCommon.RoomIdentity.parseFrom(bytes);
			GameRoomIdentity gameRoomIdentity = new GameRoomIdentity();
			gameRoomIdentity.roomId = roomIdentity.getRoomId();
			gameRoomIdentity.streamId = roomIdentity.getStreamId();
			gameRoomIdentity.uin = roomIdentity.getUin();
			return gameRoomIdentity;
		} catch (Throwable e) {
			GameLogger.e(e);
		}
		return null;
	}

	/**
	 * Converts the single room element of a choose response into a GameRoomInfo. It does this
	 * without checking the head's success flag, so a failed response still yields room fields
	 * filled from default values.
	 */
	public static GameRoomChooseRsp parseRoomChooseRsp(byte[] bytes) {
		try {
			PbGameRoomMgr.GameRoomChooseRsp gameRoomChooseRsp = PbGameRoomMgr.GameRoomChooseRsp.parseFrom(bytes);
			PbGameRoomMgr.GameRoomInfo gameRoomInfoPb = gameRoomChooseRsp.getRoomElem();
			GameRoomChooseRsp _gameRoomChooseRsp = new GameRoomChooseRsp();
			_gameRoomChooseRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameRoomChooseRsp.getRspHead());
			GameRoomInfo gameRoomInfo = new GameRoomInfo();
			// The nested session is written back to bytes and parsed again. If that inner parse
			// fails, parseRoomIdentity logs and returns null, so gameRoomIdentity is null while
			// the rest of the room is still filled.
			gameRoomInfo.gameRoomIdentity = parseRoomIdentity(gameRoomInfoPb.getRoomSession().toByteArray());
			gameRoomInfo.gameType = GameType.valueOf(gameRoomInfoPb.getGameType());
			gameRoomInfo.roomName = gameRoomInfoPb.getTitle();
			gameRoomInfo.gameCover = gameRoomInfoPb.getCoverFid();
			gameRoomInfo.maxUserCount = gameRoomInfoPb.getMaxPlayer();
			gameRoomInfo.currentUserCount = gameRoomInfoPb.getPlayer();
			List<String> userAvatarList = new ArrayList<>();
			// The avatar URLs are copied into a new ArrayList. The bean then holds its own
			// modifiable list instead of the message's read-only view.
			userAvatarList.addAll(gameRoomInfoPb.getAvatarElemList());
			gameRoomInfo.userAvatarList = userAvatarList;
			// The background is always resource index 0, whatever the room or game type.
			gameRoomInfo.bgDrawable = RoomBackgroundRes.getRoomBgRes(0);
			_gameRoomChooseRsp.gameRoomInfo = gameRoomInfo;
			return _gameRoomChooseRsp;
		} catch (Throwable e) {
			GameLogger.e(e);
		}
		return null;
	}

	/**
	 * Same room mapping as parseRoomChooseRsp, but it reads the room field and fills it only on
	 * success.
	 */
	public static GameRoomQueryByIdRsp parseRoomQueryByIdRsp(byte[] bytes) {
		try {
			PbGameRoomMgr.GameRoomQueryByIDRsp gameRoomQueryByIDRsp = PbGameRoomMgr.GameRoomQueryByIDRsp.parseFrom(bytes);
			GameRoomQueryByIdRsp gameRoomQueryByIdRsp = new GameRoomQueryByIdRsp();
			gameRoomQueryByIdRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameRoomQueryByIDRsp.getRspHead());
			// On a failed head, gameRoomInfo is left unset and the response is still returned.
			// Callers must read rspHeadEntity before touching the room.
			if (gameRoomQueryByIdRsp.rspHeadEntity.isSuccess()) {
				PbGameRoomMgr.GameRoomInfo gameRoomInfoPb = gameRoomQueryByIDRsp.getRoom();
				GameRoomInfo gameRoomInfo = new GameRoomInfo();
				gameRoomInfo.gameRoomIdentity = parseRoomIdentity(gameRoomInfoPb.getRoomSession().toByteArray());
				gameRoomInfo.gameType = GameType.valueOf(gameRoomInfoPb.getGameType());
				gameRoomInfo.roomName = gameRoomInfoPb.getTitle();
				gameRoomInfo.gameCover = gameRoomInfoPb.getCoverFid();
				gameRoomInfo.maxUserCount = gameRoomInfoPb.getMaxPlayer();
				gameRoomInfo.currentUserCount = gameRoomInfoPb.getPlayer();
				List<String> userAvatarList = new ArrayList<>();
				userAvatarList.addAll(gameRoomInfoPb.getAvatarElemList());
				gameRoomInfo.userAvatarList = userAvatarList;
				gameRoomInfo.bgDrawable = RoomBackgroundRes.getRoomBgRes(0);
				gameRoomQueryByIdRsp.gameRoomInfo = gameRoomInfo;
			}
			return gameRoomQueryByIdRsp;
		} catch (Throwable e) {
			AppLogger.e(e);
		}
		return null;
	}

	/**
	 * Builds the task list from a task query. It also records whether any daily task is complete
	 * but has not yet been rewarded.
	 */
	public static GameTaskRsp parseTaskRsp(byte[] bytes) {
		try {
			PbGameTask.GameTaskGetRsp getRsp = PbGameTask.GameTaskGetRsp.parseFrom(bytes);
			GameTaskRsp gameTaskRsp = new GameTaskRsp();
			gameTaskRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(getRsp.getRspHead());
			// The null check on the head guards the isSuccess call. A failed or missing head
			// returns the bean with only rspHeadEntity set, and isResetTask keeps its default.
			if (ObjectUtils.isNotNull(gameTaskRsp.rspHeadEntity) && gameTaskRsp.rspHeadEntity.isSuccess()) {
				long checkId = getRsp.getCheckId();
				List<GameTask> gameTaskList = new ArrayList<>();
				boolean isHasNoFinishTask = false;
				List<PbGameTask.TaskItem> taskItems = getRsp.getElementList();
				if (ObjectUtils.isNotEmptyCollection(taskItems)) {
					for (PbGameTask.TaskItem taskItem : taskItems) {
						GameTask gameTask = new GameTask();
						// Protocol enums are turned into app enums by their wire number, not by
						// name.
						gameTask.gameTaskId = GameTaskId.valueOf(taskItem.getTaskId().getNumber());
						gameTask.gameTaskProgressType = GameTaskProgressType.valueOf(taskItem.getCalType().getNumber());
						gameTask.progress = taskItem.getProgress();
						gameTask.complete = taskItem.getCompleteVar();
						gameTask.exp = taskItem.getExp();
						gameTask.isAwarded = taskItem.getAwarded();
						// Every task from one response gets the same checkId, taken from the
						// response rather than from the item.
						gameTask.checkId = checkId;
						// For example, a task that isComplete, has type Daily and has isAwarded
						// false sets the flag. The flag is computed before the check() filter
						// below, so a task that check() rejects can still set it.
						if (gameTask.isComplete() && GameTaskProgressType.Daily == gameTask.gameTaskProgressType && !gameTask.isAwarded) {
							isHasNoFinishTask = true;
						}
						// Tasks that fail check() are dropped from gameTaskList, so the list can
						// be shorter than the response's element list.
						if (gameTask.check()) {
							gameTaskList.add(gameTask);
						}
					}
				}
				// isResetTask is set only on this success path. It tells callers that gameTaskList
				// replaces the full task set.
				gameTaskRsp.isResetTask = true;
				gameTaskRsp.isHasNoFinishTask = isHasNoFinishTask;
				gameTaskRsp.gameTaskList = gameTaskList;
			}
			return gameTaskRsp;
		} catch (Throwable e) {
			AppLogger.e(e);
		}
		return null;
	}

	/**
	 * Parses the reply to an award claim. It builds the task list with the same mapping and
	 * check() filter as parseTaskRsp, but sets neither isResetTask nor isHasNoFinishTask.
	 */
	public static GameTaskRsp parseAwardRsp(byte[] bytes) {
		try {
			PbGameTask.GameAwardGetRsp getRsp = PbGameTask.GameAwardGetRsp.parseFrom(bytes);
			GameTaskRsp gameTaskRsp = new GameTaskRsp();
			gameTaskRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(getRsp.getRspHead());
			if (ObjectUtils.isNotNull(gameTaskRsp.rspHeadEntity) && gameTaskRsp.rspHeadEntity.isSuccess()) {
				long checkId = getRsp.getCheckId();
				List<GameTask> gameTaskList = new ArrayList<>();
				List<PbGameTask.TaskItem> taskItems = getRsp.getElementList();
				if (ObjectUtils.isNotEmptyCollection(taskItems)) {
					for (PbGameTask.TaskItem taskItem : taskItems) {
						GameTask gameTask = new GameTask();
						gameTask.gameTaskId = GameTaskId.valueOf(taskItem.getTaskId().getNumber());
						gameTask.gameTaskProgressType = GameTaskProgressType.valueOf(taskItem.getCalType().getNumber());
						gameTask.progress = taskItem.getProgress();
						gameTask.complete = taskItem.getCompleteVar();
						gameTask.exp = taskItem.getExp();
						gameTask.isAwarded = taskItem.getAwarded();
						gameTask.checkId = checkId;
						if (gameTask.check()) {
							gameTaskList.add(gameTask);
						}
					}
				}
				gameTaskRsp.gameTaskList = gameTaskList;
				// Level info is optional in the message. When hasLevelInfo is false,
				// gameTaskUserLevelInfo keeps its default and callers must not assume a level
				// change.
				if (getRsp.hasLevelInfo()) {
					PbGameTask.GameUserLevelInfo gameUserLevelInfoPB = getRsp.getLevelInfo();
					GameTaskUserLevelInfo gameTaskUserLevelInfo = new GameTaskUserLevelInfo();
					gameTaskUserLevelInfo.uid = gameUserLevelInfoPB.getUid();
					gameTaskUserLevelInfo.currentLevel = gameUserLevelInfoPB.getCurrentLevel();
					gameTaskUserLevelInfo.currentScore = gameUserLevelInfoPB.getCurrentScore();
					gameTaskUserLevelInfo.currentLevelScore = gameUserLevelInfoPB.getCurrentLevelScore();
					gameTaskUserLevelInfo.nextLevelScore = gameUserLevelInfoPB.getNextLevelScore();
					// isUpGrade comes straight from the server's upgrade flag. This parser does
					// not compare the scores itself.
					gameTaskUserLevelInfo.isUpGrade = gameUserLevelInfoPB.getUpgrade();
					gameTaskRsp.gameTaskUserLevelInfo = gameTaskUserLevelInfo;
				}
			}
			return gameTaskRsp;
		} catch (Throwable e) {
			AppLogger.e(e);
		}
		return null;
	}

	/**
	 * Unlike the other parsers, this one lets InvalidProtocolBufferException reach the caller.
	 * parseSeatInfo relies on that to fail the whole seat when the user info cannot be decoded.
	 */
	public static GameUserInfo parseUserInfo(byte[] bytes) throws InvalidProtocolBufferException {
		PbGameRoom.GameUserInfo pbGameUserInfo = PbGameRoom.GameUserInfo.parseFrom(bytes);
		GameUserInfo userInfo = new GameUserInfo();
		userInfo.uid = pbGameUserInfo.getUid();
		userInfo.userAvatar = pbGameUserInfo.getAvatar();
		userInfo.userName = pbGameUserInfo.getNickname();
		userInfo.gendar = Gendar.valueOf(pbGameUserInfo.getGender());
		// The birthday goes through setBirthday instead of a field assignment, so any conversion
		// in that setter applies here too.
		userInfo.setBirthday(pbGameUserInfo.getBirthday());
		userInfo.vipLevel = pbGameUserInfo.getQuarterVipLevel();
		userInfo.headFrameFid = pbGameUserInfo.getHeadFrame();
		userInfo.additional = pbGameUserInfo.getAdditional();
		return userInfo;
	}

	/**
	 * Converts each viewer entry with toUserInfo, which works on the parsed message directly
	 * without a byte round trip. It leaves rspHeadEntity unset, so callers cannot read success
	 * from this bean.
	 */
	public static GameRoomViewerListRsp parseViewerListRsp(byte[] data) {
		try {
			PbGameRoom.GameViewerListRsp gameViewerListRsp = PbGameRoom.GameViewerListRsp.parseFrom(data);
			GameRoomViewerListRsp gameRoomViewerListRsp = new GameRoomViewerListRsp();
			List<GameUserInfo> userInfoList = new ArrayList<>();
			List<PbGameRoom.GameUserInfo> pbGameUserInfoList = gameViewerListRsp.getUserInfoList();
			if (ObjectUtils.isNotEmptyCollection(pbGameUserInfoList)) {
				for (PbGameRoom.GameUserInfo pbGameUserInfo : pbGameUserInfoList) {
					GameUserInfo userInfo = toUserInfo(pbGameUserInfo);
					if (ObjectUtils.isNotNull(userInfo)) {
						userInfoList.add(userInfo);
					}
				}
			}
			gameRoomViewerListRsp.gameUserInfoList = userInfoList;
			return gameRoomViewerListRsp;
		} catch (Throwable e) {
			AppLogger.e(e);
		}
		return null;
	}


	/**
	 * Collects the room and game state a user gets on entering a room: status enums, privacy and
	 * rights, props, seats, countdown, session and viewer count.
	 */
	public static InGameRoomRsp parseInRoomRsp(byte[] bytes) {
		try {
			PbGameRoom.GameRoomInRsp gameRoomInRsp = PbGameRoom.GameRoomInRsp.parseFrom(bytes);
			InGameRoomRsp inGameRoomRsp = new InGameRoomRsp();
			inGameRoomRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameRoomInRsp.getRspHead());
			inGameRoomRsp.roomStatus = gameRoomInRsp.getRoomStatus();
			inGameRoomRsp.gameUserStatus = GameUserStatus.valueOf(gameRoomInRsp.getUserStatus());
			inGameRoomRsp.gameStatus = GameStatus.valueOf(gameRoomInRsp.getGameStatus());
			inGameRoomRsp.isPrivate = gameRoomInRsp.getIsPrivate();
			inGameRoomRsp.createUin = gameRoomInRsp.getCreateUin();
			inGameRoomRsp.gamePrivateRoomRightType = gameRoomInRsp.getRight();
			inGameRoomRsp.isGcc = gameRoomInRsp.getIsGcc();
			// convertPropInfos never returns null, so gamePropInfoList is at least an empty list.
			inGameRoomRsp.gamePropInfoList = convertPropInfos(gameRoomInRsp.getPropInfoList());
			inGameRoomRsp.gamePropActivityLink = gameRoomInRsp.getPropUrl();
			List<GameSeatInfo> gameSeatInfoList = new ArrayList<>();
			List<PbGameRoom.GameSeatInfo> pbGameSeatInfoList = gameRoomInRsp.getSeatElemList();
			if (ObjectUtils.isNotEmptyCollection(pbGameSeatInfoList)) {
				for (PbGameRoom.GameSeatInfo seatInfo : pbGameSeatInfoList) {
					// Each seat is written back to bytes and parsed by parseSeatInfo. A seat that
					// fails to parse comes back null and is skipped, so seat order is kept but
					// gaps are closed up.
					GameSeatInfo gameSeatInfo = parseSeatInfo(seatInfo.toByteArray());
					if (ObjectUtils.isNotNull(gameSeatInfo)) {
						gameSeatInfoList.add(gameSeatInfo);
					}
				}
			}

			inGameRoomRsp.gameSeatInfoList = gameSeatInfoList;
			inGameRoomRsp.countDown = gameRoomInRsp.getCountdown();
			inGameRoomRsp.session = gameRoomInRsp.getSession();
			inGameRoomRsp.viewerNum = gameRoomInRsp.getViewerNum();
			// The message's roomid field is stored as inOtherRoomId.
			inGameRoomRsp.inOtherRoomId = gameRoomInRsp.getRoomid();
			return inGameRoomRsp;
		} catch (Throwable e) {
			GameLogger.e(e);
		}
		return null;
	}

	/**
	 * Maps seat number, status, mic flag and stream id. It decodes the nested user through
	 * parseUserInfo, whose exception is caught here, so a bad user payload makes the whole seat
	 * null rather than leaving a seat without a user.
	 */
	public static GameSeatInfo parseSeatInfo(byte[] bytes) {
		try {
			PbGameRoom.GameSeatInfo pbGameSeatInfo = PbGameRoom.GameSeatInfo.parseFrom(bytes);
			GameSeatInfo gameSeatInfo = new GameSeatInfo();
			gameSeatInfo.seatNum = pbGameSeatInfo.getSeatNo();
			gameSeatInfo.gameUserStatus = GameUserStatus.valueOf(pbGameSeatInfo.getStatus());
			gameSeatInfo.gameUserInfo = parseUserInfo(pbGameSeatInfo.getUserInfo().toByteArray());
			gameSeatInfo.isMic = pbGameSeatInfo.getIsMic();
			gameSeatInfo.streamId = pbGameSeatInfo.getStreamId();
			return gameSeatInfo;
		} catch (Throwable e) {
			GameLogger.e(e);
		}
		return null;
	}

	/**
	 * Copies the same fields as parseUserInfo, but from a message that has already been parsed. No
	 * decoding step can fail here, and the result is never null.
	 */
	public static GameUserInfo toUserInfo(PbGameRoom.GameUserInfo pbGameUserInfo) {
		GameUserInfo userInfo = new GameUserInfo();
		userInfo.uid = pbGameUserInfo.getUid();
		userInfo.userAvatar = pbGameUserInfo.getAvatar();
		userInfo.userName = pbGameUserInfo.getNickname();
		userInfo.gendar = Gendar.valueOf(pbGameUserInfo.getGender());
		userInfo.setBirthday(pbGameUserInfo.getBirthday());
		userInfo.vipLevel = pbGameUserInfo.getQuarterVipLevel();
		userInfo.headFrameFid = pbGameUserInfo.getHeadFrame();
		userInfo.additional = pbGameUserInfo.getAdditional();
		return userInfo;
	}

	// "cars" may hold either an array of cars or a single car object
	public static GameCarInfo parseCarInfo(String carRGJson) {
		// Returns null for a blank input or the literal text "null". The same happens when the
		// JSON cannot be parsed or the "cars" node cannot be read, because the catch below returns
		// null too.
		try {
			if (ObjectUtils.isNotBlank(carRGJson) && !"null".equals(carRGJson)) {
				JsonObjectWrapper json = new JsonObjectWrapper(carRGJson);
				JsonObjectWrapper carJson = json.getNode("cars");
				GameCarInfo gameCarInfo = new GameCarInfo();
				List<CarInfo> carInfoList = new ArrayList<>();
				// For example, "cars" holding an array of two objects yields two CarInfo entries
				// in array order. A single object yields a list of exactly one.
				if (carJson.isArray()) {
					int arrLen = carJson.arraySize();
					for (int i = 0; i < arrLen; i++) {
						JsonObjectWrapper carJson_i = carJson.getArrayNode(i);
						CarInfo carInfo = new CarInfo();
						// The keys oil, fid, light, goodsId and level are read the same way in
						// both branches. Changing a key name means changing both branches.
						carInfo.oil = carJson_i.getInt("oil");
						carInfo.carFid = carJson_i.getString("fid");
						carInfo.lightFid = carJson_i.getString("light");
						carInfo.goodsId = carJson_i.getInt("goodsId");
						carInfo.level = carJson_i.getInt("level");
						carInfoList.add(carInfo);
					}
				} else {
					CarInfo carInfo = new CarInfo();
					carInfo.oil = carJson.getInt("oil");
					carInfo.carFid = carJson.getString("fid");
					carInfo.lightFid = carJson.getString("light");
					carInfo.goodsId = carJson.getInt("goodsId");
					carInfo.level = carJson.getInt("level");
					carInfoList.add(carInfo);
				}
				gameCarInfo.carInfos = carInfoList;
				return gameCarInfo;
			}
		} catch (Throwable e) {
			AppLogger.e(e);
		}
		return null;
	}

	/**
	 * Maps the lost-buddy list into BackTimeUser beans. Null is returned only when parseFrom
	 * fails; after that, any later failure returns the partly filled bean.
	 */
	public static BackTimeUserRsp parseLossBuddyListRsp(byte[] data) {
		BackTimeUserRsp backTimeUserRsp = null;
		try {
			PbGameBuddy.GameBuddyGetLossBuddyListRsp gameBuddyGetLossBuddyListRsp = PbGameBuddy.GameBuddyGetLossBuddyListRsp.parseFrom(data);
			backTimeUserRsp = new BackTimeUserRsp();
			backTimeUserRsp.rspHeadEntity = Pb2Javabean.toRspHeadEntity(gameBuddyGetLossBuddyListRsp.getRspHead());
			List<PbGameBuddy.GameBuddyLossInfo> gameBuddyLossInfos = gameBuddyGetLossBuddyListRsp.getBuddyInfoList();
			List<BackTimeUser> backTimeUsers = new ArrayList<>();
			if (ObjectUtils.isEmptyCollection(backTimeUsers)) {
				// Each loss entry becomes one BackTimeUser, with uin as uid and the server's
				// status and loss type kept as raw values.
				for (PbGameBuddy.GameBuddyLossInfo info:gameBuddyLossInfos) {
					BackTimeUser backTimeUser = new BackTimeUser();
					backTimeUser.uid = info.getUin();
					backTimeUser.lossStatus = info.getStatus();
					backTimeUser.userId = info.getUserId();
					backTimeUser.avatar = info.getAvatar();
					backTimeUser.nickname= info.getNickname();
					backTimeUser.lossType = info.getLossType();
					backTimeUsers.add(backTimeUser);
				}
			}
			backTimeUserRsp.backTimeUserList = backTimeUsers;
		} catch (Throwable e) {
			AppLogger.e(e);
		}
		return backTimeUserRsp;
	}
}
