/*
 * Receives calls from the Cocos game runtime and turns them into Java callbacks for one game type.
 * onJsCallJava parses a JSON message holding a method name and a param string, decodes the param
 * for that method and calls the matching hook. The hooks are empty here, so a call only has an
 * effect through an override. The game type given to the constructor decides how round changes are
 * decoded. Cocos log output goes to ConsoleLogger under the CocosLog tag.
 */
package lorneno.countdown;

import android.content.Context;
import android.os.Vibrator;

import base.common.app.AppInfoUtils;

import base.common.logger.AppLogger;
import base.common.logger.ConsoleLogger;

import core.lib.json.JsonObjectWrapper;

import app.util.ObjectUtils;

import com.game.model.room.GameDrawAvatar;

import com.game.util.log.GameLogger;

import com.lanvalix.data.model.GameType;
import com.lanvalix.model.service.MeService;

import java.util.HashMap;

import org.cocos2dx.javascript.CocosBizListener;
import org.cocos2dx.lib.utils.CocosLog;
import org.json.JSONObject;

public class CocosGameBridge implements CocosBizListener {

    /**
     * Set only in the constructor and read only by the roundChange branch.
     */
    private GameType gameType;

    public CocosGameBridge(GameType gameType) {
        this.gameType = gameType;
    }

    public void onGameInitFinish() {

    }

    public void onSelectRandomProp(int left_time){

    }

    public void onPropAnimationEnd(int id ,int count, int change_count){

    }

    public void onShowGuide(int gid, String hp_change,long uid){

    }

    public void onUserQuit(long uid) {

    }

    public void onScoreChange(long uid, int score, int changeScore, boolean isSettle) {

    }

    public void onAvatarInit(long roundUid, HashMap<Long, GameDrawAvatar> playerInfo) {

    }

    public void onRoundChange(long uid, boolean isDraw){

    }

    public void onUserM3Swap(boolean isSwapSuccess){

    }


    public void onSetPropUiEnabled(boolean isEnabled){

    }

    public void onShowAnswerGuidance(){

    }

    @Override
    public void onCocosInitFinish() {

    }

    @Override
    public boolean cocosLogD(String msg) {
        ConsoleLogger.debug("CocosLog", msg);
        return true;
    }

    @Override
    public boolean cocosLogE(String msg, Throwable throwable) {
        ConsoleLogger.e("CocosLog", msg, throwable);
        return true;
    }

    @Override
    public void onJsCallJava(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String method = json.getString("method");
            String param = json.getString("param");

            // Every non-log message is logged in full. Log messages are printed only once, as
            // their param.
            if (!"log".equalsIgnoreCase(method)) {
                CocosLog.d("CocosGameApi API:" + jsonStr);
            }

            switch (method) {
                case "log":
                    CocosLog.d(param);
                    break;
                case "gameInitFinish":
                    onGameInitFinish();
                    break;
                case "avatarInit": {
                    JsonObjectWrapper root = new JsonObjectWrapper(param);
                    long roundUid = root.getLong("roundUid");
                    JsonObjectWrapper players = root.getWrapper("players");

                    HashMap<Long, GameDrawAvatar> playerInfo = new HashMap<>();
                    // A missing or non-array players value gives an empty map, and the hook is
                    // still called. Each player uses micoUid, falling back to uid when micoUid is
                    // 0. Players for which hasUid is false are skipped, and a repeated uid
                    // replaces the earlier entry.
                    if (ObjectUtils.isNotNull(players) && players.isArray()) {
                        for (int i = 0, size = players.length(); i < size; ++i) {
                            JsonObjectWrapper object = players.getObjectAt(i);
                            GameDrawAvatar drawAvatar = new GameDrawAvatar();
                            drawAvatar.uid = object.getLong("micoUid");
                            if (ObjectUtils.isZeroLong(drawAvatar.uid)) {
                                drawAvatar.uid = object.getLong("uid");
                            }

                            drawAvatar.score = object.getInt("score");
                            drawAvatar.avatar = object.getString("icon");
                            drawAvatar.seatNo = object.getInt("seatNo");
                            drawAvatar.changeScore = object.getInt("changeScore");
                            drawAvatar.quit = object.getBoolean("quit");
                            if (drawAvatar.hasUid()) {
                                playerInfo.put(drawAvatar.uid, drawAvatar);
                            }
                        }
                    }
                    onAvatarInit(roundUid, playerInfo);
                    break;
                }
                case "scoreChange": {
                    JsonObjectWrapper root = new JsonObjectWrapper(param);
                    long uid = root.getLong("uid");
                    int score = root.getInt("score");
                    int change = root.getInt("changeScore");
                    // Score changes from the game always pass isSettle as false.
                    onScoreChange(uid, score, change, false);
                    break;
                }
                case "roundChange": {
                    JsonObjectWrapper root = new JsonObjectWrapper(param);
                    // For Draw, the round uid and draw flag are passed on. For PropCandyBoom, the
                    // local user's uid is passed when showUsePropUI is true and -1 otherwise, with
                    // isDraw false. Other game types ignore the message.
                    if (GameType.Draw == gameType) {
                        long roundUid = root.getLong("roundUid");
                        boolean bDraw = root.getBoolean("bDraw");
                        onRoundChange(roundUid, bDraw);
                    }else if(GameType.PropCandyBoom == gameType){
                        boolean showUsePropUI = root.getBoolean("showUsePropUI");
                        long uid = showUsePropUI == true?MeService.getMeUid():-1;
                        onRoundChange(uid,false);
                    }
                    break;
                }
                case "userM3Swap":{
                    JsonObjectWrapper root = new JsonObjectWrapper(param);
                    boolean isSwapSuccess = Boolean.valueOf(root.getBoolean("isSwapSuccess"));
                    onUserM3Swap(isSwapSuccess);
                    break;
                }
                case "vibrate": {
                    Vibrator vibrator = (Vibrator) AppInfoUtils.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 50 ms on each call.
                    vibrator.vibrate(50);
                    break;
                }
                // This case has no braces, so root and uid stay in scope for every later case.
                // That is why setPropUiEnabled uses _root and showGuide uses _uid.
                case "userQuit":
                    JsonObjectWrapper root = new JsonObjectWrapper(param);
                    long uid = root.getLong("uid");
                    onUserQuit(uid);
                    break;

                case "setPropUiEnabled":
                    JsonObjectWrapper _root = new JsonObjectWrapper(param);
                    boolean isEnabled = Boolean.valueOf(_root.getBoolean("bEnabled"));
                    onSetPropUiEnabled(isEnabled);
                    break;

                case "showAnswerGuidance":{
                    onShowAnswerGuidance();
                    break;
                }

                case "propGetAnimationEnd":{
                    GameLogger.d("propGetAnimationEnd json: " + param);
                    // The param is parsed again for each field. If any field is missing, the call
                    // throws and the hook is not called.
                    int id = new JsonObjectWrapper(param).getInt("goodsId");
                    int count = new JsonObjectWrapper(param).getInt("count");
                    int changeCount = new JsonObjectWrapper(param).getInt("changeCount");
                    onPropAnimationEnd(id,count,changeCount);
                    break;
                }

                case "showGuide":{
                    // The param is parsed for the log line and then again for each field passed to
                    // the hook.
                    GameLogger.d("prop_guide1","游戏端调客户端展示引导"  + ",gid: " + new JsonObjectWrapper(param).getInt("gid") + " hp_change: " + new JsonObjectWrapper(param).getString("hp_change") + " uid: " + new JsonObjectWrapper(param).getLong("uid"));
                    int id = new JsonObjectWrapper(param).getInt("gid");
                    String hp_change  = new JsonObjectWrapper(param).getString("hp_change");
                    long _uid = new JsonObjectWrapper(param).getLong("uid");
                    onShowGuide(id,hp_change,_uid);
                    break;
                }

                case "selectRandomProp" :{
                    GameLogger.d("selectRandomProp","选杯子游戏端调用客户端,left_time: "+ new JsonObjectWrapper(param).getInt("left_time"));
                    int left_time = new JsonObjectWrapper(param).getInt("left_time");
                    onSelectRandomProp(left_time);
                    break;
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }
}
