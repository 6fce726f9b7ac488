package com.lanvalix.micosocket.target;

import com.lanvalix.micosocket.UpLoadHelper;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgPictureEntity;

/**
 * A picture message: the local file is uploaded first, its fid becomes the picture's file id.
 */
public class PicUploadTarget extends UpLoadHelper {

    public PicUploadTarget(MsgEntity entity) {
        super(entity);
    }

    @Override
    protected void onUploaded(String fid) {
        ((MsgPictureEntity) entity.extensionData).fileId = fid;
    }

    /**
     * The argument is the picture's file id; the file itself is the entity's local path.
     */
    @Override
    public void upload(String fileId) {
        super.upload(((MsgPictureEntity) entity.extensionData).localPath);
    }
}
