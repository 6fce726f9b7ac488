/*
 * Builds view animations: an endless spin on the rotation property and a keyframed horizontal
 * shake.
 */
package com.game.ui.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;

import com.game.friends.android.R;
import lib.anim.core.RepeatingAnimator;

public class ViewAnimUtil {

    /**
     * Each turn goes from 0 to 360 degrees over duration milliseconds and repeats without end. The
     * animator starts at once and is not returned.
     */
    public static void startSpin(View v, long duration) {
        RepeatingAnimator repeatingAnimator = RepeatingAnimator.ofFloat(v, "rotation", new float[]{0.0f, 360.0f});
        repeatingAnimator.setDuration(duration);
        repeatingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        repeatingAnimator.setRepeatMode(-1);
        repeatingAnimator.start();
    }

    /**
     * One full turn every 3000 ms.
     */
    public static void startSpinDefault(View v) {
        startSpin(v, 3000);
    }

   /**
    * Returns an unstarted 500 ms animator, so the caller must call start(). The amplitude is eight
    * times the 1dip dimension in pixels, for example 24 px when that dimension is 3 px. The offset
    * flips side every 0.16 of the duration, about 80 ms, and ends back at 0.
    */
   public static ObjectAnimator shakeHorizontal(View view) {
        float shakeMag = view.getResources().getDimensionPixelOffset(R.dimen.dimen_1dip) * 8;
        Property<View, Float> transX = View.TRANSLATION_X;
        Keyframe k0 = Keyframe.ofFloat(0f, 0.0f);
        Keyframe k1 = Keyframe.ofFloat(0.1f, -shakeMag);
        Keyframe k2 = Keyframe.ofFloat(0.26f, shakeMag);
        Keyframe k3 = Keyframe.ofFloat(0.42f, -shakeMag);
        Keyframe k4 = Keyframe.ofFloat(0.58f, shakeMag);
        Keyframe k5 = Keyframe.ofFloat(0.74f, -shakeMag);
        Keyframe k6 = Keyframe.ofFloat(0.9f, shakeMag);
        Keyframe k7 = Keyframe.ofFloat(1f, 0f);
        return ObjectAnimator.ofPropertyValuesHolder(
                view, PropertyValuesHolder.ofKeyframe(transX, k0, k1, k2, k3, k4, k5, k6, k7))
                .setDuration(500);
    }

}
