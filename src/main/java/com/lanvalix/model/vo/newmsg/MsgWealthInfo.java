/*
 * Fills a wealth-club message from one of two sources: a protobuf ReceiveGoodsInfo payload from
 * the network, or the JSON extension data of a stored MessagePO. toExtensionJson writes the JSON
 * form that the second constructor reads back.
 */
package com.lanvalix.model.vo.newmsg;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.google.protobuf.ByteString;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.protobuf.PbMessage;

import org.json.JSONObject;

/**
 * A wealth-club message: the club (bid), its text and whether this user already acted on it.
 */
public class MsgWealthInfo extends MsgExtensionData {
    public long bid;
    public String text;
    public boolean hasGotIt;

    public MsgWealthInfo(ByteString content) {
        // A null payload leaves every field at its default: bid 0, text null and hasGotIt false.
        if (ObjectUtils.isNull(content)) {
            return;
        }
        try {
            // A parse error is logged and swallowed. Fields set before the failing step keep their
            // values, and the later ones stay at their defaults.
            PbMessage.ReceiveGoodsInfo info = PbMessage.ReceiveGoodsInfo.parseFrom(content);
            bid = info.getBid();
            hasGotIt = info.getHasGotIt();
            text = info.getText().getContent().toStringUtf8();
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public MsgWealthInfo(MessagePO po) {
        super(po);
        JSONObject json = readJson(po);
        bid = json.optLong("bid");
        text = json.optString("text", null);
        hasGotIt = json.optBoolean("hasGotIt");
    }

    @Override
    public String toExtensionJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("bid", bid);
            json.put("text", text);
            json.put("hasGotIt", hasGotIt);
            return json.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
