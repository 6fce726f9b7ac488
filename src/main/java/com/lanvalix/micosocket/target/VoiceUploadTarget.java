package com.lanvalix.micosocket.target;

import com.lanvalix.micosocket.UpLoadHelper;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;

/**
 * A voice message: the recorded file is uploaded first, its fid goes into the voice entity.
 */
public class VoiceUploadTarget extends UpLoadHelper {

    public VoiceUploadTarget(MsgEntity entity) {
        super(entity);
    }

    @Override
    protected void onUploaded(String fid) {
        ((MsgVoiceEntity) entity.extensionData).fId = fid;
    }
}
