package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

/**
 * A system tip shown in the chat. Kept as the JSON it came in, which is also what is stored.
 */
public class MsgSysTipEntity extends MsgExtensionData {
    public String content;
    private final String json;

    public MsgSysTipEntity(String json) {
        this.json = json;
        JSONObject object = readJson(json);
        content = object.optString("content", null);
    }

    public MsgSysTipEntity(MessagePO po) {
        this(po.getExtensionData());
    }

    @Override
    public String toExtensionJson() {
        return json;
    }
}
