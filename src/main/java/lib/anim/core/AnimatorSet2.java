/*
 * Wraps one platform AnimatorSet. play starts a Builder on it, and the Builder's with, before and
 * after calls order other wrapped animations against the played one, all inside that same set.
 * Because getAnimator returns the set, the inherited duration, start and cancel calls act on the
 * whole set.
 */
package lib.anim.core;

import android.animation.Animator;
import android.animation.AnimatorSet;

/**
 * Plays several animations together or one after another.
 */
public class AnimatorSet2 extends BaseAnimator {
    private final AnimatorSet animatorSet = new AnimatorSet();

    @Override
    protected Animator getAnimator() {
        return animatorSet;
    }

    public Builder play(BaseAnimator animator) {
        // Each call starts a new ordering anchor in the same set.
        return new Builder(animatorSet.play(animator.getAnimator()));
    }

    /**
     * Orders other animations against the one passed to play.
     */
    public static class Builder {
        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        public Builder with(BaseAnimator animator) {
            builder.with(animator.getAnimator());
            return this;
        }

        public Builder before(BaseAnimator animator) {
            builder.before(animator.getAnimator());
            return this;
        }

        public Builder after(BaseAnimator animator) {
            builder.after(animator.getAnimator());
            return this;
        }
    }
}
