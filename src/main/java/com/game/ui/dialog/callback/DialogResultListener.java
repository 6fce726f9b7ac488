package com.game.ui.dialog.callback;

import com.lanvalix.md.dialog.utils.DialogWhich;

/**
 * Reports how a dialog ended. requestCode tells apart dialogs that share one listener.
 */
public interface DialogResultListener {

    /**
     * @param requestCode 唯一请求码
     * @param which       MD框架内容
     * @param extra       dialog绑定的tag信息
     */
    void onDialogResult(int requestCode, DialogWhich which, Object extra);
}
