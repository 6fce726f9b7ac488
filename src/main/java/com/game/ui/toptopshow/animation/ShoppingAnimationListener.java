/*
 * Behaves like ResultAnimationListener but is attached by showShoppingResults, the path taken when
 * showNextCard or adjustResultCardMargin find no single cards left. On start it posts a
 * ShoppingAnimationStartTask on the overlay view to run 400 ms later. On end, including after a
 * cancel, the stored raw draw result is cleared.
 */
package com.game.ui.toptopshow.animation;

import android.animation.Animator;
import android.view.View;

import app.util.ObjectUtils;
import app.pref.GameActivityPref;

import com.lanvalix.image.widget.MicoImageView;

import widget.ui.textview.MicoTextView;
import widget.ui.view.AnimatorListenerHelper;

class ShoppingAnimationListener extends AnimatorListenerHelper {

    /**
     * ShoppingAnimationStartTask reads these fields directly when it runs.
     */
    final View shoppingView;
    final View resultAllView;
    final MicoImageView image10;
    final MicoTextView text10;
    final TopShowCardController controller;

    ShoppingAnimationListener(TopShowCardController controller,
                              View shoppingView, View resultAllView, MicoImageView image10, MicoTextView text10) {
        this.controller = controller;
        this.shoppingView = shoppingView;
        this.resultAllView = resultAllView;
        this.image10 = image10;
        this.text10 = text10;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (ObjectUtils.isNotNull(shoppingView)) {
            shoppingView.postDelayed(new ShoppingAnimationStartTask(this), 400);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 置空原始抽卡结果对象
        GameActivityPref.saveLotteryResultJson("");
    }
}
