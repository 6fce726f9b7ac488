/*
 * Animates the shown integer from its current value to a new one over 800 ms with a ValueAnimator,
 * writing each step as the text; num holds the last target.
 */
package com.game.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Coin count that counts up from the shown number to a new one.
 */
public class IncreaseTextView extends AppCompatTextView {

    private int num;
    private ValueAnimator animator;

    public IncreaseTextView(Context context) {
        super(context);
    }

    public IncreaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNum(int newNum) {
        // Starts from the last target unless an animation is mid-way, then from the value on
        // screen: counting to 100, at 40, then set 200, it counts 40 to 200.
        int start = num;
        if (animator != null) {
            if (animator.isRunning()) {
                start = (Integer) animator.getAnimatedValue();
            }
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(start, newNum);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        // Set before the animation runs, so num is the target, not the value shown.
        num = newNum;
        animator.start();
    }

    /**
     * Returns the text on screen, which lags behind num while animating.
     */
    public String getNum() {
        return getText().toString();
    }
}
