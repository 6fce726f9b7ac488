/*
 * Binds a picture message. The image comes from the local file when the message has a local path,
 * otherwise from the origin URL of its uploaded file id. The upload label shows only while
 * UploadFileProgress reports this message as uploading.
 */
package com.lanvalix.md.chat.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.ui.chat.room.click.ChatClickListenerSet;
import com.game.ui.chat.room.viewholder.GameChatBaseViewHolder;
import com.lanvalix.constants.FileConstants;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.main.chat.utils.UploadFileProgress;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgPictureEntity;
import com.lanvalix.ui.click.ViewTagBinder;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * A picture message; while the picture uploads, chattingUploadTv shows the progress
 * (MDChatActivity.onUploadChatPic).
 */
public class MDChatPicViewHolder extends GameChatBaseViewHolder {

    @BindView(R.id.id_chatting_pic_iv)
    MicoImageView chattingPicIv;
    @BindView(R.id.id_chatting_upload_tv)
    public TextView chattingUploadTv;

    public MDChatPicViewHolder(View itemView, ConvType convType, boolean readOnly) {
        super(itemView, convType, readOnly);
    }

    @Override
    public void bindContent(Activity activity, MsgEntity msgEntity, String msgId, ChatDirection direction, ChatType chatType, ChatClickListenerSet listenerSet) {
        MsgPictureEntity pictureEntity = (MsgPictureEntity) msgEntity.extensionData;
        if (ObjectUtils.isNotNull(pictureEntity) && ObjectUtils.isNotBlank(pictureEntity.localPath)) {
            chattingPicIv.setImageURI("file://" + pictureEntity.localPath);
        } else if (ObjectUtils.isNotNull(pictureEntity) && ObjectUtils.isNotBlank(pictureEntity.fileId)) {
            chattingPicIv.setImageURI(FileConstants.buildOriginUrl(pictureEntity.fileId));
        }
        // The picture is clickable in every state, including readOnly and while uploading.
        ViewTagBinder.bindMsgClick(chattingPicIv, msgId, msgEntity.convId, listenerSet.imageClickListener);
        // Upload state is looked up by msgId on every bind, so a reused holder does not keep
        // another message's progress label.
        boolean uploading = UploadFileProgress.INSTANCE.isUploading(msgId);
        ViewVisibleUtils.setVisibleGone(chattingUploadTv, uploading);
        if (uploading) {
            TextViewUtils.setText(chattingUploadTv, UploadFileProgress.INSTANCE.getProgressRecord(msgId));
        }
    }
}
