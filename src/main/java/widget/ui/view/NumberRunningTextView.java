/*
 * runNumber drives the text with a ValueAnimator. The animated fraction goes from 0 to 1 over
 * DURATION, after an optional start delay, and each frame maps it to a value between from and to.
 * setContent starts with no delay, subclasses pass their own delay, and the shared static format
 * adds English grouping. Detaching from the window cancels a run in progress.
 */
package widget.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Text view that counts its number up (or down) from an old value to a new one, with grouping
 * separators, e.g. 1,250.
 */
public class NumberRunningTextView extends AppCompatTextView {

    private static final long DURATION = 1000;
    private ValueAnimator animator;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from `from` to `total`; `change` is total minus from.
     */
    public void setContent(long total, long from, long change) {
        runNumber(from, total, 0);
    }

    /**
     * Cancels any earlier run first, so two animators never write the text in turn.
     */
    protected void runNumber(final long from, final long to, long startDelay) {
        if (animator != null) {
            animator.cancel();
        }
        // Shows the starting value at once, so the old text does not stay up during the delay.
        setText(format(from));
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setStartDelay(startDelay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // From 1000 to 2000 at fraction 0.25 this gives 1000 + 250, shown as 1,250. When
                // the run finishes at fraction 1, the text shows to exactly.
                setText(format(from + Math.round((to - from) * fraction)));
            }
        });
        animator.start();
    }

    protected static String format(long value) {
        return NumberFormat.getNumberInstance(Locale.ENGLISH).format(value);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the updates once the view leaves the window.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
