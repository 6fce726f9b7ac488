package com.game.sys.statusbar;

import android.view.Window;

/**
 * 沉浸式状态栏接口
 */

interface StatusBarApplier {

    /**
     * 修改状态栏颜色，支持4.4以上版本
     *
     * @param window
     * @param color
     */
    void apply(Window window, int color);
}
