/*
 * Handles the server's answer to a friend-relation change, such as an accept or an unbuddy, for
 * one target user. The constructors record the target, the requested operation and extra context.
 * On a decoded, successful reply it updates friend tips, the become-friend message, conversation
 * and sensitive-check state, and the stored relation status, then posts a Result. Every other path
 * posts a failed Result that carries the same request context.
 */
package com.game.net.handler;

import game.buddy.convert.BuddyRspParser;
import base.common.logger.AppLogger;
import com.game.model.room.GameSensitiveInfo;
import com.game.msg.friend.BecomeFriendMsgReceiver;
import com.game.net.rspmodel.RelationModifyRsp;
import com.game.util.log.GameLogger;
import com.lanvalix.constants.UidWhiteList;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.draft.ConvDraftStore;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.model.TipSetEvent;
import com.lanvalix.event.update.TipUpdateUtils;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.user.HashSetPref;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyRelationOpt;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyRelationStatus;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyUnbuddyReason;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.utils.StatsLogger;
import app.util.ObjectUtils;
import app.socket.SendMessageListener;

/**
 * 请求修改关系
 */
public class RelationModifyHandler extends SendMessageListener {

	private long userId;
	private String displayName;
	private GameBuddyRelationOpt relationOpt;
	/**
	 * Three constructors force this to true; only the boolean constructor lets the caller choose
	 * it.
	 */
	private boolean showFlag;

	/**
	 * Set only by the reason constructor and null otherwise; passed unchanged into every Result.
	 */
	private GameBuddyUnbuddyReason unbuddyReason;

	private long goodsId;

	public RelationModifyHandler(Object sender, long userId, String displayName, GameBuddyRelationOpt relationOpt, GameBuddyUnbuddyReason reason) {
		super(sender);
		this.userId = userId;
		this.displayName = displayName;
		this.relationOpt = relationOpt;
		this.showFlag = true;
		this.unbuddyReason = reason;
		logAcceptApply(this.relationOpt);
	}

	public RelationModifyHandler(Object sender, long userId, String displayName, GameBuddyRelationOpt relationOpt, long goodsId) {
		super(sender);
		this.userId = userId;
		this.displayName = displayName;
		this.relationOpt = relationOpt;
		this.showFlag = true;
		logAcceptApply(this.relationOpt);
		this.goodsId = goodsId;
	}

	public RelationModifyHandler(Object sender, long userId, String displayName, GameBuddyRelationOpt relationOpt) {
		super(sender);
		this.userId = userId;
		this.displayName = displayName;
		this.relationOpt = relationOpt;
		this.showFlag = true;
		logAcceptApply(this.relationOpt);
	}

	public RelationModifyHandler(Object sender, long userId, String displayName, GameBuddyRelationOpt relationOpt, boolean showFlag) {
		super(sender);
		this.userId = userId;
		this.displayName = displayName;
		this.relationOpt = relationOpt;
		this.showFlag = showFlag;
		logAcceptApply(this.relationOpt);
	}

	/**
	 * Logs the accept_friend_apply stat when the operation is kAccept. It runs from every
	 * constructor, so the event is counted when the handler is built, before any reply and even if
	 * the request later fails.
	 */
	private void logAcceptApply(GameBuddyRelationOpt relationOpt) {
		if (GameBuddyRelationOpt.kAccept == relationOpt) {
			StatsLogger.logEvent("accept_friend_apply");
		}
	}


	@Override
	protected void handleFailure(int errorCode) {
		AppLogger.d("RelationModifyHandler onError:" + errorCode);
		new Result(sender, false, errorCode, userId, null, relationOpt, 0, showFlag, unbuddyReason,goodsId).post();
	}

	@Override
	public void onSuccess(byte[] data) {
		RelationModifyRsp relationModifyRsp = BuddyRspParser.parseRelationModifyRsp(data);
		AppLogger.d("RelationModifyHandler relationModifyRsp:" + relationModifyRsp);
		// A reply that fails to parse or lacks a head goes to handleFailure(0), so errorCode 0
		// marks a missing or undecodable reply.
		if(ObjectUtils.isNotNull(relationModifyRsp) && ObjectUtils.isNotNull(relationModifyRsp.rspHeadEntity)){
			if(relationModifyRsp.rspHeadEntity.isSuccess() && ObjectUtils.isNotNull(relationModifyRsp.gameBuddyRelationStatus)) {
				GameBuddyRelationStatus status = relationModifyRsp.gameBuddyRelationStatus;

				GameLogger.d("RelationModifyHandler gameBuddyRelationStatus:" + status);
				// When the users become buddies, the friend tip is refreshed and this user's
				// pending-apply tip count is removed.
				if (GameBuddyRelationStatus.kRelationBuddy == status) {
					TipSetEvent.post(MDUpdateTipType.TIP_FRIENDS_ADD);
					TipUpdateUtils.postTipCountRemove(MDUpdateTipType.TIP_NEW_APPLY_FRIEND, userId);

					// Users matched by UidWhiteList.isKnownRoom get no become-friend message. A
					// blank displayName is filled from the user info cache when an entry exists;
					// otherwise the blank name is passed on as it is.
					if (!UidWhiteList.isKnownRoom(this.userId)) {
						if (ObjectUtils.isBlank(displayName)) {
							UserProfileVO userInfoById = UserInfoCacheHelper.getUserInfoById(userId);
							if (ObjectUtils.isNotNull(userInfoById))
								displayName = userInfoById.getDisplayName();
						}
						BecomeFriendMsgReceiver.receiveBecomeFriend(userId, displayName, null);
					}

				}

				// After an unbuddy request, cleanup runs only if the returned status is no longer
				// kRelationBuddy. The conversation and its draft are removed, chat listeners get
				// CONV_UPDATE, both sensitive-check flags are reset and a reset sensitive-info
				// event is sent over the socket.
				if (GameBuddyRelationOpt.kUnbuddy == relationOpt) {
					if(GameBuddyRelationStatus.kRelationBuddy != status) {
						NewMessageService.getInstance().removeConversation(userId, true);
						ConvDraftStore.removeDraft(userId);
						ChattingEventBus.sendEvent(ChattingEventType.CONV_UPDATE);
						HashSetPref.resetCloseSendSensitiveCheck(userId);
						HashSetPref.resetCloseReceiveSensitiveCheck(userId);
						MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SENSITIVE_INFO_CHANGE, new Object[]{GameSensitiveInfo.buildResetSensitive(String.valueOf(userId))});
					}
				}

				// The status is stored for every successful reply, whatever the operation, and
				// this happens before the Result is posted.
				RelationService.setGameBuddyRelationStatus(userId, status, true);
				new Result(sender, true, 0, userId, status, relationOpt, relationModifyRsp.friendNumLimit, showFlag, unbuddyReason,goodsId).post();
			}else{
				// Reached when the head reports failure or the status is missing. The head's code
				// is forwarded, and friendNumLimit is still passed, so a rejected request can
				// carry the limit.
				new Result(sender, false, relationModifyRsp.rspHeadEntity.code, userId, null, relationOpt, relationModifyRsp.friendNumLimit, showFlag, unbuddyReason,goodsId).post();
			}
		}else{
			handleFailure(0);
		}
	}

	/**
	 * Posted for every outcome. On failure gameBuddyRelationStatus is null, and after a transport
	 * failure or parse failure friendsLimitCount is 0.
	 */
	public static class Result extends BaseResult {
		public long toUid;
		public GameBuddyRelationStatus gameBuddyRelationStatus;
		public GameBuddyRelationOpt gameBuddyRelationOpt;
		public int friendsLimitCount;
		public boolean showFlag;
		public GameBuddyUnbuddyReason gameBuddyUnbuddyReason;
		public long goodsId;
		public Result(Object sender, boolean flag, int errorCode, long toUid,
					  GameBuddyRelationStatus status,
					  GameBuddyRelationOpt gameBuddyRelationOpt,
					  int friendsLimitCount,
					  boolean showFlag, GameBuddyUnbuddyReason reason,long goodsId) {
			super(sender, flag, errorCode);
			this.toUid = toUid;
			this.gameBuddyRelationStatus = status;
			this.gameBuddyRelationOpt = gameBuddyRelationOpt;
			this.friendsLimitCount = friendsLimitCount;
			this.showFlag = showFlag;
			this.gameBuddyUnbuddyReason = reason;
			this.goodsId = goodsId;
		}
	}
}
