package com.lanvalix.model.vo.info;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * A reward sent to a user in chat: the goods, the text with its link and button, and the images
 * of the reward box.
 */
public class GameReward implements Serializable {

    public static class RewardDetailBean implements Serializable {
        public int goodsId;
        public int quantity;
        public String goodsImage;
    }

    public long uid;
    public long bid;
    public String text;
    public String link;
    public String btnText;
    public List<RewardDetailBean> rewardDetailBeanList;

    public String bgImage;
    public String boxOpenImage;
    public String boxCloseImage;

    /**
     * The same keys NewMsgRewardInfo reads back.
     */
    public String toImageJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("bgImage", bgImage);
            json.put("boxOpenImage", boxOpenImage);
            json.put("boxCloseImage", boxCloseImage);
            return json.toString();
        } catch (Throwable e) {
            return "{}";
        }
    }
}
