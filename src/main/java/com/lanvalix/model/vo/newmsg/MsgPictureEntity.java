/*
 * Picture message content: local path, file id, width, height, size and picture kind. It is built
 * empty for sending or rebuilt from stored JSON, and toExtensionJson writes it back with the same
 * keys, including the spelling heigh. The reader and the writer must therefore change together.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.vo.message.PicType;

import org.json.JSONObject;

public class MsgPictureEntity extends MsgExtensionData {
    public String localPath;
    public String fileId;
    public int width;
    public int heigh;
    public int size;
    public PicType picType = PicType.NORMAL;

    public MsgPictureEntity() {
    }

    public MsgPictureEntity(MessagePO po) {
        super(po);
        JSONObject json = readJson(po);
        // org.json drops a key put with a null value, so a null path is absent from the JSON and
        // reads back as null here, not as an empty string.
        localPath = json.optString("localPath", null);
        fileId = json.optString("fileId", null);
        width = json.optInt("width");
        heigh = json.optInt("heigh");
        size = json.optInt("size");
        // A missing or unknown picType becomes NORMAL, so 5 gives NORMAL.
        picType = PicType.valueOf(json.optInt("picType", PicType.NORMAL.value()));
    }

    @Override
    public String toExtensionJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("localPath", localPath);
            json.put("fileId", fileId);
            json.put("width", width);
            json.put("heigh", heigh);
            json.put("size", size);
            // A null picType is stored as the code of NORMAL.
            json.put("picType", picType == null ? PicType.NORMAL.value() : picType.value());
            return json.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
