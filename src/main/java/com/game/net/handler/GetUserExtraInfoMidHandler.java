/*
 * Collects invite infos across paged replies, appending each reply's user infos to the shared
 * inviteInfos list. While uids is non-empty, it requests the next page with the same lists and
 * returns. Once uids is empty, the whole collected list is passed to a new GetUserExtraInfoHandler
 * for processing. A failure code or any exception posts a failed GetUserExtraInfoHandler.Result,
 * which ends the chain.
 */
package com.game.net.handler;

import com.game.model.user.GameBuddyInfo;
import com.lanvalix.model.protobuf.PbGameBuddy;

import java.util.List;

import app.util.ObjectUtils;
import app.socket.SendMessageListener;
import base.common.logger.AppLogger;
import app.game.net.GameRoomRequests;

/**
 * 该类是帮助社交分页拉取的，实际角色对的Handler是 com.game.net.handler.GetUserExtraInfoHandler
 */
public class GetUserExtraInfoMidHandler extends SendMessageListener {

	private List<GameBuddyInfo> buddyInfos;
	private boolean withExtra;
	private List<Long> uids;
	/**
	 * Shared with each follow-up request, so every page adds to one list instead of starting a new
	 * one.
	 */
	private List<PbGameBuddy.GameBuddyGameInviteInfo> inviteInfos;

	public GetUserExtraInfoMidHandler(Object sender, List<GameBuddyInfo> buddyInfos, boolean withExtra, List<Long> uids,List<PbGameBuddy.GameBuddyGameInviteInfo> inviteInfos) {
		super(sender);
		this.buddyInfos = buddyInfos;
		this.withExtra = withExtra;
		this.uids = uids;
		this.inviteInfos = inviteInfos;
	}

	@Override
	protected void handleFailure(int errorCode) {
		AppLogger.d("GetUserExtraInfoMidHandler 分页加载 errorCode:" + errorCode);
		new GetUserExtraInfoHandler.Result(sender, false, errorCode, null).post();
	}

	@Override
	public void onSuccess(byte[] result) {
		try{
			List<PbGameBuddy.GameBuddyGameInviteInfo> userInfosList =
					PbGameBuddy.GameBuddyGameInviteBuddyListRsp.parseFrom(result).getUserInfosList();
			// Entries from this page land after those of earlier pages, so the final list keeps
			// the order in which pages arrived.
			inviteInfos.addAll(userInfosList);
			if(ObjectUtils.isNotEmptyCollection(uids)){
				AppLogger.d("GetUserExtraInfoMidHandler 分页加载:"+uids.size());
				// The same buddyInfos, uids and inviteInfos objects are passed on, so the next
				// handler in the chain keeps adding to this state.
				GameRoomRequests.getUserExtraInfoList(sender,buddyInfos,uids,withExtra,inviteInfos);
				return;
			}else{
				AppLogger.d("GetUserExtraInfoMidHandler 分页加载完成:"+uids.size());
				new GetUserExtraInfoHandler(sender,buddyInfos,withExtra).processInviteInfos(inviteInfos);
			}
		}catch (Throwable e){
			AppLogger.e(e);
			// Code 0 is posted because a parse error carries no server error code.
			new GetUserExtraInfoHandler.Result(sender, false, 0, null).post();
		}
	}
}
