/*
 * Handles a click on a conversation row. It reads the MDConvInfo stored under R.id.id_tag_convinfo
 * on the clicked view and routes by its view type, using the conversation id in every case. The
 * targets are a normal chat, a stranger chat or a profile.
 */
package com.lanvalix.chat.action;

import android.view.View;

import base.sys.activity.BaseActivity;

import com.game.friends.android.R;
import com.lanvalix.data.model.MDConvInfo;
import com.lanvalix.data.model.MDConvViewType;
import com.lanvalix.ui.click.BaseActivityClickListener;
import com.lanvalix.navigation.ChatNavigator;
import com.lanvalix.navigation.ProfileNavigator;

import app.util.ObjectUtils;

public class ConvClickAction extends BaseActivityClickListener {
    public ConvClickAction(BaseActivity activity, boolean isDirectFinish) {
        super(activity);
    }

    @Override
    protected void onViewClick(View v, BaseActivity activity) {
        MDConvInfo convInfo = (MDConvInfo) v.getTag(R.id.id_tag_convinfo);
        // A view without the tag gives a null info and the click does nothing. A view type that
        // matches none of the three branches is also ignored.
        if (!ObjectUtils.isNull(convInfo)) {
            MDConvViewType convInfoViewType = convInfo.getConvViewType();
            long convId = convInfo.getConvId();

            // 直接跳转到聊天页面
            if (MDConvViewType.CONV_VIEW_TYPE_CONV == convInfoViewType) {
                ChatNavigator.openChat(activity, convId);
            }
            // 打开陌生人聊天
            else if (MDConvViewType.CONV_VIEW_TYPE_STRANGER == convInfoViewType) {
                ChatNavigator.openStrangerChat(activity, convId);
            }
            else if (MDConvViewType.CONV_VIEW_TYPE_SEND_SAY_HELLO == convInfoViewType) {
                // For the say-hello type, the conversation id is the value handed to openProfile.
                ProfileNavigator.openProfile(activity, convId);
            }
        }
    }
}
