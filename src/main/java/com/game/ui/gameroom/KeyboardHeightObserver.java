/*
 * Reports the soft keyboard as shown or hidden by watching the window's visible frame on every
 * global layout pass. When the visible height changes, the gap between the root view height and
 * the visible height goes to the listener as the keyboard height. The first change after
 * construction is swallowed, because lastVisibleHeight starts at 0 and the first layout always
 * counts as a change. No listener is ever removed, so an observer lasts as long as the view tree.
 */
package com.game.ui.gameroom;

import android.graphics.Rect;
import android.view.View;

import app.util.ObjectUtils;
import com.game.util.log.GameLogger;

public class KeyboardHeightObserver {

    private View contentView;
    /**
     * Starts at 0, so the first layout pass always looks like a change.
     */
    private int lastVisibleHeight;
    private KeyboardListener listener;
    /**
     * Cleared only when a listener is present. With a null listener, the next change is still
     * skipped once a listener exists.
     */
    private boolean ignoreNextChange = true;

    public KeyboardHeightObserver(View contentView, KeyboardListener listener) {
        this.listener = listener;
        this.contentView = contentView;
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
    }

    /**
     * Height of the part of the window not covered by system decorations or the keyboard.
     */
    private int getVisibleFrameHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    /**
     * 可见高度变化时通知键盘状态, 首次变化忽略
     */
    private void onGlobalLayout() {
        int visibleHeight = getVisibleFrameHeight();
        if (visibleHeight != lastVisibleHeight) {
            // Example: root 1920 px and visible 1100 px give a difference of 820, which is above
            // 200, so the listener hears visible with 820. A visible height of 1850 gives 70,
            // which reports hidden.
            int screenHeight = contentView.getRootView().getHeight();
            int heightDifference = screenHeight - visibleHeight;
            if (ObjectUtils.isNotNull(listener)) {
                GameLogger.info("heightDifference:" + heightDifference + ",usableHeightSansKeyboard:" + screenHeight + ",ignoreHeight:" + ignoreNextChange);
                if (ignoreNextChange) {
                    ignoreNextChange = false;
                } else {
                    boolean state = heightDifference > 200;
                    listener.onKeyboardVisibilityChanged(state, heightDifference);
                }
            }
            // Relayout happens on every height change, whether or not the listener is notified.
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean isVisible, int keyboardHeight);
    }
}
