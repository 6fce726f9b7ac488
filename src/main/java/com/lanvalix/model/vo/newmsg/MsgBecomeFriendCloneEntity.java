package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

/**
 * The notice that a friend was taken over by a clone. Kept as the JSON it came in, which is also what is stored.
 */
public class MsgBecomeFriendCloneEntity extends MsgExtensionData {
    public long newUid;
    public long buddyUid;
    public String newNickName;
    public String buddyNickName;
    private final String json;

    public MsgBecomeFriendCloneEntity(String json) {
        this.json = json;
        JSONObject object = readJson(json);
        newUid = object.optLong("new_uid");
        buddyUid = object.optLong("buddy_uid");
        newNickName = object.optString("new_nickname", null);
        buddyNickName = object.optString("buddy_nickname", null);
    }

    public MsgBecomeFriendCloneEntity(MessagePO po) {
        this(po.getExtensionData());
    }

    @Override
    public String toExtensionJson() {
        return json;
    }
}
