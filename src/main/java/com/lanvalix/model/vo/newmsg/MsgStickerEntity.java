/*
 * Sticker message content: pack, sticker and file ids plus two type enums. toExtensionJson saves
 * them to JSON, and the MessagePO constructor reads them back. Both enums are stored by their int
 * codes.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.StickerExtendType;
import com.lanvalix.model.po.MessagePO;

import org.json.JSONObject;

public class MsgStickerEntity extends MsgExtensionData {
    public String packId;
    public String pasterId;
    public String pasterFid;
    public String convFid;
    public PasterType pasterType;
    public StickerExtendType stickerExtendType;

    public MsgStickerEntity() {
    }

    public MsgStickerEntity(MessagePO po) {
        super(po);
        JSONObject json = readJson(po);
        // A missing key reads back as null, because org.json drops keys put with a null value.
        packId = json.optString("packId", null);
        pasterId = json.optString("pasterId", null);
        pasterFid = json.optString("pasterFid", null);
        convFid = json.optString("convFid", null);
        // A missing code reads as 0 and is passed to PasterType.valueOf and
        // StickerExtendType.valueOf, whose mapping is defined in those types.
        pasterType = PasterType.valueOf(json.optInt("pasterType"));
        stickerExtendType = StickerExtendType.valueOf(json.optInt("stickerExtendType"));
    }

    @Override
    public String toExtensionJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("packId", packId);
            json.put("pasterId", pasterId);
            json.put("pasterFid", pasterFid);
            json.put("convFid", convFid);
            // A null type is stored as 0, the same value that a missing key reads back as.
            json.put("pasterType", pasterType == null ? 0 : pasterType.value());
            json.put("stickerExtendType", stickerExtendType == null ? 0 : stickerExtendType.value());
            return json.toString();
        } catch (Throwable e) {
            // On failure the stored text is an empty string, which reads back as null ids and code
            // 0.
            return "";
        }
    }
}
