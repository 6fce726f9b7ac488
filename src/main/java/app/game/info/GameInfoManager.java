/*
 * Adds lookups on top of GameInfoCache: a cache miss forces a full reparse of the config through
 * loadGameInfos(true, false) before a second lookup, so repeated misses reparse every time.
 */
package app.game.info;

import app.util.ObjectUtils;

import com.game.model.room.GameInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.data.model.GameType;

import java.util.ArrayList;
import java.util.List;

/**
 * Game Info Manager
 */

public class GameInfoManager extends GameInfoCache {

    /**
     * Returns null when the type is still absent after the reload.
     */
    public static GameInfo getGameInfo(int gameType) {
        GameInfo gameInfo = getCachedGameInfo(gameType);
        if (ObjectUtils.isNull(gameInfo)) {
            GameLogger.d("fetchGameInfo 缓存中没有试图从本地重新加载:" + gameType);
            loadGameInfos(true, false);
            gameInfo = getCachedGameInfo(gameType);
            if (ObjectUtils.isNull(gameInfo)) {
                GameLogger.d("fetchGameInfo 本地仍然没有该游戏信息:" + gameType);
            }
        }
        return gameInfo;
    }


    /**
     * Only type 0 yields entries, three in fixed order, each possibly null if absent from the
     * config; any other type gets an empty list.
     */
    public static List<GameInfo> getDefaultGames(int type) {
        List<GameInfo> defaultList = new ArrayList<>();
        if (type == 0) {
            defaultList.add(getGameInfo(GameType.FourChess.value));
            defaultList.add(getGameInfo(GameType.DominoDouble.value));
            defaultList.add(getGameInfo(GameType.BackGame.value));
        }
        return defaultList;
    }

    /**
     * Falls back to an empty string when no entry exists; getGameName does the same.
     */
    public static String getGameLogo(int gameType) {
        GameInfo gameInfo = getGameInfo(gameType);
        return !ObjectUtils.isNull(gameInfo) ? gameInfo.getGameLogo() : "";
    }

    public static String getGameName(int gameType) {
        GameInfo gameInfo = getGameInfo(gameType);
        return !ObjectUtils.isNull(gameInfo) ? gameInfo.getGameName() : "";
    }
}
