/*
 * Holds a voice message's extension fields. They are read from a stored MessagePO's JSON, and
 * toExtensionJson writes them back under the same keys, so the reading and writing keys must
 * change together. Missing keys read as 0, except name and fId, which read as null.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.vo.message.VoiceType;

import org.json.JSONObject;

public class MsgVoiceEntity extends MsgExtensionData {
    public VoiceType type;
    public long size;
    public int duration;
    /**
     * The voice file's local name.
     */
    public String name;
    /**
     * The voice file's id on the server.
     */
    public String fId;
    public int voice_status;

    public MsgVoiceEntity() {
    }

    public MsgVoiceEntity(MessagePO po) {
        super(po);
        JSONObject json = readJson(po);
        type = VoiceType.valueOf(json.optInt("type"));
        size = json.optLong("size");
        duration = json.optInt("duration");
        // The null fallback keeps an absent name as null rather than "". org.json drops a key that
        // is put with a null value, so a null name leaves the JSON and reads back as null again.
        name = json.optString("name", null);
        fId = json.optString("fId", null);
        voice_status = json.optInt("voice_status");
    }

    @Override
    public String toExtensionJson() {
        try {
            JSONObject json = new JSONObject();
            // A null type is written as 0, so the JSON always carries a type field.
            json.put("type", type == null ? 0 : type.value());
            json.put("size", size);
            json.put("duration", duration);
            json.put("name", name);
            json.put("fId", fId);
            json.put("voice_status", voice_status);
            return json.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return "MsgVoiceEntity{type=" + type + ", size=" + size + ", duration=" + duration
                + ", name='" + name + "', voice_status=" + voice_status + '}';
    }
}
