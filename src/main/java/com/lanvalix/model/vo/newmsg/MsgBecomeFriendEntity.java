package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

/**
 * The notice that a user became a friend. Kept as the JSON it came in, which is also what is stored.
 */
public class MsgBecomeFriendEntity extends MsgExtensionData {
    public String contactUserName;
    private final String json;

    public MsgBecomeFriendEntity(String json) {
        this.json = json;
        JSONObject object = readJson(json);
        contactUserName = object.optString("name", null);
    }

    public MsgBecomeFriendEntity(MessagePO po) {
        this(po.getExtensionData());
    }

    @Override
    public String toExtensionJson() {
        return json;
    }
}
