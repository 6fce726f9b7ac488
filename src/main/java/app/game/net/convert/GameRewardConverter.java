/*
 * Copies the scalar fields of the push object into a new GameReward, with 0 or "" for any that are
 * absent, then builds one detail bean per entry of its "rewards" array.
 */
package app.game.net.convert;

import com.lanvalix.model.vo.info.GameReward;

import java.util.ArrayList;

import app.util.ObjectUtils;
import core.lib.json.JsonObjectWrapper;

/**
 * Reads the reward of a reward-gift push. Returns null when the data is not an object.
 */
public class GameRewardConverter {

    public static GameReward convertReward(JsonObjectWrapper json) {
        if (ObjectUtils.isNull(json) || !json.isObject()) {
            return null;
        }
        GameReward reward = new GameReward();
        // A missing uid or bid reads as 0, which cannot be told apart from a real 0.
        reward.uid = json.getLong("uid", 0);
        reward.bid = json.getLong("bid", 0);
        reward.text = json.getString("text", "");
        reward.link = json.getString("link", "");
        reward.btnText = json.getString("btnText", "");
        reward.bgImage = json.getString("bgImage", "");
        reward.boxOpenImage = json.getString("boxOpenImage", "");
        reward.boxCloseImage = json.getString("boxCloseImage", "");
        // The list is created before the array is read, so a reward whose "rewards" is not an
        // array still carries an empty list, not null.
        reward.rewardDetailBeanList = new ArrayList<>();
        JsonObjectWrapper rewards = json.getNode("rewards");
        if (rewards.isArray()) {
            for (int i = 0; i < rewards.size(); i++) {
                JsonObjectWrapper item = rewards.get(i);
                GameReward.RewardDetailBean detail = new GameReward.RewardDetailBean();
                detail.goodsId = item.getInt("goodsId", 0);
                detail.quantity = item.getInt("quantity", 0);
                detail.goodsImage = item.getString("goodsImage", "");
                // Details keep the array's order; a missing goodsId or quantity reads as 0.
                reward.rewardDetailBeanList.add(detail);
            }
        }
        return reward;
    }
}
