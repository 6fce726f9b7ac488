package com.lanvalix.model.vo.user;

import app.util.ObjectUtils;

public class UserInfoUtils {

    /**
     * True when the stored value is present and differs from the new one.
     */
    public static boolean isUpdateUserData(String oldValue, String newValue) {
        return !ObjectUtils.isBlank(oldValue) && !oldValue.equals(newValue);
    }
}
