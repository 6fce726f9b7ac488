package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

/**
 * A shared user card. Kept as the JSON it came in, which is also what is stored.
 */
public class MsgShareUserEntity extends MsgExtensionData {
    public long uid;
    public String displayName;
    public String avatar;
    public String gendar;
    private final String json;

    public MsgShareUserEntity(String json) {
        this.json = json;
        JSONObject object = readJson(json);
        uid = object.optLong("uid");
        displayName = object.optString("displayName", null);
        avatar = object.optString("avatar", null);
        gendar = object.optString("gendar", null);
    }

    public MsgShareUserEntity(MessagePO po) {
        this(po.getExtensionData());
    }

    @Override
    public String toExtensionJson() {
        return json;
    }
}
