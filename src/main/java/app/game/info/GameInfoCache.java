/*
 * Reads the bundled config.json asset, parses it with GameInfoParser and keeps the results in two
 * static caches: a list in parse order and a map keyed by each entry's id. Both load methods share
 * one path: copy the cached list, or reparse when the copy is empty or a reload is forced, then
 * filter into a new list that the caller owns. getCachedGameInfo reads only the map, so it finds
 * nothing until a load has parsed at least once.
 */
package app.game.info;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import core.common.file.DirUtils;
import app.prefs.PrefUtils;
import app.util.ObjectUtils;

import com.game.model.room.GameInfo;
import com.lanvalix.data.model.GameType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏信息缓存
 */

public class GameInfoCache extends PrefUtils {
    /**
     * A reparse overwrites entries with the same id and leaves every other entry in place.
     */
    private static HashMap<Integer, GameInfo> gameInfoById = new HashMap<>();
    private static ArrayList<GameInfo> gameInfoList = new ArrayList<>();

    protected static GameInfo getCachedGameInfo(int gameType) {
        return gameInfoById.get(gameType);
    }

    public static String readConfigFile() {
        return DirUtils.readAssetText(AppInfoUtils.getAppContext(), "config.json");
    }

    /**
     * A true fromCache clears the cached list and forces the asset to be read and parsed again;
     * false returns a copy of a non-empty cache without reading the asset.
     */
    public static List<GameInfo> loadGameInfos(boolean fromCache, boolean filterDouble) {
        List<GameInfo> resultList = new ArrayList<>();
        if (fromCache) {
            gameInfoList.clear();
        } else if (!ObjectUtils.isEmptyCollection(gameInfoList)) {
            resultList.addAll(gameInfoList);
        }

        // A blank config or a parse with no entries leaves the cached list empty and returns an
        // empty list.
        if (ObjectUtils.isEmptyCollection(resultList)) {
            try {
                String configJson = getConfigJson();
                if (ObjectUtils.isBlank(configJson)) {
                    return resultList;
                }

                List<GameInfo> parsedList = GameInfoParser.parseGameInfos(configJson);
                if (!ObjectUtils.isEmptyCollection(parsedList)) {
                    for (GameInfo gameInfo : parsedList) {
                        gameInfoById.put(gameInfo.getId(), gameInfo);
                    }
                    gameInfoList.addAll(parsedList);
                    resultList.addAll(gameInfoList);
                }
            } catch (Throwable e) {
                // Failures are only logged, and whatever resultList holds at that point is
                // returned.
                AppLogger.e(e);
            }
        }

        // Drops each entry whose type GameType.isLorneNo accepts, keeping order; the cached list
        // itself stays unfiltered.
        if (filterDouble) {
            List<GameInfo> filterList = new ArrayList<>();
            for (GameInfo gameInfo : resultList) {
                if (!GameType.isLorneNo(gameInfo.getGameType())) {
                    filterList.add(gameInfo);
                }
            }
            resultList.clear();
            resultList.addAll(filterList);
        }
        return resultList;
    }

    public static List<GameInfo> loadPlayableGameInfos(boolean fromCache) {
        List<GameInfo> resultList = new ArrayList<>();
        if (fromCache) {
            gameInfoList.clear();
        } else if (!ObjectUtils.isEmptyCollection(gameInfoList)) {
            resultList.addAll(gameInfoList);
        }

        if (ObjectUtils.isEmptyCollection(resultList)) {
            try {
                String configJson = getConfigJson();
                if (ObjectUtils.isBlank(configJson)) {
                    return resultList;
                }

                List<GameInfo> parsedList = GameInfoParser.parseGameInfos(configJson);
                if (!ObjectUtils.isEmptyCollection(parsedList)) {
                    for (GameInfo gameInfo : parsedList) {
                        gameInfoById.put(gameInfo.getId(), gameInfo);
                    }
                    gameInfoList.addAll(parsedList);
                    resultList.addAll(gameInfoList);
                }
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }


        List<GameInfo> filterList = new ArrayList<>();
        for (GameInfo gameInfo : resultList) {
            if (ObjectUtils.isNull(gameInfo)) {
                continue;
            }
            // This filter always runs, also skipping null entries and types accepted by
            // GameType.isPropType.
            if (GameType.isLorneNo(gameInfo.getGameType()) || GameType.isPropType(gameInfo.getGameType())) {
                continue;
            }
            filterList.add(gameInfo);
        }
        resultList.clear();
        resultList.addAll(filterList);

        return resultList;
    }


    /**
     * 获取游戏的配置文件
     */
    public static String getConfigJson() {
        return readConfigFile();
    }
}
