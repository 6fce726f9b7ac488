/*
 * Holds an end-of-round game notification: countdown, next round id, result, rank, upgrade and
 * prop price lists, and a raw activityInfo JSON string set through setActivityInfo. Two methods
 * parse that string on demand: isShowVideoCollect checks the object under key "2" for the current
 * uid, and parsePropWinInfo copies the object under key "3" into the prop fields. parsePropWinInfo
 * must run after setActivityInfo and before the prop fields are read; both methods log parse
 * errors and do not throw.
 */
package com.game.msg.model;

import base.common.logger.AppLogger;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import com.game.model.room.GamePropPrice;
import com.game.model.room.GameRank;
import com.game.model.room.GameUpgradeInfo;
import com.lanvalix.model.service.MeService;

import java.io.Serializable;
import java.util.List;

public class GameMsgEndNty implements Serializable {

    public int countDown;
    public String nextRoundId;
    public int result;
    public List<GameRank> gameRankList;
    public List<GameUpgradeInfo> gameUpgradeInfos;
    public GameUpgradeInfo meGameUpgradeInfo;
    public List<Long> supriseGiftUinsList;
    public List<GamePropPrice> gamePropPriceList;

    private String activityInfo;

    /**
     * Plain flag, separate from isShowVideoCollect, which neither reads nor sets it.
     */
    public boolean isShowVideoCollectView = false;

    //json解析
    public boolean propOnceAgain;
    public String propWinUserName;
    public long propWinUid;
    public long propWindCoins;

    /**
     * The test is a substring check on the match_uids string, so it returns true whenever the
     * decimal uid appears anywhere in it. A blank activityInfo, a missing "2" object or any parse
     * error gives false.
     */
    public boolean isShowVideoCollect() {
        boolean isContainsMe = false;
        try {
            if (ObjectUtils.isNotBlank(activityInfo)) {
                //活动uid列表，包含我的uid时为命中
                JsonObjectWrapper activityJson = new JsonObjectWrapper(activityInfo);
                JsonObjectWrapper wrapper = activityJson.getObject("2");
                if (ObjectUtils.isNotNull(wrapper)) {
                    String matchUids = wrapper.getString("match_uids");
                    if (ObjectUtils.isNotBlank(matchUids)) {
                        isContainsMe = matchUids.contains(String.valueOf(MeService.getMeUid()));
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return isContainsMe;
    }

    /**
     * A blank activityInfo leaves all four prop fields as they were, and so does a missing "3"
     * object. An exception partway through is logged and can leave some fields updated and others
     * not.
     */
    public void parsePropWinInfo() {
        try {
            if (!ObjectUtils.isNotBlank(activityInfo)) {
                return;
            }
            JsonObjectWrapper activityJson = new JsonObjectWrapper(activityInfo);
            JsonObjectWrapper wrapper = activityJson.getObject("3");
            if (ObjectUtils.isNotNull(wrapper)) {
                propWinUserName = wrapper.getString("nickname");
                propOnceAgain = wrapper.getBoolean("once_again");
                propWinUid = wrapper.getLong("uin");
                propWindCoins = wrapper.getLong("coin");
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    /**
     * Setting new text does not clear prop fields parsed from earlier text.
     */
    public void setActivityInfo(String activityInfo) {
        this.activityInfo = activityInfo;
    }

    @Override
    public String toString() {
        return "GameMsgEndNty{" +
                "countDown=" + countDown +
                ", nextRoundId='" + nextRoundId + '\'' +
                ", result=" + result +
                ", gameRankList=" + gameRankList +
                ", gameUpgradeInfos=" + gameUpgradeInfos +
                ", meGameUpgradeInfo=" + meGameUpgradeInfo +
                ", supriseGiftUinsList=" + supriseGiftUinsList +
                ", gamePropPriceList=" + gamePropPriceList +
                ", activityInfo='" + activityInfo + '\'' +
                ", isShowVideoCollectView=" + isShowVideoCollectView +
                ", propOnceAgain=" + propOnceAgain +
                ", propWinUserName='" + propWinUserName + '\'' +
                ", propWinUid=" + propWinUid +
                ", propWindCoins=" + propWindCoins +
                '}';
    }
}
