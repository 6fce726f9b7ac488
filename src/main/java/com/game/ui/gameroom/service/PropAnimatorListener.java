/*
 * Listens to the count badge animation: when it ends, it posts a ClearViewsTask on the layout,
 * which clears and hides it 800 ms later. When it is cancelled, it detaches every listener from
 * the animation.
 */
package com.game.ui.gameroom.service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.LinearLayout;

class PropAnimatorListener extends AnimatorListenerAdapter {
    final LinearLayout layout;

    PropAnimatorListener(PropGuideManager manager, LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        animation.removeAllListeners();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        layout.postDelayed(new ClearViewsTask(this), 800);
    }
}
