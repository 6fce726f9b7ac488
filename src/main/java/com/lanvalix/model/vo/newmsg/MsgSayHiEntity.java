package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

/**
 * A greeting from a user. Kept as the JSON it came in, which is also what is stored.
 */
public class MsgSayHiEntity extends MsgExtensionData {
    public String displayName;
    private final String json;

    public MsgSayHiEntity(String json) {
        this.json = json;
        JSONObject object = readJson(json);
        displayName = object.optString("displayName", null);
    }

    public MsgSayHiEntity(MessagePO po) {
        this(po.getExtensionData());
    }

    @Override
    public String toExtensionJson() {
        return json;
    }
}
