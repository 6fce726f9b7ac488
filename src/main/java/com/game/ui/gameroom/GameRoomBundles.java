/*
 * Static factories that pack game-room event data into Android Bundles under fixed string keys, so
 * a sender and the code that reads the Bundle agree on key names and value types. Each method
 * creates a new Bundle, except uidGameArgs and gameOptionsArgs, which start from uidArgs and add
 * to it. Keys are case-sensitive and differ between methods for similar data, such as "roomid" and
 * "roomId", or "gameid" and "game_id", so a reader must use the exact key and getter type of the
 * factory that built the Bundle. The class holds no state.
 */
package com.game.ui.gameroom;

import android.os.Bundle;

import com.game.model.room.GameRoomIdentity;
import com.lanvalix.data.model.GameType;
import com.lanvalix.library.pay.mico.utils.ProductIdResult;
import com.lanvalix.md.chat.event.GameRoomSingleChatMsgInfo;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.model.vo.pay.PaySource;

import java.io.Serializable;

import library.pay.google.model.Purchase;

public class GameRoomBundles {

	/**
	 * The gameOption argument is stored under "position", the same key positionArgs uses, so
	 * readers of either Bundle fetch it with getInt("position").
	 */
	public static Bundle roomStateArgs(GameRoomIdentity roomIdentity, int gameOption, boolean flag, boolean isAutoMic, boolean isTipNetError) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("room_identity", roomIdentity);
		bundle.putInt("position", gameOption);
		bundle.putBoolean("flag", flag);
		bundle.putBoolean("AUTO_MIC", isAutoMic);
		bundle.putBoolean("IS_TIP_NET_ERROR", isTipNetError);
		return bundle;
	}

	public static Bundle uidArgs(long uid) {
		Bundle localBundle = new Bundle();
		localBundle.putLong("uid", uid);
		return localBundle;
	}

	/**
	 * Reuses uidArgs so the uid sits under "uid" exactly as in a plain uid Bundle, and then adds
	 * the game id under "gameid".
	 */
	public static Bundle uidGameArgs(long uid, int gameId) {
		Bundle localBundle = uidArgs(uid);
		localBundle.putInt("gameid", gameId);
		return localBundle;
	}

	/**
	 * Only roomIdentity.roomId is copied, as a long under "roomid", not the whole identity; a null
	 * roomIdentity throws NullPointerException here. The atName argument goes under the key
	 * "clickStr".
	 */
	public static Bundle chatClickArgs(GameRoomIdentity roomIdentity, String content, String atName, int flag) {
		Bundle localBundle = new Bundle();
		localBundle.putLong("roomid", roomIdentity.roomId);
		localBundle.putString("content", content);
		localBundle.putString("clickStr", atName);
		localBundle.putInt("flag", flag);
		return localBundle;
	}

	public static Bundle lookersMsgArgs(GameRoomIdentity roomIdentity, String content, boolean isLookers, GameType gameType, boolean withStat) {
		Bundle localBundle = new Bundle();
		localBundle.putLong("roomid", roomIdentity.roomId);
		localBundle.putString("content", content);
		localBundle.putBoolean("is_lookers", isLookers);
		// Sensitive-word stats are requested only when GameType.isLorneNo(gameType) is false and
		// withStat is false; for example, withStat = true always yields false, whatever the game
		// type.
		boolean statSensitiveWord = !GameType.isLorneNo(gameType) && !withStat;
	localBundle.putBoolean("isStatSensitiveWord", statSensitiveWord);
		return localBundle;
	}

	public static Bundle welcomeMsgArgs(GameRoomIdentity roomIdentity, String content, boolean isLookers, GameType gameType, boolean withStat, boolean isWelcomePerson, long toUid) {
		Bundle localBundle = new Bundle();
		localBundle.putLong("roomid", roomIdentity.roomId);
		localBundle.putString("content", content);
		localBundle.putBoolean("is_lookers", isLookers);
		localBundle.putBoolean("isWelcomeMsg", isWelcomePerson);
		localBundle.putLong("toUid", toUid);
		// Same rule as in lookersMsgArgs: true only if isLorneNo is false and withStat is false.
		boolean statSensitiveWord = !GameType.isLorneNo(gameType) && !withStat;
	localBundle.putBoolean("isStatSensitiveWord", statSensitiveWord);
		return localBundle;
	}


	/**
	 * Holds the same first three keys as roomStateArgs, without the mic and network-error flags,
	 * so a reader that needs only identity, position and flag can take either Bundle.
	 */
	public static Bundle positionArgs(GameRoomIdentity roomIdentity, int position, boolean flag) {
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("room_identity", roomIdentity);
		localBundle.putInt("position", position);
		localBundle.putBoolean("flag", flag);
		return localBundle;
	}

	public static Bundle reconnectArgs(GameRoomIdentity roomIdentity, boolean flag) {
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("room_identity", roomIdentity);
		localBundle.putBoolean("isReconnect", flag);
		return localBundle;
	}

	public static Bundle identityArgs(GameRoomIdentity roomIdentity) {
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("room_identity", roomIdentity);
		return localBundle;
	}


	public static Bundle contentArgs(String content) {
		Bundle localBundle = new Bundle();
		// A String is Serializable, so it goes in through putSerializable; the value sits under
		// "content" like the putString calls elsewhere, and a Bundle getString call on that key
		// also returns it.
		localBundle.putSerializable("content", content);
		return localBundle;
	}

	/**
	 * Uses "game_id" and "roomid", unlike the "gameid" key of uidGameArgs and the "roomId" key of
	 * uidRoomArgs.
	 */
	public static Bundle gameRoomArgs(long uid, int game_id, long roomid) {
		Bundle localBundle = new Bundle();
		localBundle.putLong("uid", uid);
		localBundle.putInt("game_id", game_id);
		localBundle.putLong("roomid", roomid);
		return localBundle;
	}

	public static Bundle uidRoomArgs(long uid, long roomid) {
		Bundle localBundle = new Bundle();
		localBundle.putLong("uid", uid);
		localBundle.putLong("roomId", roomid);
		return localBundle;
	}

	public static Bundle socialStatusArgs(long uid, long roomId, long newSocialStatus) {
		Bundle localBundle = new Bundle();
		localBundle.putLong("uid", uid);
		localBundle.putLong("roomId", roomId);
		localBundle.putLong("newSocialStatus", newSocialStatus);
		return localBundle;
	}

	public static Bundle convIdArgs(long convId) {
		Bundle localBundle = new Bundle();
		localBundle.putLong("convId", convId);
		return localBundle;
	}

	/**
	 * Builds on uidArgs, so "uid" is present, then adds the option bits under "options" and the
	 * game under "gameid".
	 */
	public static Bundle gameOptionsArgs(long uid, int options, int gameId) {
		Bundle localBundle = uidArgs(uid);
		localBundle.putInt("options", options);
		localBundle.putInt("gameid", gameId);
		return localBundle;
	}

	public static Bundle chatMsgArgs(String msg, long convId, ConvType convType, TalkType talkType) {
		Bundle localBundle = new Bundle();
		localBundle.putLong("convId", convId);
		localBundle.putString("msg", msg);
		// The enums are stored as their int value() codes, not as objects, so a reader must map
		// the ints back to ConvType and TalkType; a null convType or talkType throws
		// NullPointerException.
		localBundle.putInt("convType", convType.value());
		localBundle.putInt("talkType", talkType.value());
		return localBundle;
	}
	public static Bundle singleChatArgs(GameRoomSingleChatMsgInfo data) {
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("data", data);
		return localBundle;
	}

	public static Bundle msgIdArgs(long msgId, int flag) {
		Bundle localBundle = new Bundle();
		localBundle.putInt("flag", flag);
		localBundle.putLong("msgId", msgId);
		return localBundle;
	}

	public static Bundle roomUidFlagArgs(long roomId, long uid, boolean flag) {
		Bundle localBundle = new Bundle();
		localBundle.putLong("roomid", roomId);
		localBundle.putLong("uid", uid);
		localBundle.putBoolean("flag", flag);
		return localBundle;
	}

	public static Bundle payArgs(Object extendInfo, PaySource paySource) {
		Bundle localBundle = new Bundle();
		// The cast needs extendInfo to be null or Serializable; any other object throws
		// ClassCastException before anything is stored.
		localBundle.putSerializable("extendInfo", (Serializable) extendInfo);
		localBundle.putSerializable("source", paySource);
		return localBundle;
	}

	public static Bundle purchaseArgs(ProductIdResult productResult, Purchase purchase) {
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("extendInfo", productResult);
		localBundle.putSerializable("extend", purchase);
		return localBundle;
	}

	public static Bundle lanternArgs(int remainCount, int perLanternCount, GameRoomIdentity roomIdentity, int sprinkleLanternCount) {
		Bundle localBundle = new Bundle();
		localBundle.putInt("lanternBalance", remainCount);
		// perLanternCount is stored under the key "goodsId", so readers fetch it by that key;
		// sprinkleArgs uses the same key for the same argument.
		localBundle.putInt("goodsId", perLanternCount);
		localBundle.putSerializable("room_identity", roomIdentity);
		localBundle.putInt("sprinkleLanternCount", sprinkleLanternCount);
		return localBundle;
	}

	public static Bundle sprinkleArgs(GameRoomIdentity roomIdentity, int perLanternCount, int sprinkleLanternCount , String avatar) {
		Bundle localBundle = new Bundle();
		localBundle.putInt("goodsId", perLanternCount);
		localBundle.putSerializable("room_identity", roomIdentity);
		localBundle.putInt("sprinkleLanternCount", sprinkleLanternCount);
		localBundle.putString("avatar", avatar);
		return localBundle;
	}

	public static Bundle goodsRoomArgs(int goodsId, long roomid) {
		Bundle localBundle = new Bundle();
		localBundle.putInt("goodsId",goodsId);
		localBundle.putLong("roomid",roomid);
		return localBundle;
	}

	public static Bundle guideBuyArgs(int goodsId, long roomid, boolean guideBuyAddHpProp) {
		Bundle localBundle = new Bundle();
		localBundle.putInt("goodsId",goodsId);
		localBundle.putLong("roomid",roomid);
		// Same two keys as goodsRoomArgs, plus the guideBuyAddHpProp boolean, so one reader can
		// handle both Bundles.
		localBundle.putBoolean("guideBuyAddHpProp",guideBuyAddHpProp);
		return localBundle;
	}
}
