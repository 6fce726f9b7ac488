/*
 * Shared animation easing curves kept as static constants, so each curve is one reused instance
 * rather than a new allocation per animation.
 */
package widget.ui.view.utils;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class Interpolators {
    public static final Interpolator LINEAR = new LinearInterpolator();
    public static final Interpolator ADI = new AccelerateDecelerateInterpolator();
    /**
     * Runs past the end value before settling back onto it.
     */
    public static final Interpolator END_OVER = new OvershootInterpolator();


    public static final Interpolator FOSI = new FastOutSlowInInterpolator();
    public static final Interpolator VP_FLING = new Interpolator() {
        @Override
        public float getInterpolation(float v) {
            // Quintic ease-out f(v) = (v - 1)^5 + 1: f(0) = 0, f(1) = 1, and f(0.5) = 1 - 0.03125
            // = 0.96875, so most of the motion happens early.
            v -= 1.0f;
            return v * v * v * v * v + 1.0f;
        }
    };

}
