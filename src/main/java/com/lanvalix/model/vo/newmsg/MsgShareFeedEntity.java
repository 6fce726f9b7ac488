/*
 * Reads the feed owner and feed fields from a JSON string and keeps that string unchanged.
 * toExtensionJson returns exactly the string that was given, not a rebuild from the public fields.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

/**
 * A shared feed. Kept as the JSON it came in, which is also what is stored.
 */
public class MsgShareFeedEntity extends MsgExtensionData {
    public long feedOwnerUid;
    public String feedOwnerName;
    public String feedOwnerAvatar;
    public String feedId;
    public String feedImage;
    private final String json;

    public MsgShareFeedEntity(String json) {
        this.json = json;
        JSONObject object = readJson(json);
        // A missing uid gives 0 and missing text fields give null. Changes made to the public
        // fields are not written back to the stored JSON.
        feedOwnerUid = object.optLong("feedOwnerUid");
        feedOwnerName = object.optString("feedOwnerName", null);
        feedOwnerAvatar = object.optString("feedOwnerAvatar", null);
        feedId = object.optString("feedId", null);
        feedImage = object.optString("feedImage", null);
    }

    public MsgShareFeedEntity(MessagePO po) {
        // Requires a non-null po, because getExtensionData is called on it directly.
        this(po.getExtensionData());
    }

    @Override
    public String toExtensionJson() {
        return json;
    }
}
