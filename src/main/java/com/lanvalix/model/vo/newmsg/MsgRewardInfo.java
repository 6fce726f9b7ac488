/*
 * Reward message content, built from protobuf ReceiveGoodsInfo bytes when the message arrives or
 * from stored JSON later, and written back to JSON by toExtensionJson. Only the first entry of the
 * reward list fills goodsId, quantity and goodsImage. boxOpenImage comes from a JSON string nested
 * inside the protobuf message, while the stored JSON keeps it as a flat key.
 */
package com.lanvalix.model.vo.newmsg;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.google.protobuf.ByteString;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.protobuf.PbMessage;

import org.json.JSONObject;

/**
 * A reward of one goods: what it is, how many, and the text and link that come with it.
 */
public class MsgRewardInfo extends MsgExtensionData {
    public int type;
    public long bid;
    public int goodsId;
    public int quantity;
    public String goodsImage;
    public String link;
    public String text;
    public String btnText;
    public boolean hasGotIt;
    public String boxOpenImage;

    public MsgRewardInfo(ByteString content) {
        // With null bytes, every field keeps its default: 0, false or null.
        if (ObjectUtils.isNull(content)) {
            return;
        }
        try {
            PbMessage.ReceiveGoodsInfo info = PbMessage.ReceiveGoodsInfo.parseFrom(content);
            type = info.getType();
            bid = info.getBid();
            // Guards against an empty reward list, where getReward(0) would throw. If there are
            // two rewards, only the first one is kept.
            if (info.getRewardCount() > 0) {
                PbMessage.ReceiveReward reward = info.getReward(0);
                goodsId = reward.getGoodsId();
                quantity = reward.getQuantity();
                goodsImage = reward.getGoodsImage();
            }
            link = info.getLink();
            // The text content arrives as bytes and is decoded as UTF-8.
            text = info.getText().getContent().toStringUtf8();
            btnText = info.getButtonText();
            hasGotIt = info.getHasGotIt();
            // readJson turns a blank or malformed imageJson into an empty object, and boxOpenImage
            // is then null.
            boxOpenImage = readJson(info.getImageJson()).optString("boxOpenImage", null);
        } catch (Throwable e) {
            // An error partway through keeps the fields set before it and leaves the rest at their
            // defaults.
            AppLogger.e(e);
        }
    }

    public MsgRewardInfo(MessagePO po) {
        super(po);
        JSONObject json = readJson(po);
        // These keys mirror toExtensionJson below. Missing keys give 0, false or null.
        type = json.optInt("type");
        bid = json.optLong("bid");
        goodsId = json.optInt("goodsId");
        quantity = json.optInt("quantity");
        goodsImage = json.optString("goodsImage", null);
        link = json.optString("link", null);
        text = json.optString("text", null);
        btnText = json.optString("btnText", null);
        hasGotIt = json.optBoolean("hasGotIt");
        boxOpenImage = json.optString("boxOpenImage", null);
    }

    @Override
    public String toExtensionJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("bid", bid);
            json.put("goodsId", goodsId);
            json.put("quantity", quantity);
            json.put("goodsImage", goodsImage);
            json.put("link", link);
            json.put("text", text);
            json.put("btnText", btnText);
            json.put("hasGotIt", hasGotIt);
            json.put("boxOpenImage", boxOpenImage);
            return json.toString();
        } catch (Throwable e) {
            // On failure the stored text is an empty string, which reads back as all defaults.
            return "";
        }
    }
}
