/*
 * Sends commands from Java to the Cocos game. Each method builds a JSON object whose "id" names
 * the command, adds its fields, closes the builder and passes the text to CocosGameApi.callback.
 * launchGame sends the login command with room, user, session, address and locale data. The other
 * methods push blocked users, voice level, draw messages, prop selection, guides and skins.
 */
package lorneno.countdown;

import core.app.json.JsonBuilder;
import base.common.app.AppInfoUtils;

import base.sys.utils.BaseLanguageUtils;

import com.game.friends.android.R;

import com.game.image.GameImageSource;

import com.game.image.GameImageUtils;

import com.game.model.GoodsType;

import com.game.model.room.GameInfo;

import com.game.ui.gameroom.service.GameRoomManager;

import com.game.util.log.GameLogger;

import com.lanvalix.constants.ServerAddress;

import com.lanvalix.data.model.GameType;
import com.lanvalix.data.model.PropGuideType;

import app.util.ResUtils;


import java.util.List;

import org.cocos2dx.javascript.CocosGameApi;

public class CocosGameService {

    public static void launchGame(long id, long uid, String session, GameInfo gameInfo, boolean isTest, boolean isPropGuideRoom, String country) {

        JsonBuilder builder = new JsonBuilder();
        builder.put("id", "login");

        // Room and user ids are sent as strings, not as numbers.
        builder.put("roomid", String.valueOf(id));
        builder.put("uid", String.valueOf(uid));
        builder.put("session", session);
        String address = gameInfo.getGameAddress(isTest);

        GameLogger.d("CocoGameService:" + isTest + "," + "gameType:" + gameInfo.getId() + ",url:" + address);


        // The address is chosen by the isTest argument, but the isTest field sent to the game is
        // the app's debug flag, so the two can differ.
        builder.put("address", address);
        builder.put("isTest", AppInfoUtils.INSTANCE.isDebug());
        builder.put("country", country);
        builder.put("language", BaseLanguageUtils.normalizeLanguage());
        // isProp is derived from the game id through GameType.isPropType.
        builder.put("isProp", GameType.isPropType(gameInfo.getId()));
        builder.put("isPropGuideRoom", isPropGuideRoom);
        builder.close();

        CocosGameApi.callback(builder.toString());
    }


    public static void notifyBlockUser() {
        JsonBuilder builder = new JsonBuilder();
        builder.put("id", "blockUser");
        // The uid field holds the text returned by describeUserIds. Blocked users get an avatar
        // URL built from a fixed image id with ORIGIN_IMAGE, plus a localized placeholder name.
        builder.putString("uid", GameRoomManager.getInstance().describeUserIds());
        String url = GameImageUtils.getImageUrl("678655496888360962", GameImageSource.ORIGIN_IMAGE);
        builder.put("defaultAvatar", url);
        builder.put("defaultName", ResUtils.getStringOrEmpty(R.string.string_game_blocked_user_name));
        builder.close();

        String json = builder.toString();
        GameLogger.d("CocoGameService, updateGameBlockUser:" + json);
        CocosGameApi.callback(json);
    }

    public static boolean isTestServer() {
        // True only in debug builds whose configured server IP equals the single address compared
        // here.
        boolean isTestServer = AppInfoUtils.INSTANCE.isDebug() && "203.0.113.10".equals(ServerAddress.serverIp);
        GameLogger.d("CocoGameService:" + isTestServer);
        return isTestServer;
    }

    public static void sendVoiceLevel(float level) {
        JsonBuilder builder = new JsonBuilder();
        builder.put("id", "sound");
        // The level is truncated toward zero before being sent as text, so 3.9 becomes "3".
        builder.put("voicelevel", String.valueOf((int) level));
        builder.close();
        CocosGameApi.callback(builder.toString());
    }

    public static void sendDrawMsg(String data) {
        JsonBuilder builder = new JsonBuilder();
        builder.put("id", "sendMsg");
        builder.put("msg", data);
        GameLogger.d("CocoGameService, sendDrawMsg:" + data);
        builder.close();
        CocosGameApi.callback(builder.toString());
    }

    public static void selectProp(GoodsType type) {
        JsonBuilder builder = new JsonBuilder();
        builder.put("id", "selectProp");
        // The game receives type.value(), not the enum name.
        builder.put("goodsId", type.value());
        builder.close();
        String json = builder.toString();
        GameLogger.d("click_prop_item" + " useProp json: " + json);

        CocosGameApi.callback(json);
    }

    public static void showGuide(PropGuideType type, String json) {

        GameLogger.d("xq_msgprop", "客户端调游戏端展示引导" + ",gid: " + type.value + " json: " + json);
        JsonBuilder builder = new JsonBuilder();
        builder.put("id", "showGuide");
        builder.put("gid", type.value);
        builder.put("user_info", json);
        builder.close();
        CocosGameApi.callback(builder.toString());
    }

    /**
     * The skin builders are put as one list under "skin". The log line prints the list's toString
     * before the message is built.
     */
    public static void updateSkin(List<? extends JsonBuilder> skinBuilds) {
        GameLogger.d("CocoGameService, updateGameSkin json: " + skinBuilds);
        JsonBuilder builder = new JsonBuilder();
        builder.put("id", "updateSkin");
        builder.put("skin", skinBuilds);
        builder.close();
        CocosGameApi.callback(builder.toString());
    }
}
