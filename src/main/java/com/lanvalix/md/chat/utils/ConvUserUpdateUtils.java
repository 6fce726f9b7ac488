/*
 * Redraws the conversation-list row of a user whose profile changed, so the adapter rebinds that
 * row with current data.
 */
package com.lanvalix.md.chat.utils;

import app.util.ObjectUtils;

import com.lanvalix.data.store.MDDataUserType;
import com.lanvalix.event.model.UserUpdateEvent;
import com.lanvalix.md.main.chats.adapter.MDConvBaseAdapter;

/**
 * Applies a user's profile change to the conversation rows that show that user.
 */
public class ConvUserUpdateUtils {

    public static void updateUsers(MDConvBaseAdapter adapter, UserUpdateEvent event, MDDataUserType dataUserType) {
        // A null adapter or event leaves the list untouched.
        if (ObjectUtils.isNull(adapter) || ObjectUtils.isNull(event)) {
            return;
        }
        // indexOfConv finds the row by the event's uid; a negative index means no row shows that
        // user, so nothing is redrawn.
        int position = adapter.indexOfConv(event.getUid());
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }
}
