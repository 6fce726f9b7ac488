package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

/**
 * A card with a text and a link button. Kept as the JSON it came in, which is also what is stored.
 */
public class MsgCardT4Entity extends MsgExtensionData {
    public String text;
    public String link;
    public String linkText;
    private final String json;

    public MsgCardT4Entity(String json) {
        this.json = json;
        JSONObject object = readJson(json);
        text = object.optString("text", null);
        link = object.optString("link", null);
        linkText = object.optString("linkText", null);
    }

    public MsgCardT4Entity(MessagePO po) {
        this(po.getExtensionData());
    }

    @Override
    public String toExtensionJson() {
        return json;
    }
}
