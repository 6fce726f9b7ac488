package widget.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * Animator listener with empty methods, so users override only the events they need.
 */
public class AnimatorListenerHelper implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
    }
}
