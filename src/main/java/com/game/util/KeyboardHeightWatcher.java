/*
 * Detects the soft keyboard opening or closing by reading the root view's visible window height on
 * every global layout and reporting jumps larger than 200 px to a listener, together with the size
 * of the jump. Callers use attach, because setListener is private. The layout listener refers to
 * the watcher, so the watcher stays alive without a caller holding it.
 */
package com.game.util;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keyboard toggle watcher
 */
public class KeyboardHeightWatcher {

    /**
     * Last accepted visible height; 0 means not yet measured, so the first layout only records a
     * baseline.
     */
    private int lastHeight;
    private KeyboardListener listener;

    public interface KeyboardListener {
        void onKeyboardHidden(int height);
        void onKeyboardShown(int height);
    }

    public KeyboardHeightWatcher(final ViewGroup root) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);

                int height = r.height();

                if (lastHeight == 0){
                    lastHeight = height;
                    return;
                }

                if (lastHeight == height){
                    return;
                }

                // Only changes of more than 200 px count, and smaller ones leave the baseline
                // where it was. For example, a drop from 1800 to 1000 reports the keyboard shown
                // with 800.
                if (lastHeight - height > 200){
                    if (listener != null) {
                        listener.onKeyboardShown(lastHeight - height);
                    }
                    lastHeight = height;
                } else if(height - lastHeight > 200){
                    if (listener != null) {
                        listener.onKeyboardHidden(height - lastHeight);
                    }
                    lastHeight = height;
                }
            }
        });
    }

    private void setListener(KeyboardListener listener){
        this.listener = listener;
    }

    public static void attach(ViewGroup root, KeyboardListener listener){
        KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(root);
        watcher.setListener(listener);
    }

}
