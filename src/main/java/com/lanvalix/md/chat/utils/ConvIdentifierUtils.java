package com.lanvalix.md.chat.utils;

import app.util.ObjectUtils;

import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.user.UserInfo;

/**
 * The text that identifies a conversation on screen (the chat title): the peer's display name,
 * or an empty string while the peer's profile is not cached.
 */
public class ConvIdentifierUtils {

    public static String getConvIdentifier(long convId, ConvType convType) {
        UserInfo userInfo = UserInfoCacheHelper.getUserInfoById(convId);
        if (ObjectUtils.isNull(userInfo) || ObjectUtils.isNull(userInfo.getDisplayName())) {
            return "";
        }
        return userInfo.getDisplayName();
    }
}
