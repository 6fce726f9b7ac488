/*
 * Turns the config JSON into GameInfo objects: parseGameInfos walks the entries under the "game"
 * key by index, convertGameInfo builds one GameInfo per entry or rejects it, and
 * convertLanguageMap reads the per-language text maps. Rejected entries and errors are logged
 * rather than thrown, so callers get a list, possibly empty.
 */
package app.game.info;

import base.common.logger.AppLogger;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import com.game.model.room.GameInfo;
import com.game.ui.util.RoomBackgroundRes;
import com.game.util.log.GameLogger;
import com.lanvalix.data.model.GameType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Game Info Parser
 */

public class GameInfoParser {
    /**
     * A blank string or a wrapper that reports itself invalid yields an empty list.
     */
    public static List<GameInfo> parseGameInfos(String json) {
        List<GameInfo> gameInfoList = new ArrayList<>();
        try {
            if (ObjectUtils.isBlank(json)) {
                return gameInfoList;
            }

            JsonObjectWrapper wrapper = new JsonObjectWrapper(json);
            if (ObjectUtils.isNull(wrapper) || !wrapper.isValid()) {
                return gameInfoList;
            }

            JsonObjectWrapper gameArray = wrapper.getJsonObject("game");
            int length = gameArray.length();
            // An exception partway through ends the loop, and the entries converted before it are
            // still returned.
            for (int i = 0; i < length; i++) {
                JsonObjectWrapper gameObj = gameArray.getJsonObject(i);
                // The loop index is passed on even when earlier entries were rejected, so the
                // third entry gets background index 2 whether or not the second one survived; the
                // index is the position in the JSON array, not in the returned list.
                GameInfo gameInfo = convertGameInfo(gameObj, i);
                if (ObjectUtils.isNull(gameInfo)) {
                    GameLogger.d("convertGameInfo failed:" + gameObj.toString());
                } else {
                    gameInfoList.add(gameInfo);
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return gameInfoList;
    }


    /**
     * Returns null unless every required field passes; unsupported ids and missing name,
     * shareLinks or shareImg maps return early, before the remaining fields are read.
     */
    private static GameInfo convertGameInfo(JsonObjectWrapper json, int index) {
        GameInfo gameInfo = null;
        try {
            int id = json.getInt("id");
            GameLogger.d("convertGameInfo id:" + id);
            if (GameType.NotSupport == GameType.valueOf(id)) {
                return gameInfo;
            }


            HashMap<String, String> gameNames = convertLanguageMap(json, "name");
            if (ObjectUtils.isNull(gameNames)) {
                return gameInfo;
            }
            GameLogger.d("convertGameInfo gameNames:" + gameNames);

            String preBg = json.getString("preBg");
            GameLogger.d("convertGameInfo preBg:" + preBg);

            String gameLogo = json.getString("gameLogo");
            GameLogger.d("convertGameInfo gameLogo:" + gameLogo);

            HashMap<String, String> shareLinks = convertLanguageMap(json, "shareLinks");
            if (ObjectUtils.isNull(shareLinks)) {
                return gameInfo;
            }
            GameLogger.d("convertGameInfo shareLinks:" + shareLinks);

            HashMap<String, String> shareImgs = convertLanguageMap(json, "shareImg");
            if (ObjectUtils.isNull(shareImgs)) {
                return gameInfo;
            }
            GameLogger.d("convertGameInfo shareImgs:" + shareImgs);


            // Optional: may be null and is passed to GameInfo as is.
            HashMap<String, String> shareInsImgs = convertLanguageMap(json, "shareInsImg");
            GameLogger.d("convertGameInfo shareInsImgs:" + shareInsImgs);

            String url = json.getString("url");
            GameLogger.d("convertGameInfo url:" + url);

            String md5 = json.getString("md5");
            GameLogger.d("convertGameInfo md5:" + md5);

            String addressTest = json.getString("addressTest");

            String addressOnline = json.getString("addressOnline");

            long version = json.getLong("version");
            GameLogger.d("convertGameInfo version:" + version);

            long minApp = json.getLong("minApp");
            GameLogger.d("convertGameInfo minApp:" + minApp);

            // url, md5, version and minApp are read but not checked; every other field must be
            // present, and the id must be non-zero and accepted by GameType.isShowGame.
            if (!ObjectUtils.isZero(id)
                    && !ObjectUtils.isEmptyCollection(gameNames.keySet())
                    && GameType.isShowGame(GameType.valueOf(id))
                    && !ObjectUtils.isBlank(preBg)
                    && !ObjectUtils.isBlank(gameLogo)
                    && !ObjectUtils.isEmptyCollection(shareLinks.keySet())
                    && !ObjectUtils.isEmptyCollection(shareImgs.keySet())
                    && !ObjectUtils.isBlank(addressTest)
                    && !ObjectUtils.isBlank(addressOnline)) {
                gameInfo = new GameInfo(id, gameNames, preBg, gameLogo, shareLinks,
                        shareImgs, shareInsImgs, url, md5, addressTest, addressOnline, version, minApp);

                gameInfo.setSelectTypeBg(RoomBackgroundRes.getCircleBgRes(index));
            }
        } catch (Throwable e) {
            GameLogger.e(e);
        }
        return gameInfo;
    }

    /**
     * Returns null when the sub-object is absent or has no non-blank "en" value; otherwise the map
     * holds "en" and, if non-blank, "ar", and any other keys are ignored. For
     * {"en":"Chess","ar":""} the result is {en=Chess}.
     */
    private static HashMap<String, String> convertLanguageMap(JsonObjectWrapper json, String key) {
        HashMap<String, String> languageMap = new HashMap<>();

        JsonObjectWrapper languageJson = json.getJsonObject(key);
        if (ObjectUtils.isNull(languageJson)) {
            return null;
        }

        String enStr = languageJson.getString("en");
        if (ObjectUtils.isBlank(enStr)) {
            GameLogger.d("convertGameInfo no default language:" + key);
            return null;
        }
        languageMap.put("en", enStr);

        String arStr = languageJson.getString("ar");
        if (!ObjectUtils.isBlank(arStr)) {
            languageMap.put("ar", arStr);
        }
        return languageMap;
    }
}
