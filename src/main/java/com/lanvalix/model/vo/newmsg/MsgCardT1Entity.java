package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

/**
 * A card with a title and a link. Kept as the JSON it came in, which is also what is stored.
 */
public class MsgCardT1Entity extends MsgExtensionData {
    public String title;
    public String linkId;
    private final String json;

    public MsgCardT1Entity(String json) {
        this.json = json;
        JSONObject object = readJson(json);
        title = object.optString("title", null);
        linkId = object.optString("linkId", null);
    }

    public MsgCardT1Entity(MessagePO po) {
        this(po.getExtensionData());
    }

    @Override
    public String toExtensionJson() {
        return json;
    }
}
