/*
 * Static helpers that each skip a null view and otherwise call the matching View method. The
 * varargs overloads loop over the single-view versions. The measuring helpers measure the view
 * unconstrained before reading its size, and the animation helpers start from the view's current
 * values.
 */
package widget.ui.view.utils;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Checkable;

/**
 * Null-safe view helpers: listeners, states, tags and short animations.
 */
public class ViewUtil {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * A null array does nothing, and null entries inside it are skipped by the single-view
     * overload.
     */
    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        if (views != null) {
            for (View view : views) {
                setOnClickListener(view, listener);
            }
        }
    }

    public static void setOnLongClickListener(View view, View.OnLongClickListener listener) {
        if (view != null) {
            view.setOnLongClickListener(listener);
        }
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setEnabled(boolean enabled, View... views) {
        if (views != null) {
            for (View view : views) {
                setEnabled(view, enabled);
            }
        }
    }

    public static void setSelect(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * instanceof is false for null and for views that cannot be checked, so both are ignored
     * without a separate null check.
     */
    public static void setChecked(View view, boolean checked) {
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }

    public static void setClickable(View view, boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setScale(View view, float scale) {
        if (view != null) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * The tag comes before the key here, but the View call takes the key first. Android requires
     * that key to be a resource id.
     */
    public static void setTag(View view, Object tag, int key) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getTag(View view, int key) {
        // Returns null for a null view or when no tag is stored under the key.
        if (view == null) {
            return null;
        }
        try {
            return (T) view.getTag(key);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public static boolean isVisibility(View view) {
        // A null view counts as not visible, and so do both INVISIBLE and GONE.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static int getMeasuredHeight(View view) {
        if (view == null) {
            return 0;
        }
        // Measures now so the size is available before layout. This replaces the view's measured
        // size until the next layout pass.
        measure(view);
        return view.getMeasuredHeight();
    }

    public static int getMeasuredWidth(View view) {
        if (view == null) {
            return 0;
        }
        measure(view);
        return view.getMeasuredWidth();
    }

    private static void measure(View view) {
        // UNSPECIFIED in both directions gives the view's natural size, ignoring any parent
        // limits.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /**
     * Fades the view in from transparent over the given time.
     */
    public static void animateAlphaShow(View view, long duration) {
        if (view == null) {
            return;
        }
        // Alpha is set to 0 before the view becomes visible, so it never shows at full opacity
        // before the fade starts.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(duration).start();
    }

    public static void animateScale(View view, long duration, float scale) {
        if (view == null) {
            return;
        }
        // Animates from the current scale to the target, so repeated calls continue from wherever
        // the last one stopped.
        view.animate().scaleX(scale).scaleY(scale).setDuration(duration).start();
    }

    public static void animateObjectTranslationY(View view, long duration, float translationY) {
        if (view == null) {
            return;
        }
        // The animation starts from the current translationY, so a jump back to 0 does not happen
        // first.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), translationY);
        animator.setDuration(duration);
        animator.start();
    }
}
