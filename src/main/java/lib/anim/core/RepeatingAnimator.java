/*
 * A static factory wraps a platform ObjectAnimator built for a named float property, which the
 * animator sets through the target's matching setter on each frame. The repeat count and repeat
 * mode pass straight to it.
 */
package lib.anim.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;

/**
 * Animates one float property of a target object, optionally repeating.
 */
public class RepeatingAnimator extends BaseAnimator {
    private final ObjectAnimator animator;

    private RepeatingAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static RepeatingAnimator ofFloat(Object target, String propertyName, float... values) {
        return new RepeatingAnimator(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    @Override
    protected Animator getAnimator() {
        return animator;
    }

    /**
     * -1 repeats without end.
     */
    public void setRepeatCount(int count) {
        animator.setRepeatCount(count);
    }

    /**
     * Takes the platform's ValueAnimator.RESTART or REVERSE.
     */
    public void setRepeatMode(int mode) {
        animator.setRepeatMode(mode);
    }
}
