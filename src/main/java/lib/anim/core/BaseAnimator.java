/*
 * Subclasses hand over the platform animator through getAnimator, and every method here forwards
 * to it, so the methods work on whatever that animator is, whether a single property animation or
 * a whole set. Listeners receive the wrapper rather than the platform animator.
 */
package lib.anim.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * An animation of the platform animator it wraps, with listeners that override only the callbacks
 * they need.
 */
public abstract class BaseAnimator {

    protected abstract Animator getAnimator();

    /**
     * Returns this so calls can be chained; the other setters return nothing.
     */
    public BaseAnimator setDuration(long duration) {
        getAnimator().setDuration(duration);
        return this;
    }

    public void setStartDelay(long startDelay) {
        getAnimator().setStartDelay(startDelay);
    }

    public void setInterpolator(android.animation.TimeInterpolator interpolator) {
        getAnimator().setInterpolator(interpolator);
    }

    public void start() {
        getAnimator().start();
    }

    public void cancel() {
        getAnimator().cancel();
    }

    public boolean isRunning() {
        return getAnimator().isRunning();
    }

    public void addListener(final AnimatorListener listener) {
        // Each call registers a separate adapter, so adding the same listener twice makes each of
        // its callbacks run twice.
        getAnimator().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // BaseAnimator.this passes the wrapper, not the platform animation, to the
                // callback.
                listener.onAnimationStart(BaseAnimator.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(BaseAnimator.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(BaseAnimator.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(BaseAnimator.this);
            }
        });
    }

    /**
     * Callbacks of an animation; each does nothing unless overridden.
     */
    public abstract static class AnimatorListener {
        public void onAnimationStart(BaseAnimator animator) {
        }

        public void onAnimationEnd(BaseAnimator animator) {
        }

        public void onAnimationRepeat(BaseAnimator animator) {
        }

        public void onAnimationCancel(BaseAnimator animator) {
        }
    }
}
