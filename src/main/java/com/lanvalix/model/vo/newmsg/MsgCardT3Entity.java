package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

/**
 * A card with a text, a picture and a link. Kept as the JSON it came in, which is also what is stored.
 */
public class MsgCardT3Entity extends MsgExtensionData {
    public String text;
    public String img;
    public String link;
    public String linkId;
    private final String json;

    public MsgCardT3Entity(String json) {
        this.json = json;
        JSONObject object = readJson(json);
        text = object.optString("text", null);
        img = object.optString("img", null);
        link = object.optString("link", null);
        linkId = object.optString("linkId", null);
    }

    public MsgCardT3Entity(MessagePO po) {
        this(po.getExtensionData());
    }

    @Override
    public String toExtensionJson() {
        return json;
    }
}
