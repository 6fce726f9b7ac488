/*
 * Static helpers for two-player game invites that travel as chat messages; each invite message
 * carries an extension entity with a status, game id, room id and a wait time in seconds. Most
 * checks load the message from NewMessageService and, while its status is Init, compare the whole
 * seconds since the message timestamp with that wait time, using server time when the connection
 * has it and the local clock otherwise. Expiring an invite sets it to Invalid, saves it with
 * updateChatMessage and then calls LorneNoCountDownService.notifyPendingConv. Other methods leave
 * game rooms, handle game push messages, score a finished game and send a new invite over the
 * socket connection.
 */
package lorneno.countdown;

import android.util.LruCache;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.room.GameRank;
import com.game.model.room.GameRoomIdentity;
import com.game.model.room.GameRoomInfo;
import com.game.msg.MsgExtensionBuilder;
import com.game.sys.GameWebLinkHandler;
import com.game.ui.GameRoomStateUtils;
import com.game.ui.util.LorneNoEvent;
import com.game.ui.util.event.GameEventType;
import com.game.util.LorneNoLogger;
import com.game.util.log.GameLogger;
import com.lanvalix.MimiApplication;
import com.lanvalix.data.model.GameType;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.md.sso.GameNotify;
import com.lanvalix.md.sso.GameNotifyType;
import com.lanvalix.md.sso.SinglePointReceiver;
import com.lanvalix.micosocket.ChatMessageSender;
import com.lanvalix.micosocket.MsgEntityFactory;
import com.lanvalix.micosocket.PushNotifyHandler;
import com.lanvalix.micosocket.SendTarget;
import com.lanvalix.model.protobuf.convert.JavaBean2Pb;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.LorneNoInviteMsgStatus;
import com.lanvalix.model.vo.newmsg.MsgLorneNoInviteEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgRspEntity;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.sys.outpage.AppLinkLogger;
import com.lanvalix.dialog.ProgressDialog;

import app.game.net.GameRoomRequests;
import app.game.download.GameErrorHandler;
import app.game.info.GameInfoManager;
import app.pref.GameTimeUidPref;
import app.pref.GameUserPref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import syncbox.micosocket.ConnectionsManager;
import syncbox.micosocket.sdk.data.MicoReason;
import syncbox.micosocket.sdk.tcp.listener.OnSendMessageListener;

public class LorneNoInviteHelper {

	/**
	 * Keys are an event's toString and values the millisecond time it was last recorded; the
	 * LruCache keeps at most 10 keys, so an older key drops out once ten newer distinct events
	 * have been stored.
	 */
	private static LruCache<String, Long> recentEvents = new LruCache<String, Long>(10);

	public static long lastInviteTime=0L;

	/**
	 * Returns true when an event with the same string form was recorded less than 1000 ms ago,
	 * otherwise records the current time and returns false; a null event is never a duplicate.
	 */
	public static boolean isDuplicateEvent(LorneNoEvent gameEvent) {
		if (ObjectUtils.isNotNull(gameEvent)) {
			String incomingEvent = gameEvent.toString();
			Long sentMillis = recentEvents.get(incomingEvent);
			// A duplicate returns before the put, so the window is measured from the last accepted
			// copy: stored at 0 ms, a copy at 600 ms is rejected, and a copy at 1100 ms is
			// accepted and stored.
			if (ObjectUtils.isNotNull(sentMillis) && (System.currentTimeMillis() - sentMillis) < 1000) {
				LorneNoLogger.logDebug("LorneNoEvent isSameMsg:"+incomingEvent);
				return true;
			}
			recentEvents.put(incomingEvent, System.currentTimeMillis());
		}
		return false;
	}

	/**
	 * 邀请消息内容判断
	 */
	public static boolean isInviteStillWaiting(MsgEntity msgEntity) {
		// Returns true only for an invite message whose status is Init and whose wait time has not
		// yet run out; null, other message types and any other status give false.
		if (ObjectUtils.isNotNull(msgEntity)) {
			try {
				if (ChatType.DOUBLE_GAME_INVITE.equals(msgEntity.msgType)) {
					MsgLorneNoInviteEntity lorneNoInviteEntity = (MsgLorneNoInviteEntity) msgEntity.extensionData;
					if (LorneNoInviteMsgStatus.Init.equals(lorneNoInviteEntity.lorneNoInviteMsgStatus)) {
						long diffs = System.currentTimeMillis();
						if (ConnectionsManager.getInstance().isHasServerTime()) {
							diffs = ConnectionsManager.getInstance().getServerTime();
						}
						// Integer division drops the milliseconds; with waitTime 30, a message
						// 10,000 ms old gives 10 and is still waiting, while one 30,500 ms old
						// gives 30 and is not.
						long diffTime = (diffs - msgEntity.timestamp) / 1000;
						// A negative difference means the timestamp lies ahead of the clock; it
						// counts as expired only when falling back to the local clock, while with
						// server time it still counts as waiting.
						return !(diffTime >= lorneNoInviteEntity.waitTime || (diffTime < 0 && !ConnectionsManager.getInstance().isHasServerTime()));
					}
				}
			} catch (Throwable e) {
				AppLogger.error(e);
			}
		}
		return false;
	}


	/**
	 * 修改上一条倒计时保存到数据库
	 */
	public static void expireInvites(List<String> inviteMsgIds) {
		// The try wraps the whole loop, so an exception on one id also skips every id after it.
		if (ObjectUtils.isNotEmptyCollection(inviteMsgIds)) {
			try {
				for (String lorneNoMsgId : inviteMsgIds) {
					MsgEntity pendingMsg = NewMessageService.getInstance().getMsgEntity(lorneNoMsgId);
					if (ObjectUtils.isNotNull(pendingMsg) && ChatType.DOUBLE_GAME_INVITE.equals(pendingMsg.msgType)) {
						MsgLorneNoInviteEntity inviteEntity = (MsgLorneNoInviteEntity) pendingMsg.extensionData;
						if (LorneNoInviteMsgStatus.Init == inviteEntity.lorneNoInviteMsgStatus) {
							// Only Init invites sent by this user are made Invalid and cancelled;
							// received Init invites are left unchanged.
							if (pendingMsg.direction == ChatDirection.SEND) {
								inviteEntity.lorneNoInviteMsgStatus = LorneNoInviteMsgStatus.Invalid;
								NewMessageService.getInstance().updateChatMessage(pendingMsg);
								LorneNoCountDownService.notifyPendingConv(pendingMsg.msgId);

								// The server cancel uses the invite's room id, this user's uid,
								// the conversation id and the message seq, and is sent after the
								// local state has been saved.
								GameRoomRequests.cancelLorneNoInvite("", inviteEntity.roomId, MeService.getMeUid(), pendingMsg.convId, pendingMsg.seq);
							}
						} else {
							LorneNoCountDownService.notifyPendingConv(pendingMsg.msgId);
						}
					}
				}
			} catch (Throwable e) {
				AppLogger.error(e);
			}
		}
	}

	/**
	 * 推送
	 * 收到或者发送双人游戏邀请
	 */
	public static void notifyInviteReceived(MsgEntity pendingMsg) {
		// A notification is shown only for an invite that is still waiting, while the main screen
		// is visible, no game is in the foreground and the user is not viewing that conversation.
		if (ObjectUtils.isNotNull(pendingMsg) && ChatType.DOUBLE_GAME_INVITE == pendingMsg.msgType && PushNotifyHandler.isMainVisible() && !PushNotifyHandler.isGamingInForeground() && !NewMessageService.getInstance().isThisConv(pendingMsg.convId) && isInviteStillWaiting(pendingMsg)) {
			MsgLorneNoInviteEntity inviteEntity = (MsgLorneNoInviteEntity) pendingMsg.extensionData;
			String gameName = null;
			if (ObjectUtils.isNotNull(inviteEntity)) {
				gameName = GameInfoManager.getGameName((int) inviteEntity.gameId);
			}

			// When the game id has no known name, the method returns without notifying.
			if (ObjectUtils.isBlank(gameName)) {//无效的游戏数据
				return;
			}
			String title = pendingMsg.fromNick;
			String content = ResUtils.getFormattedString(R.string.string_double_game_msg_recv_pre, gameName);
			UserProfileVO profile = UserInfoCacheHelper.getUserInfoById(pendingMsg.convId);
			// The sender's cached avatar URL goes into the notification; an empty string is used
			// when the profile is not cached.
			String soundUrl = ObjectUtils.isNotNull(profile) ? profile.getAvatar() : "";//通知用户头像
			// The deep link opens the chat with convId.
			String pushDeeplink = GameWebLinkHandler.buildChatUrl(pendingMsg.convId);

			if (ObjectUtils.isNotBlank(content)) {
				AppLinkLogger.logAppLink("pushlink is main link:" + pushDeeplink);
				SinglePointReceiver.sendGameNotify(AppInfoUtils.getAppContext(),
						new GameNotify(GameNotifyType.NOTIFY_DOUBLE_GAME_INVITE_MSG, 0L, soundUrl, title, content, ResUtils.getStringOrEmpty(R.string.string_friends_apply_inner_tip), pushDeeplink));
			}

		}
	}

	public static GameRoomInfo buildGameRoomInfo(long roomId, long convId, GameType gameType) {
		// The room identity comes from roomId alone, and the player cap is fixed at two.
		GameRoomInfo gameRoomInfo = new GameRoomInfo();
		gameRoomInfo.gameRoomIdentity = GameRoomIdentity.buildGameRoomIdentity(roomId);
		gameRoomInfo.gameType = gameType;
		gameRoomInfo.maxUserCount = 2;//游戏最大人数2人
		return gameRoomInfo;
	}

	/**
	 * 设置邀请数据模无效
	 */
	public static void expireInviteById(long lorneNoMsgId) {
		// The numeric id is turned into the string key used by the message store; a missing
		// message is handled by the null check in expireInvite.
		MsgEntity pendingMsg = NewMessageService.getInstance().getMsgEntity(String.valueOf(lorneNoMsgId));
		expireInvite(pendingMsg);
	}

	/**
	 * 离开房间
	 *
	 * @param isFixLeave 游戏中也离开房间
	 */
	public static void leaveCurrentRoom(boolean isFixLeave) {

		Long roomId = GameUserPref.getCurrentRoomId();
		// The logged flag is the negation of the return condition below, so it shows whether a
		// leave request will be sent.
		LorneNoLogger.logDebug("checkNotLogoutRoom getCurrentGameRoomId1:" + roomId + " flag: " + (!ObjectUtils.isZeroLong(roomId) && (!GameRoomStateUtils.INSTANCE.isGaming() || isFixLeave)));
		// Returns when the stored room id is zero, or when a game is in progress and isFixLeave is
		// false; with isGaming true and isFixLeave true the room is still left.
		if (ObjectUtils.isZeroLong(roomId) || !(!GameRoomStateUtils.INSTANCE.isGaming() || isFixLeave)) {//不离开房间
			return;
		}
		// The leave request names this user's uid and the stored room id.
		GameRoomIdentity roomIdentity = new GameRoomIdentity();
		roomIdentity.uin = MeService.getMeUid();
		roomIdentity.roomId = roomId;
		GameRoomRequests.leaveGameRoom("", roomIdentity, false);
	}

	/**
	 * 是否有倒计时数据
	 */
	public static boolean hasCountingDownInvite(List<String> inviteMsgIds) {
		// Returns true as soon as any listed invite, sent or received, is Init and still inside
		// its wait time, using the same strict comparison as isInviteStillWaiting.
		if (ObjectUtils.isNotEmptyCollection(inviteMsgIds)) {
			try {
				LorneNoLogger.logDebug("limitHasGameInviteCountDown msgIds:" + inviteMsgIds);
				for (String lorneNoMsgId : inviteMsgIds) {
					MsgEntity pendingMsg = NewMessageService.getInstance().getMsgEntity(lorneNoMsgId);
					if (ObjectUtils.isNotNull(pendingMsg) && ChatType.DOUBLE_GAME_INVITE.equals(pendingMsg.msgType)) {
						MsgLorneNoInviteEntity inviteEntity = (MsgLorneNoInviteEntity) pendingMsg.extensionData;
						if (LorneNoInviteMsgStatus.Init == inviteEntity.lorneNoInviteMsgStatus) {
							long currTime = System.currentTimeMillis();
							if (ConnectionsManager.getInstance().isHasServerTime()) {
								currTime = ConnectionsManager.getInstance().getServerTime();
							}
							long betweenTime = (currTime - pendingMsg.timestamp) / 1000;
							if (betweenTime < inviteEntity.waitTime && (betweenTime >= 0 || ConnectionsManager.getInstance().isHasServerTime())) {
								return true;
							}

						}
					}
				}
			} catch (Throwable e) {
				AppLogger.error(e);
			}
		}
		return false;
	}

	/**
	 * 修改上一条倒计时保存到数据库
	 */
	public static void expireInvite(MsgEntity pendingMsg) {
		// Only Init invites change, so calling this again on an expired invite does nothing;
		// unlike expireInvites it checks no direction and sends no server cancel.
		if (ObjectUtils.isNotNull(pendingMsg) && ChatType.DOUBLE_GAME_INVITE == pendingMsg.msgType) {
			MsgLorneNoInviteEntity inviteEntity = (MsgLorneNoInviteEntity) pendingMsg.extensionData;
			if (LorneNoInviteMsgStatus.Init == inviteEntity.lorneNoInviteMsgStatus) {
				inviteEntity.lorneNoInviteMsgStatus = LorneNoInviteMsgStatus.Invalid;
				NewMessageService.getInstance().updateChatMessage(pendingMsg);

				// When notifyPendingConv returns false, an update event is posted for the
				// conversation instead.
				if (!LorneNoCountDownService.notifyPendingConv(pendingMsg.msgId)) {
					LorneNoEvent.postEvent(pendingMsg.convId, pendingMsg.msgId,
							GameEventType.DOUBLE_GAME_UPDATE_MSG);
				}
			}
		}
	}


    /**
     * 离开房间
     *
     * @param isFixLeave     游戏中也离开房间
     */
    public static void leaveCurrentRoomAt(boolean isFixLeave, long extraLeaveTime) {

		// Same checks as leaveCurrentRoom, but the request goes through leaveGameRoomWithResult
		// and carries extraLeaveTime.
		Long roomId = GameUserPref.getCurrentRoomId();
		LorneNoLogger.logDebug("checkNotLogoutRoom getCurrentGameRoomId1:" + roomId + " flag: " + (!ObjectUtils.isZeroLong(roomId) && (!GameRoomStateUtils.INSTANCE.isGaming() || isFixLeave)));
		if (ObjectUtils.isZeroLong(roomId) || !(!GameRoomStateUtils.INSTANCE.isGaming() || isFixLeave)) {//不离开房间
			return;
		}
		GameRoomIdentity roomIdentity = new GameRoomIdentity();
		roomIdentity.uin = MeService.getMeUid();
		roomIdentity.roomId = roomId;
		GameRoomRequests.leaveGameRoomWithResult("", roomIdentity, false, extraLeaveTime);
	}

	public static MsgEntity getMsgEntityByCookie(long cookie, long gameType, ChatDirection direction) {
		// The game type is narrowed to int for the cookie lookup.
		return NewMessageService.getInstance().getMsgEntityForCookie(cookie, (int) gameType, direction);
	}

	public static void leaveRoomByIdAt(long gameType, boolean isFixLeave, long extraLeaveTime) {
		// The first argument is used directly as the id of the room to leave, rather than the
		// stored current room id.
		Long roomId = gameType;
		LorneNoLogger.logDebug("checkNotLogoutRoom getCurrentGameRoomId2:" + roomId + " flag: " + (!ObjectUtils.isZeroLong(roomId) && (!GameRoomStateUtils.INSTANCE.isGaming() || isFixLeave)));
		if (ObjectUtils.isZeroLong(roomId) || !(!GameRoomStateUtils.INSTANCE.isGaming() || isFixLeave)) {//不离开房间
			return;
		}
		GameRoomIdentity roomIdentity = new GameRoomIdentity();
		roomIdentity.uin = MeService.getMeUid();
		roomIdentity.roomId = roomId;
		GameRoomRequests.leaveGameRoomWithResult("", roomIdentity, false, extraLeaveTime);
	}

	public static void leaveRoomAtTime(long gameType, long leaveTime) {
		// isFixLeave is false, so nothing is sent while a game is in progress.
		leaveRoomByIdAt(gameType, false, leaveTime);
	}

	public static void leaveCurrentRoomAtTime(long leaveTime) {
		leaveCurrentRoomAt(false, leaveTime);
	}

    public static void leaveCurrentRoomIfIdle() {
        leaveCurrentRoom(false);
    }

	public static void updateInviteStatus(MsgEntity pendingMsg, LorneNoInviteMsgStatus status) {
    	// Null is ignored; the status is written only when the invite is still Init, so a second
    	// call with another status has no effect.
    	if(ObjectUtils.isNull(pendingMsg)) {
    		return;
	    }

		if (ChatType.DOUBLE_GAME_INVITE.equals(pendingMsg.msgType)) {
			MsgLorneNoInviteEntity inviteEntity = (MsgLorneNoInviteEntity) pendingMsg.extensionData;
			if (LorneNoInviteMsgStatus.Init == inviteEntity.lorneNoInviteMsgStatus) {
				//修改邀请状态
				inviteEntity.lorneNoInviteMsgStatus = status;
				NewMessageService.getInstance().updateChatMessage(pendingMsg);
				// When notifyPendingConv returns false, a partial update is sent for the
				// conversation currently open.
				if (!LorneNoCountDownService.notifyPendingConv(pendingMsg.msgId)) {
					ChattingEventBus.sendPartUpdate(NewMessageService.getInstance().getCurrentConvId(), pendingMsg.msgId);
				}
			}
		}
	}


    /**
     * 是否有该游戏未过期的已发送邀请
     */
    public static boolean hasPendingSentInvite(List<String> inviteMsgIds, GameType gameTypeValue) {
		// Like hasCountingDownInvite, but only invites this user sent for the given game id count.
		if (ObjectUtils.isNotEmptyCollection(inviteMsgIds)) {
			try {
				for (String inviteMsgId : inviteMsgIds) {
					MsgEntity pendingMsg = NewMessageService.getInstance().getMsgEntity(inviteMsgId);
					if (ObjectUtils.isNotNull(pendingMsg) && ChatType.DOUBLE_GAME_INVITE.equals(pendingMsg.msgType)) {

						MsgLorneNoInviteEntity inviteEntity = (MsgLorneNoInviteEntity) pendingMsg.extensionData;
						if (LorneNoInviteMsgStatus.Init == inviteEntity.lorneNoInviteMsgStatus && ChatDirection.SEND == pendingMsg.direction && inviteEntity.gameId == gameTypeValue.value) {
							long currTime = System.currentTimeMillis();
							if (ConnectionsManager.getInstance().isHasServerTime()) {
								currTime = ConnectionsManager.getInstance().getServerTime();
							}
							long betweenTime = (currTime - pendingMsg.timestamp) / 1000;
							if (betweenTime < inviteEntity.waitTime && (betweenTime >= 0 || ConnectionsManager.getInstance().isHasServerTime())) {
								return true;
							}
						}

					}
				}
			} catch (Throwable e) {
				AppLogger.error(e);
			}
		}
		return false;
	}

    /**
     * Walks a copy of the ids from last to first; every live Init invite is subscribed to the
     * countdown service, but each one after the first live one reached is expired first.
     */
    public static void processInviteList(CopyOnWriteArrayList<String> inviteMsgIds) {
		try {
			if (ObjectUtils.isNotEmptyCollection(inviteMsgIds)) {
				List<String> msgQueue = new ArrayList<>();
				msgQueue.addAll(inviteMsgIds);
				// Example: ids [a, b, c] all live leaves c counting down, while b and a are made
				// Invalid and still subscribed.
				Collections.reverse(msgQueue);
				int hasInviteCount = 0;
				for (String pendingMsgId : msgQueue) {
					MsgEntity pendingMsg = NewMessageService.getInstance().getMsgEntity(pendingMsgId);
					if (ObjectUtils.isNotNull(pendingMsg) && ChatType.DOUBLE_GAME_INVITE.equals(pendingMsg.msgType)) {

						MsgLorneNoInviteEntity inviteEntity = (MsgLorneNoInviteEntity) pendingMsg.extensionData;
						if (LorneNoInviteMsgStatus.Init == inviteEntity.lorneNoInviteMsgStatus) {
							long currTime = System.currentTimeMillis();
							if (ConnectionsManager.getInstance().isHasServerTime()) {
								currTime = ConnectionsManager.getInstance().getServerTime();
							}
							long betweenTime = (currTime - pendingMsg.timestamp) / 1000;
							// This check uses <= waitTime, so an invite exactly waitTime seconds
							// old counts as live here, unlike the strict < used elsewhere.
							if (betweenTime <= inviteEntity.waitTime && (betweenTime >= 0 || ConnectionsManager.getInstance().isHasServerTime())) {

								if (hasInviteCount != 0) {
									expireInvite(pendingMsg);
								}
								hasInviteCount = 1;
								LorneNoCountDownService.getInstance().subscribe(pendingMsg.msgId);

							} else {//过期的倒计时
								// A timed-out invite is marked Invalid directly, without posting
								// an update event.
								inviteEntity.lorneNoInviteMsgStatus = LorneNoInviteMsgStatus.Invalid;
								NewMessageService.getInstance().updateChatMessage(pendingMsg);
								LorneNoCountDownService.notifyPendingConv(pendingMsg.msgId);
							}
						} else {//无效掉队列
							LorneNoCountDownService.notifyPendingConv(pendingMsg.msgId);
						}
					}
				}
			}
		} catch (Throwable e) {
			AppLogger.error(e);
		}
	}

	/**
	 * A missing message throws inside the try and ends with only a log entry.
	 */
	public static void checkInviteTimeout(String msgId) {
		try {
			MsgEntity pendingMsg = NewMessageService.getInstance().getMsgEntity(msgId);
			if (ChatType.DOUBLE_GAME_INVITE.equals(pendingMsg.msgType)) {
				MsgLorneNoInviteEntity inviteEntity = (MsgLorneNoInviteEntity) pendingMsg.extensionData;
				if (LorneNoInviteMsgStatus.Init == inviteEntity.lorneNoInviteMsgStatus) {
					long currTime = System.currentTimeMillis();
					if (ConnectionsManager.getInstance().isHasServerTime()) {
						currTime = ConnectionsManager.getInstance().getServerTime();
					}
					long betweenTime = (currTime - pendingMsg.timestamp) / 1000;
					// Expiry needs more than waitTime seconds: with waitTime 30 an invite exactly
					// 30 s old stays Init here, although isInviteInvalid already reports it
					// invalid.
					if (betweenTime > inviteEntity.waitTime || (betweenTime < 0 && !ConnectionsManager.getInstance().isHasServerTime())) {
						inviteEntity.lorneNoInviteMsgStatus = LorneNoInviteMsgStatus.Invalid;
						NewMessageService.getInstance().updateChatMessage(pendingMsg);
						LorneNoLogger.logDebug("checkLorneNoMsgNotSub ubSubMsgCountDown 1");
						LorneNoCountDownService.notifyPendingConv(pendingMsg.msgId);
						// The invalid event is posted after the countdown notification, whatever
						// notifyPendingConv returned.
						LorneNoEvent.postEvent(pendingMsg.convId, pendingMsg.msgId,
								GameEventType.DOUBLE_GAME_INVALID_MSG);

					}
				} else {
					LorneNoLogger.logDebug("checkLorneNoMsgNotSub ubSubMsgCountDown 2");
					LorneNoCountDownService.notifyPendingConv(pendingMsg.msgId);
				}
			}
		} catch (Throwable e) {
			AppLogger.error(e);
		}
	}

	/**
	 * 双人游戏推送处理
	 */
	public static void onDoublePushMsg(int doubleMsgType, long cookie, long gameType, int id, long roomId){
		// Every push is ignored while a game is in progress; types 1, 2 and 3 are handled and any
		// other value does nothing.
		try {
			LorneNoLogger.logInfo("onLorneNoPushMsg isForeRunning:" + MimiApplication.getInstance().isInForeground()
					+ ",isGaming:" + GameRoomStateUtils.INSTANCE.isGaming());

			if (!GameRoomStateUtils.INSTANCE.isGaming()) {
				if(doubleMsgType==1){
					// Type 1 finds a received invite by cookie and id, expires it and posts an
					// invalid event.
					MsgEntity msgEntity = getMsgEntityByCookie(cookie, id, ChatDirection.RECV);
					LorneNoLogger.logDebug("邀请已失效,msgEntity:" + ObjectUtils.isNotNull(msgEntity));
					if (ObjectUtils.isNotNull(msgEntity)) {
						expireInvite(msgEntity);//回包过期信息
						LorneNoEvent.postEvent(msgEntity.convId, msgEntity.msgId,
								GameEventType.DOUBLE_GAME_INVALID_MSG);
					}
				}else if(doubleMsgType==2){
					// Type 2 looks up a sent invite using gameType as the chat id, and
					// acknowledges with acceptLorneNoAck only if that conversation is open, the
					// invite is not invalid and the app is in the foreground.
					MsgEntity msgEntity = getMsgEntityAt(gameType, id, ChatDirection.SEND);
					LorneNoLogger.logDebug("被邀请者已经接受邀请,msgEntity:" + ObjectUtils.isNotNull(msgEntity) + ",isForeRunning:" + MimiApplication.getInstance().isInForeground());
					//当为前台
					if (NewMessageService.getInstance().isThisConv(gameType)
							&& !isInviteInvalid(msgEntity)
							&& MimiApplication.getInstance().isInForeground()) {
						GameRoomRequests.acceptLorneNoAck("", roomId, cookie, gameType, id);
					}
				}else if(doubleMsgType==3){
					// Type 3 finds a received invite by cookie and posts an acknowledgement event
					// carrying cookie, roomId and id when the invite is not invalid and the app is
					// in the foreground.
					MsgEntity msgEntity = getMsgEntityByCookie(cookie, id, ChatDirection.RECV);
					LorneNoLogger.logDebug("邀请者确认被邀请者邀请,msgEntity:" + ObjectUtils.isNotNull(msgEntity) + ",isForeRunning:" + MimiApplication.getInstance().isInForeground());
					//当为前台
					if (ObjectUtils.isNotNull(msgEntity)
							&& !isInviteInvalid(msgEntity)
							&& MimiApplication.getInstance().isInForeground()) {
						LorneNoEvent.postEvent(cookie, roomId, id, GameEventType.DOUBLE_GAME_INVITE_ACK);
					}
				}
			}
		} catch (Throwable e) {
			GameLogger.error(e);
		}
	}

	/**
	 * A null message counts as invalid, while a message of another type is not; an invite is
	 * invalid when marked Invalid, or when it is Init and its wait time has run out (>=), and any
	 * other status gives false.
	 */
	public static boolean isInviteInvalid(MsgEntity pendingMsg) {
		if (ObjectUtils.isNotNull(pendingMsg)) {
			if (ChatType.DOUBLE_GAME_INVITE == pendingMsg.msgType) {
				MsgLorneNoInviteEntity inviteEntity = (MsgLorneNoInviteEntity) pendingMsg.extensionData;
				if (LorneNoInviteMsgStatus.Init == inviteEntity.lorneNoInviteMsgStatus) {
					long currTime = System.currentTimeMillis();
					if (ConnectionsManager.getInstance().isHasServerTime()) {
						currTime = ConnectionsManager.getInstance().getServerTime();
					}
					long betweenTime = (currTime - pendingMsg.timestamp) / 1000;
					// Example: with waitTime 30 and local time, an age of 30 s or a negative age
					// makes it invalid, while 29 s does not.
					if (betweenTime >= inviteEntity.waitTime || (betweenTime < 0 && !ConnectionsManager.getInstance().isHasServerTime())) {
						return true;
					}
				} else if (LorneNoInviteMsgStatus.Invalid == inviteEntity.lorneNoInviteMsgStatus) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}

	public static MsgEntity getMsgEntityAt(long chatId, long gameType, ChatDirection direction) {
		// The game type is narrowed to int for the lookup.
		return NewMessageService.getInstance().getMsgEntity(chatId, (int) gameType, direction);
	}

	/**
	 * 获取游戏结果
	 */
	public static int getGameResultCode(List<GameRank> gameRanks) {
		// Returns 2 for an empty or null list and for any size other than 1 or 2.
		if (ObjectUtils.isEmptyCollection(gameRanks)) {
			return 2;
		}

		int resultCode = 2;
		switch (gameRanks.size()) {
			case 1:
				if (MeService.isMe(gameRanks.get(0).gameUserInfo.uid)) {
					resultCode = 1;
				}
				break;
			case 2:
				GameRank gameRank1 = gameRanks.get(0);
				GameRank gameRank2 = gameRanks.get(1);
				// Two ranks with equal score and equal exp give 3 whoever is first; otherwise 1 if
				// this user is the first rank, else 2. Example: [me 12, other 8] gives 1 and
				// [other 12, me 8] gives 2.
				if ((gameRank1.score == gameRank2.score)
						&& (gameRank1.exp == gameRank2.exp)) {
					resultCode = 3;
				} else if (MeService.isMe(gameRanks.get(0).gameUserInfo.uid)) {
					resultCode = 1;
				}
				break;

			default:
				break;
		}

		return resultCode;
	}

	/**
	 * 准备游戏
	 */
	public static void startLorneNo(Object tag,long convId, GameType gameType) {
		GameRoomRequests.createLorneNoRoom(tag, convId, gameType);
	}

	public static void sendInviteMsg(final ProgressDialog dialog, final long toUid, final GameType gameType, final long roomId) {
		// Builds a one-to-one message to toUid and fills in the invite extension for the game type
		// and room.
		final MsgEntity pendingMsg = ChatMessageSender.getInstance().buildMsgEntity(toUid, TalkType.C2CTalk);
		MsgEntityFactory.fillLorneNoInviteEntity(pendingMsg, gameType, roomId);

		com.google.protobuf.MessageLite sendTarget = JavaBean2Pb.toMsgPb(pendingMsg, "");
		// When the protobuf conversion returns null, nothing is sent and only a log line is
		// written.
		if (null != sendTarget) {
			ConnectionsManager.getInstance()
					.with(SendTarget.CMD_SEND_MSG)
					.buffer(sendTarget.toByteArray())
					.loadSendListener(new OnSendMessageListener() {
						@Override
						public void onError(MicoReason reason) {
							ProgressDialog.dismissSafely(dialog);
							LorneNoLogger.logDebug("sendLorneNoInviteMsg 发送消息失败：" + reason.toString());
							GameErrorHandler.showErrorCode(reason.getReason());
						}

						@Override
						public void onSuccess(byte[] buffer) {

							// The pref is updated as soon as any reply arrives, before the reply
							// is checked.
							GameTimeUidPref.update("LorneNoTimeLimit");

							ProgressDialog.dismissSafely(dialog);

							MsgRspEntity msgSendRspEntity = Pb2Javabean.toMsgSendRspEntity(buffer);
							// A missing reply or missing reply head shows error code 0.
							if (ObjectUtils.isNotNull(msgSendRspEntity) && ObjectUtils.isNotNull(msgSendRspEntity.rspHeadEntity)) {
								LorneNoLogger.logDebug("sendLorneNoInviteMsg 发送消息回包：" + msgSendRspEntity.toString());
								// The reply must echo this message's localId; a mismatch is
								// reported as a parse error.
								if (msgSendRspEntity != null && pendingMsg.localId == msgSendRspEntity.localId) {
									LorneNoLogger.logDebug("sendLorneNoInviteMsg 发送消息收到服务器回包：" + msgSendRspEntity.toString());
									// The server timestamp replaces the local one, so the later
									// wait-time checks measure from the server's send time.
									pendingMsg.timestamp = msgSendRspEntity.timestamp;
									pendingMsg.seq = msgSendRspEntity.seq;
									pendingMsg.status = ChatStatus.SEND_SUCC;

									RspHeadEntity rspHead = msgSendRspEntity.rspHeadEntity;
									// Code 0 saves and shows the message with its summary and
									// posts a SENDING event; any other code is passed with its
									// description to the listener's two-argument onError.
									if (rspHead.code == 0) {
										NewMessageService.getInstance().sendChatMessage(ConvType.SINGLE, pendingMsg, MsgExtensionBuilder.buildSummary(pendingMsg));
										ChattingEventBus.sendEvent(ChattingEventType.SENDING);
									} else {
										this.onError(rspHead.code, rspHead.desc);
									}
								} else {
									this.onError(-1, "pb parser error...");
								}
							} else {
								GameErrorHandler.showErrorCode(0);
							}
						}

						@Override
						public void onTimeOut() {
							ProgressDialog.dismissSafely(dialog);
							LorneNoLogger.logDebug("sendLorneNoInviteMsg 发送消息失败 onTimeOut");
							GameErrorHandler.showErrorCode(0);
						}

					}).start();
		} else {
			LorneNoLogger.logInfo("sendLorneNoInviteMsg sendTarget is null....");
		}
	}
}
