/*
 * Draws a vertical gradient strip whose top and bottom colors come from the BottomBarShadowView
 * styleable attributes. Each constructor builds the gradient once and sets it as the background.
 * onMeasure keeps an exact height from the parent and otherwise forces the default strip height.
 */
package widget.md.view.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.util.ResUtils;

import com.game.friends.android.R;

public class BottomBarShadowView extends View {

    /**
     * Default strip height of 3dp in pixels, computed once when the class loads and shared by
     * every instance.
     */
    private static int shadowHeight = ResUtils.dpToPx(3.0F);

    public BottomBarShadowView(Context context) {
        super(context);
        applyAttributes(context, null);
    }

    public BottomBarShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public BottomBarShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    protected void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBarShadowView);
        // A missing attribute yields 0, a fully transparent color, so an unset end of the gradient
        // fades to nothing.
        int shadowTopColor = a.getColor(R.styleable.BottomBarShadowView_shadowTopColor, 0);
        int shadowBottomColor = a.getColor(R.styleable.BottomBarShadowView_shadowBottomColor, 0);

        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{shadowTopColor, shadowBottomColor});
        ViewCompat.setBackground(this, gradient);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final boolean match_h = View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY;

        // Only an EXACTLY spec is kept, so a 10dp layout height stays 10dp, while a wrap_content
        // height (measured as AT_MOST) becomes exactly shadowHeight.
        if (!match_h) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(shadowHeight, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
