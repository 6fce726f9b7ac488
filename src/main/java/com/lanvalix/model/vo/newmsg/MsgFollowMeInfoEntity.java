package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

/**
 * The notice that a user follows me. Kept as the JSON it came in, which is also what is stored.
 */
public class MsgFollowMeInfoEntity extends MsgExtensionData {
    public String text;
    public Integer followMeType;
    private final String json;

    public MsgFollowMeInfoEntity(String json) {
        this.json = json;
        JSONObject object = readJson(json);
        text = object.optString("text", null);
        followMeType = object.has("followMeType") ? object.optInt("followMeType") : null;
    }

    public MsgFollowMeInfoEntity(MessagePO po) {
        this(po.getExtensionData());
    }

    @Override
    public String toExtensionJson() {
        return json;
    }
}
