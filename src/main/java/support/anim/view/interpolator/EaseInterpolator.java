package support.anim.view.interpolator;

import android.view.animation.Interpolator;

/**
 * Ease in and out: starts slowly, is fastest halfway and slows down at the end (cubic).
 */
public class EaseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        if (input < 0.5f) {
            return 4 * input * input * input;
        }
        float t = 2 * input - 2;
        return 0.5f * t * t * t + 1;
    }
}
