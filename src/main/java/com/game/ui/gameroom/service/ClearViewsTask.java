/*
 * Runnable that removes every child of a PropAnimatorListener's layout and then sets that layout
 * to View.GONE.
 */
package com.game.ui.gameroom.service;

import android.view.View;

class ClearViewsTask implements Runnable {
    final PropAnimatorListener listener;

    ClearViewsTask(PropAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.layout.removeAllViews();
        listener.layout.setVisibility(View.GONE);
    }
}
