/*
 * Builds the friend list from a buddy-list reply by splitting friends into those in a game room,
 * those online, and the rest, which are treated as offline. Each friend found in the local user
 * cache becomes a GameBuddyInfo, added to the list in that order. Uids missing from the cache are
 * gathered in moreUids, with online and offline misses also kept apart and in-room misses mapped
 * to their game info. These go to GameUserRequests.queryUserInfo together with the partial list.
 * When nothing is missing, or on any failure, a QueryUserInfoByUidsHandler.Result is posted
 * directly instead.
 */
package com.game.net.handler;

import com.game.model.user.GameBuddyInfo;
import com.game.net.apihandler.QueryUserInfoByUidsHandler;
import com.game.util.log.GameLogger;
import com.lanvalix.data.model.GameType;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.protobuf.PbHandShake;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;
import com.lanvalix.model.vo.user.UserProfileVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.ObjectUtils;
import app.socket.SendMessageListener;
import base.common.logger.AppLogger;
import com.lanvalix.constants.UidWhiteList;
import com.lanvalix.data.store.UserInfoCacheHelper;
import app.game.net.GameUserRequests;
import game.buddy.convert.BuddyRspParser;
import app.pref.TimestampPref;

/**
 * <p> 获取社交好友列表请求回调
 *
 */
public class NewRelationFriendsListHandler extends SendMessageListener {

	public NewRelationFriendsListHandler(Object sender) {
		super(sender);
	}

	@Override
	protected void handleFailure(int errorCode) {
		GameLogger.d("NewRelationFriendsListHandler errorCode:" + errorCode);
		new QueryUserInfoByUidsHandler.Result(sender, false, errorCode, null, false).post();
	}

	@Override
	public void onSuccess(byte[] result) {
		GameLogger.d("NewRelationFriendsListHandler onSuccess");
		List<GameBuddyInfo> buddyInfos = new ArrayList<>();
		List<Long> moreUids = new ArrayList<>();
		List<Long> onlineUids = new ArrayList<>();
		List<Long> offlineUids = new ArrayList<>();
		// Game info of in-room friends missing from the cache, keyed by uid, so the follow-up
		// query still has their room and game data.
		HashMap<Long, PbGameBuddy.GameBuddyOnGameInfo> buddyGamingRsp = new HashMap<>();
		// guide is read before the head check, so a non-success reply still forwards it. Such a
		// reply posts a failed Result with an empty list.
		boolean guide = false;
		try{
			// A parse failure, or a null reply that makes getGuide throw, ends in the catch block.
			PbGameBuddy.GameBuddyGetBuddyListRsp buddyListRsp = BuddyRspParser.parseBuddyListRsp(result);
			guide = buddyListRsp.getGuide();
			if(ObjectUtils.isNotNull(buddyListRsp)
					&& ObjectUtils.isNotNull(buddyListRsp.getRspHead()) && buddyListRsp.getRspHead().getCode() == RspHeadEntity.RetCode.kSuccess.code){

				// The server timestamp is saved only when the head succeeds.
				TimestampPref.saveTimestamp(buddyListRsp.getTimestamp());

				List<Long> onlineUinsList = null;
                List<PbGameBuddy.GameBuddyOnGameInfo> gameBuddyOnGameInfosList = null;
                List<Long> buddyUinsList = null;
				// For a special-room uid, each of the three lists keeps only uids found in the top
				// list filled by initTopConvIndexList; e.g. online [1,2,3] with top list [2] keeps
				// [2].
				if (UidWhiteList.isSpecialRoom(MeService.getMeUid())) {

					CopyOnWriteArrayList<Long> topList = new CopyOnWriteArrayList<>();
					NewMessageService.getInstance().initTopConvIndexList(topList);
					onlineUinsList = new ArrayList<>();
					gameBuddyOnGameInfosList = new ArrayList<>();
                    buddyUinsList = new ArrayList<>();

					for (Long uid : buddyListRsp.getOnlineUinsList()) {
						if (topList.contains(uid)) {
							onlineUinsList.add(uid);
						}
					}

                    for (PbGameBuddy.GameBuddyOnGameInfo info : buddyListRsp.getOnGameInfosList()) {
						if (topList.contains(info.getUin())) {
                            gameBuddyOnGameInfosList.add(info);
						}
					}

					for (Long uid : buddyListRsp.getUinsList()) {
						if (topList.contains(uid)) {
							buddyUinsList.add(uid);
						}
					}

				} else {
					onlineUinsList = new ArrayList<>(buddyListRsp.getOnlineUinsList());
					gameBuddyOnGameInfosList = new ArrayList<>(buddyListRsp.getOnGameInfosList());
                    buddyUinsList = new ArrayList<>(buddyListRsp.getUinsList());
				}

				// Every uid in buddyUinsList is recorded as a buddy in RelationService, including
				// those later missing from the cache.
				for (int i = 0; i < buddyUinsList.size(); i++) {
					RelationService.setGameBuddyRelationStatus(buddyUinsList.get(i), PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy, false);
				}

				//收集在房间里面的好友uid
				List<Long> onRoomList = new ArrayList<>();
				//收集不在房间的好友uid（在线,离线）
				List<Long> tempuidList = new ArrayList<>();
				for (int i = 0; i < gameBuddyOnGameInfosList.size(); i++) {
					onRoomList.add(gameBuddyOnGameInfosList.get(i).getUin());
				}
				// tempuidList ends up holding buddies that are neither online nor in a room. For
				// example, buddies [1,2,3,4], online [2] and in-room [3] leave [1,4], which are
				// then listed as offline.
				tempuidList.addAll(buddyUinsList);
				tempuidList.removeAll(onlineUinsList);
				tempuidList.removeAll(onRoomList);

				//将在房间的用户先展现（单独区分）
				for (int i = 0; i < gameBuddyOnGameInfosList.size(); i++) {
					long uid = gameBuddyOnGameInfosList.get(i).getUin();
					UserProfileVO userProfileVO = UserInfoCacheHelper.getUserInfoById(uid);
					if (ObjectUtils.isNotNull(userProfileVO)) {
						GameBuddyInfo gameBuddyInfo = new GameBuddyInfo();
						gameBuddyInfo.uid = userProfileVO.getUid();
						gameBuddyInfo.avatar = userProfileVO.getAvatar();
						gameBuddyInfo.nickName = userProfileVO.getDisplayName();
						// A missing room name becomes an empty string, so roomName is not null for
						// cached in-room friends.
						gameBuddyInfo.roomName = ObjectUtils.nullToEmpty(gameBuddyOnGameInfosList.get(i).getRoomname());
						gameBuddyInfo.setGameType(GameType.valueOf((int) gameBuddyOnGameInfosList.get(i).getGameid()));
						gameBuddyInfo.gendar = userProfileVO.getGendar();
						gameBuddyInfo.birthday = userProfileVO.getBirthday();
						gameBuddyInfo.roomId = gameBuddyOnGameInfosList.get(i).getRoomid();
						gameBuddyInfo.idle = false;
						gameBuddyInfo.onlineStatus = PbHandShake.OnlineStatus.kOnlineStatusForeground;
						buddyInfos.add(gameBuddyInfo);
					} else {
						moreUids.add(uid);
						buddyGamingRsp.put(uid, gameBuddyOnGameInfosList.get(i));
					}
				}

				//其他在线用户
				for (int i = 0; i < onlineUinsList.size(); i++) {
					long uid = onlineUinsList.get(i);
					UserProfileVO userProfileVO = UserInfoCacheHelper.getUserInfoById(uid);
					if (ObjectUtils.isNotNull(userProfileVO)) {
						GameBuddyInfo gameBuddyInfo = new GameBuddyInfo();
						gameBuddyInfo.uid = userProfileVO.getUid();
						gameBuddyInfo.avatar = userProfileVO.getAvatar();
						gameBuddyInfo.nickName = userProfileVO.getDisplayName();
						gameBuddyInfo.gendar = userProfileVO.getGendar();
						gameBuddyInfo.birthday = userProfileVO.getBirthday();
						// Online friends outside a room are marked idle, unlike in-room friends,
						// who are set to not idle above.
						gameBuddyInfo.idle = true;
						gameBuddyInfo.onlineStatus = PbHandShake.OnlineStatus.kOnlineStatusForeground;
						buddyInfos.add(gameBuddyInfo);
					} else {
						moreUids.add(uid);
						onlineUids.add(uid);
					}
				}


				//离线用户
				for (int i = 0; i < tempuidList.size(); i++) {
					long uid = tempuidList.get(i);
					UserProfileVO userProfileVO = UserInfoCacheHelper.getUserInfoById(uid);
					if (ObjectUtils.isNotNull(userProfileVO)) {
						GameBuddyInfo gameBuddyInfo = new GameBuddyInfo();
						gameBuddyInfo.uid = userProfileVO.getUid();
						gameBuddyInfo.avatar = userProfileVO.getAvatar();
						gameBuddyInfo.nickName = userProfileVO.getDisplayName();
						gameBuddyInfo.gendar = userProfileVO.getGendar();
						gameBuddyInfo.birthday = userProfileVO.getBirthday();
						gameBuddyInfo.idle = true;
						gameBuddyInfo.onlineStatus = PbHandShake.OnlineStatus.kNotOnline;
						buddyInfos.add(gameBuddyInfo);
					} else {
						moreUids.add(uid);
						offlineUids.add(uid);
					}
				}


				GameLogger.d("玩游戏的好友: " + gameBuddyOnGameInfosList.size() + " 在线的好友: " + onlineUinsList.size() + " 离线的好友: " + tempuidList.size());

			} else {
				// This carries the server's own code and returns before any follow-up query is
				// sent.
				new QueryUserInfoByUidsHandler.Result(sender, false, buddyListRsp.getRspHead().getCode(), buddyInfos, guide).post();
				return;
			}
			// Any cache miss delays the post: the query gets the partial list plus the miss lists.
			// For example, two cached friends and one unknown uid send buddyInfos of size 2 with
			// moreUids holding that uid.
			if(moreUids.size() > 0){
				GameUserRequests.queryUserInfo(sender,moreUids,onlineUids,offlineUids,buddyGamingRsp,buddyInfos,guide);
			}else{
				new QueryUserInfoByUidsHandler.Result(sender,true,0,buddyInfos,guide).post();
			}
		}catch (Throwable e){
			AppLogger.e(e);
			// An exception posts failure with code 0 and guide false, together with whatever
			// entries were built before it was thrown.
			new QueryUserInfoByUidsHandler.Result(sender, false, 0, buddyInfos,false).post();
		}
	}
}
