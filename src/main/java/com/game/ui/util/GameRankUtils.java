/*
 * Resolves player info for ranking entries and uids, always trying GameUserInfoCache first and
 * falling back to the seat layout's findSeatUser, whose seat must carry non-null gameUserInfo.
 * filterRanksWithUsers uses that lookup to keep only resolvable ranks, while the other methods
 * search rank lists by uid or test uids against a fixed inclusive reserved range.
 */
package com.game.ui.util;

import com.game.model.room.GameRank;
import com.game.model.room.GameSeatInfo;
import com.game.model.user.GameUserInfo;
import com.game.ui.gameroom.msg.GameUserInfoCache;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.PrivateChatRoomUserLayout;
import com.lanvalix.model.service.MeService;

import app.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜相关工具
 * */
public class GameRankUtils {
    /**
     * 筛选：保留能找到用户信息的排位项
     * */
    public static List<GameRank> filterRanksWithUsers(List<GameRank> rankList, GameRoomUserLayout layout) {
        // Always returns a new list, empty when rankList is empty or layout is null; input order
        // is kept and unresolved ranks are dropped.
        List<GameRank> xRankList = new ArrayList<>();

        if (ObjectUtils.isNotEmptyCollection(rankList) && ObjectUtils.isNotNull(layout)) {
            for (GameRank xRank : rankList) {
                GameUserInfo cacheInfo = GameUserInfoCache.getCachedUserInfo(xRank.uid);
                if (ObjectUtils.isNotNull(cacheInfo)) {
                    // Writes the resolved info into the caller's GameRank object itself, so the
                    // input entries are changed as well as filtered.
                    xRank.gameUserInfo = cacheInfo;
                    xRankList.add(xRank);
                } else {
                    GameSeatInfo sInfo = layout.findSeatUser(xRank.uid);
                    if (ObjectUtils.isNotNull(sInfo) && ObjectUtils.isNotNull(sInfo.gameUserInfo)) {
                        xRank.gameUserInfo = sInfo.gameUserInfo;
                        xRankList.add(xRank);
                    }
                }
            }
        }

        return xRankList;
    }
    /**
     * 判断：不在保留uid区间内的uid是否至少有2个
     * */
    public static boolean hasAtLeastTwoMissingUsers(List<Long> uids) {
        // uids must be non-null. Example: [12472500, 5, 6] has two uids outside the range, so
        // count reaches 2 and the result is true.
        int count = 0;

        for (int i = 0; i < uids.size(); i++) {
            long uid = uids.get(i);

            if (!isInReservedUidRange(uid)) {
                count++;
            }
        }

        return count >= 2;
    }

    /**
     * 查找在麦位玩家
     * */
    public static GameUserInfo findUserInfo(long uid, GameRoomUserLayout layout) {
        // Returns null when neither the cache nor a seat yields info; on a cache miss layout must
        // be non-null.
        GameUserInfo cacheInfo = GameUserInfoCache.getCachedUserInfo(uid);
        if (ObjectUtils.isNull(cacheInfo)) {
            GameSeatInfo sInfo = layout.findSeatUser(uid);
            if (ObjectUtils.isNotNull(sInfo) && ObjectUtils.isNotNull(sInfo.gameUserInfo)) {
                cacheInfo = sInfo.gameUserInfo;
            }
        }

        return cacheInfo;
    }

    /**
     * 查找在麦位玩家（私聊）
     * */
    public static GameUserInfo findUserInfo(long uid, PrivateChatRoomUserLayout layout) {
        // Same lookup as the overload above, against the private-chat seat layout.
        GameUserInfo cacheInfo = GameUserInfoCache.getCachedUserInfo(uid);
        if (ObjectUtils.isNull(cacheInfo)) {
            GameSeatInfo sInfo = layout.findSeatUser(uid);
            if (ObjectUtils.isNotNull(sInfo) && ObjectUtils.isNotNull(sInfo.gameUserInfo)) {
                cacheInfo = sInfo.gameUserInfo;
            }
        }

        return cacheInfo;
    }

    /**
     * 判断是否包含本人
     * */
    public static boolean containsMe(List<GameRank> rankList) {
        if (ObjectUtils.isEmptyCollection(rankList)) {
            return false;
        }
        for (int i = 0; i < rankList.size(); i++) {
            GameRank item = rankList.get(i);
            if (!ObjectUtils.isNotNull(item)) {
                continue;
            }
            long uid = item.uid;
            // Returns on the first match; null entries were skipped above, and an empty or null
            // list gives false.
            if (uid == MeService.getMeUid()) {
                return true;
            }
        }
        return false;
    }
    /**
     * 使用uid查找排位项
     * */
    public static GameRank findRankByUid(List<GameRank> rankList, long uid) {
        if (ObjectUtils.isEmptyCollection(rankList)) {
            return null;
        }
        for (int i = 0; i < rankList.size(); i++) {
            GameRank item = rankList.get(i);
            if (!ObjectUtils.isNotNull(item)) {
                continue;
            }
            // With duplicate uids the earliest entry wins; null if none match.
            if (item.uid == uid) {
                return item;
            }
        }
        return null;
    }


    /**
     * 是否在保留uid区间内
     * */
    public static boolean isInReservedUidRange(long uid) {
        // Both bounds inclusive: 12472000 and 12473000 are in range, 12473001 is not.
        return uid >= 12472000 && uid <= 12473000;
    }
}
