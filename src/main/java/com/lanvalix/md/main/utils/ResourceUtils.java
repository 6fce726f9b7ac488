package com.lanvalix.md.main.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import base.common.app.AppInfoUtils;

public class ResourceUtils {

    /**
     * Load color from resources
     *
     * @param colorId int
     * @return int
     */
    public static int getColor(int colorId) {
        return ContextCompat.getColor(AppInfoUtils.getAppContext(), colorId);
    }

    /**
     * Load Drawable from resources
     *
     * @param drawableId int
     * @return android.graphics.drawable.Drawable
     */
    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(AppInfoUtils.getAppContext(), drawableId);
    }

}
