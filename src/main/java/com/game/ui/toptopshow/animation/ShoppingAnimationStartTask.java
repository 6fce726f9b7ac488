/*
 * Delayed step posted by ShoppingAnimationListener and run on the UI thread. Like
 * ResultAnimationStartTask, it shows the merged result list, loads the animated draw-again image
 * and restarts the controller's single wiggle on the draw-again text.
 */
package com.game.ui.toptopshow.animation;

import com.game.friends.android.R;
import com.lanvalix.imageloader.ImageViewHelper;

import widget.ui.view.utils.ViewVisibleUtils;

class ShoppingAnimationStartTask implements Runnable {
    final ShoppingAnimationListener listener;

    ShoppingAnimationStartTask(ShoppingAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ViewVisibleUtils.setVisibleGone(listener.resultAllView, true);
        // 显示再抽一次
        ImageViewHelper.displayResourceUri(R.drawable.draw_again_anim, listener.image10);
        listener.controller.startRotateAnimation(listener.text10);
    }
}
