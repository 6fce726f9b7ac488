package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

/**
 * A card with two pictures and links. Kept as the JSON it came in, which is also what is stored.
 */
public class MsgCardT2Entity extends MsgExtensionData {
    public String title1;
    public String img1;
    public String link1;
    public String linkId1;
    private final String json;

    public MsgCardT2Entity(String json) {
        this.json = json;
        JSONObject object = readJson(json);
        title1 = object.optString("title1", null);
        img1 = object.optString("img1", null);
        link1 = object.optString("link1", null);
        linkId1 = object.optString("linkId1", null);
    }

    public MsgCardT2Entity(MessagePO po) {
        this(po.getExtensionData());
    }

    @Override
    public String toExtensionJson() {
        return json;
    }
}
