/*
 * Handles one page of the friend-apply list. It decodes the reply and removes applicants already
 * in the caller's list. For the first page it also stores the count used by the tip badge, then
 * posts a Result with the filtered list, the reply's applyReq and the isRefresh flag. Failed or
 * undecodable replies post a failed Result with a null list and req 0.
 */
package com.game.net.handler;

import com.game.model.user.ApplyUser;
import com.game.net.rspmodel.FriendsApplyListInfoRsp;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.model.TipSetEvent;
import com.lanvalix.net.utils.BaseResult;

import game.buddy.convert.BuddyRspParser;
import app.pref.GameUserPref;
import base.common.logger.AppLogger;
import app.util.ObjectUtils;
import app.socket.SendMessageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友申请列表
 */
public class RelationPageRequestFriendsListApplyHandler extends SendMessageListener {

	public boolean isRefresh;
	public long pageIndex;
	/**
	 * These are the applicants the caller already holds; matching against them uses
	 * ApplyUser.equals.
	 */
	public List<ApplyUser> existingFriends;

	public RelationPageRequestFriendsListApplyHandler(Object sender, boolean isRefresh, long pageIndex, List<ApplyUser> existingFriends) {
		super(sender);
		this.isRefresh = isRefresh;
		this.pageIndex = pageIndex;
		this.existingFriends = existingFriends;
	}

	@Override
	protected void handleFailure(int errorCode) {
		new Result(sender, false, errorCode, null, 0, isRefresh).post();
	}

	@Override
	public void onSuccess(byte[] data) {
		FriendsApplyListInfoRsp friendsApplyListInfoRsp = BuddyRspParser.parseApplyList(data);
		if (ObjectUtils.isNotNull(friendsApplyListInfoRsp) && ObjectUtils.isNotNull(friendsApplyListInfoRsp.rspHeadEntity) && friendsApplyListInfoRsp.rspHeadEntity.isSuccess()) {
			/*过滤已经存在的*/
			List<ApplyUser> appliedList = friendsApplyListInfoRsp.applyUserList;
			List<ApplyUser> filterAppliedList = new ArrayList<ApplyUser>();
			// Each applicant is compared against every existing entry, so the cost grows with the
			// product of both list sizes. Example: existing [A, B] and reply [B, C] give [C]. If
			// either list is empty, the reply list is copied whole.
			if (ObjectUtils.isNotEmptyCollection(existingFriends) && ObjectUtils.isNotEmptyCollection(appliedList)) {
				for (ApplyUser applyUser : appliedList) {
					boolean exist = false;
					for (ApplyUser existingFriend : existingFriends) {
						if (existingFriend.equals(applyUser)) {
							exist = true;
							break;
						}
					}

					if (!exist) {
						filterAppliedList.add(applyUser);
					}
				}
			} else {
				filterAppliedList.addAll(appliedList);
			}

			/*保存首页的邀请数量*/
			if (pageIndex == 0) {
				// Only page 0 writes the stored count. It stores the filtered size, so applicants
				// the caller already had are not counted.
				GameUserPref.setFriendsApplyCount(filterAppliedList.size());
			}

			/*更新tip*/
			TipSetEvent.post(MDUpdateTipType.TIP_FRIEND_APPLY_COUNT);
			new Result(sender, true, 0, filterAppliedList, friendsApplyListInfoRsp.applyReq, isRefresh).post();
		} else {
			AppLogger.d("RelationPageRequestFriendsListApplyHandler onSuccess error:" + friendsApplyListInfoRsp);
			new Result(sender, false, 0, null, 0, isRefresh).post();
		}
	}

	public static class Result extends BaseResult {

		public List<ApplyUser> gameBuddyApplyInfoList;
		public long req;
		public boolean isRefresh;

		public Result(Object sender, boolean flag, int errorCode, List<ApplyUser> gameBuddyApplyInfoList, long req, boolean isRefresh) {
			super(sender, flag, errorCode);
			this.gameBuddyApplyInfoList = gameBuddyApplyInfoList;
			this.req = req;
			this.isRefresh = isRefresh;
		}
	}

}
