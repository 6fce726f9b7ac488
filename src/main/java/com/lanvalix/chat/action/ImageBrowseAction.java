/*
 * Opens the image browser at the tapped picture message. handleMsg runs after MsgEntityAction has
 * resolved the message. It reads the adapter through a weak reference. buildBrowserData then walks
 * every message id in the adapter and keeps only PIC_FILE messages, in list order, as browser
 * entries. It also records the tapped picture's index among those entries as the start position.
 */
package com.lanvalix.chat.action;

import android.view.View;

import base.sys.activity.BaseActivity;

import com.lanvalix.md.chat.adapter.MDChatAdapter;
import com.lanvalix.md.image.browser.ui.MDImageBrowserData;
import com.lanvalix.md.image.browser.ui.MDImageBrowserInfo;
import com.lanvalix.model.image.ImageSourceType;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgPictureEntity;
import com.lanvalix.navigation.ImageNavigator;

import app.util.ObjectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowseAction extends MsgEntityAction {

    private WeakReference<MDChatAdapter> adapterRef;

    public ImageBrowseAction(BaseActivity activity, MDChatAdapter adapter) {
        super(activity);
        this.adapterRef = new WeakReference<>(adapter);
    }

    @Override
    protected void handleMsg(View v, BaseActivity activity, MsgEntity msgEntity) {
        MDChatAdapter chatAdapter = adapterRef.get();

        // If the adapter has already been garbage-collected, the click does nothing.
        if (ObjectUtils.allNotNull(chatAdapter)) {
            long convId = msgEntity.convId;
            String msgId = msgEntity.getMsgIdStr();

            MDImageBrowserData imageBrowserData = buildBrowserData(chatAdapter, convId, msgId);
            ImageNavigator.openImageBrowser(activity, imageBrowserData);
        }
    }

    private MDImageBrowserData buildBrowserData(MDChatAdapter chatAdapter, long convId, String msgId) {

        // position is the start index handed to the browser. i counts only picture entries, so it
        // indexes imageBrowserInfoList rather than the adapter list. Example: ids [text, picA,
        // picB] with picB tapped give position 1.
        int position = 0;
        int i = 0;
        ArrayList<MDImageBrowserInfo> imageBrowserInfoList = new ArrayList<>();
        List<String> imageMsgIdList = chatAdapter.getDataList();
        for (String id : imageMsgIdList) {
            MsgEntity newMessage = NewMessageService.getInstance().getMsgEntity(convId, id);
            // Ids that no longer resolve in this conversation are skipped and do not advance i.
            if (ObjectUtils.isNull(newMessage)) {
                continue;
            }

            MDImageBrowserInfo imageBrowserInfo;
            if (ChatType.PIC_FILE == newMessage.msgType) {
                MsgPictureEntity ext = (MsgPictureEntity) newMessage.extensionData;
                ChatDirection dir = newMessage.direction;
                // A picture counts as local only when this side sent it and its localPath is not
                // blank. Received pictures never count as local.
                boolean isLocal = ChatDirection.SEND == dir && ObjectUtils.isNotBlank(ext.localPath);
                imageBrowserInfo = new MDImageBrowserInfo(ext.fileId, isLocal, ext.picType, ImageSourceType.CHAT_PIC);

                // 定位
                if (msgId.equalsIgnoreCase(id)) {
                    position = i;
                }
                i++;
            } else {
                imageBrowserInfo = null;
            }

            if (ObjectUtils.allNotNull(imageBrowserInfo)) {
                imageBrowserInfoList.add(imageBrowserInfo);
            }
        }

        return new MDImageBrowserData(position, imageBrowserInfoList);
    }
}
