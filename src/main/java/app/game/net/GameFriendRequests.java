/*
 * Builds and sends game-buddy requests: friend visibility settings, the clone-user flow, and
 * listing and recovering lost buddies. Most methods build one protobuf message from their
 * arguments, serialize it, and pass the bytes to RequestSender.sendRequest with a numeric command
 * id and a handler. The handler is built with the caller's tag plus the inputs it needs once the
 * reply arrives. The three clone checks instead go through the HTTP API service's checkClone call
 * and enqueue a CheckCloneHandler. No state is kept, so the methods can be called in any order.
 */
package app.game.net;

import com.game.model.goods.CheckCloneType;
import com.game.model.store.BuddySetting;
import com.game.net.apihandler.CheckCloneHandler;
import com.game.net.handler.BackFriendsLossListHandler;
import com.game.net.handler.BackFriendsRecoveryHandler;
import com.game.net.handler.CloneRandomUserHandler;
import com.game.net.handler.CloneSelectUserHandler;
import com.game.net.handler.CloneUserStartHandler;
import com.game.net.handler.GameFriendsSettingHandler;
import com.game.net.handler.GameFriendsSettingSetHandler;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyCloneStartReq;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyGetBuddyRandomAvatarReq;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyGetLossBuddyListReq;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddyRecoveryBuddyReq;
import com.lanvalix.model.protobuf.PbGameBuddy.GameBuddySelectBuddyAvatarReq;
import com.lanvalix.model.protobuf.PbGameCfg.GameCfgBuddyInfo;
import com.lanvalix.model.protobuf.PbGameCfg.GameCfgGetBuddyInfoListReq;
import com.lanvalix.model.protobuf.PbGameCfg.GameCfgSetBuddyInfoReq;
import com.lanvalix.model.protobuf.PbGameCfg.GameInfoType;
import com.lanvalix.model.service.MeService;
import com.lanvalix.http.HttpClientFactory;

public class GameFriendRequests extends RequestSender {
	/**设置游戏好友可见模式*/
	public static void setFriendsSetting(Object tag, long uid,boolean isVisable,boolean toAll,BuddySetting buddySetting) {
		// The sender is always the current user from MeService. The selection value marks the
		// invisible-to-other field as the one being set, and isVisable is copied into it as given.
		GameCfgBuddyInfo gameCfgBuddyInfo = GameCfgBuddyInfo.newBuilder().setFromUin(MeService.getMeUid()).
				setToUin(uid).setSelection(GameInfoType.kGameInfo_Invisible2other).setInvisible2Other(isVisable).build();
		GameCfgSetBuddyInfoReq req = GameCfgSetBuddyInfoReq.newBuilder().setInfo(gameCfgBuddyInfo).setToAll(toAll).build();
		// Every input, including the BuddySetting that is not sent, is handed to the handler so it
		// has them when the reply comes back.
		RequestSender.sendRequest(2424833, req.toByteArray(), new GameFriendsSettingSetHandler(tag, uid, isVisable, toAll,buddySetting));

	}

	/**获取好友可见列表*/
	public static void getFriendsSettingList(Object tag) {
		// The list is always requested for the current user; only the tag travels to the handler.
		GameCfgGetBuddyInfoListReq req = GameCfgGetBuddyInfoListReq.newBuilder().setUin(MeService.getMeUid()).build();
		RequestSender.sendRequest(2424841, req.toByteArray(), new GameFriendsSettingHandler(tag));

	}

	/**开始克隆*/
	public static void startCloneUser(Object tag,long userId) {
		GameBuddyCloneStartReq req = GameBuddyCloneStartReq.newBuilder().setCloneUin(userId).build();
		RequestSender.sendRequest(2293795, req.toByteArray(), new CloneUserStartHandler(tag, userId));
	}

	/**请求克隆头像列表*/
	public static void getRandomCloneAvatar(Object tag, long userId) {
		GameBuddyGetBuddyRandomAvatarReq req = GameBuddyGetBuddyRandomAvatarReq.newBuilder().setCloneUin(userId).build();
		RequestSender.sendRequest(2293791, req.toByteArray(), new CloneRandomUserHandler(tag, userId));
	}

	/**选择克隆头像*/
	public static void selectCloneAvatar(Object tag, long userId,long selectUserId) {
		// The clone target and the chosen avatar owner are both sent and both given to the
		// handler.
		GameBuddySelectBuddyAvatarReq req = GameBuddySelectBuddyAvatarReq.newBuilder().setCloneUin(userId).setSelectUin(selectUserId).build();
		RequestSender.sendRequest(2293793, req.toByteArray(), new CloneSelectUserHandler(tag, userId, selectUserId));
	}

	public static void getLossBuddyList(Object tag) {
		// The lookback window is fixed at 7 days and the uin is the current user.
		GameBuddyGetLossBuddyListReq req = GameBuddyGetLossBuddyListReq.newBuilder().setUin(MeService.getMeUid()).setDays(7).build();
		RequestSender.sendRequest(2293785, req.toByteArray(), new BackFriendsLossListHandler(tag));
	}

	public static void recoverBuddy(Object tag, long toUid, PbGameBuddy.GameBuddyLossType lossType) {
		// Unlike getLossBuddyList, the uin field here carries the buddy being recovered (toUid),
		// not the current user.
		GameBuddyRecoveryBuddyReq req = GameBuddyRecoveryBuddyReq.newBuilder().setUin(toUid).setLossType(lossType).build();
		RequestSender.sendRequest(2293787, req.toByteArray(), new BackFriendsRecoveryHandler(tag, toUid));
	}

	public static void checkCloneUserId(Object tag, int userId) {
		// checkClone takes the check type code, user id, password, verification code, phone prefix
		// and phone by position. This check fills only the user id and sends empty strings and 0
		// for the rest. It is the only check whose handler is also given the user id.
		HttpClientFactory.createApiService().checkClone(CheckCloneType.CHECKUSERID.code, userId, "", "", 0, "")
				.enqueue(new CheckCloneHandler(tag, CheckCloneType.CHECKUSERID,userId));
	}

	public static void checkClonePassword(Object tag, int userId, String pwd) {
		// Only the password slot is filled besides the user id; the verification-code and phone
		// slots are sent empty or 0.
		HttpClientFactory.createApiService().checkClone(CheckCloneType.CHECKPWD.code, userId, pwd, "", 0, "")
				.enqueue(new CheckCloneHandler(tag, CheckCloneType.CHECKPWD));
	}

	public static void checkClonePrefix(Object tag, int userId, String vercode, int phonePrefix, String phone) {
		// The verification code, prefix and phone are filled and the password is sent empty.
		HttpClientFactory.createApiService().checkClone(CheckCloneType.CHECKPREFIX.code, userId, "", vercode, phonePrefix, phone)
				.enqueue(new CheckCloneHandler(tag, CheckCloneType.CHECKPREFIX));
	}
}
