/*
 * Applies the ratio height rule on top of RCFrameLayout's measuring. When the ratio attribute is
 * positive, the height is forced to width × ratio and capped so at least 80dp of the screen height
 * stays free. init reads the ratio at construction. onMeasure computes the specs through
 * startMeasure into measureSpecs and then passes them to RCFrameLayout.onMeasure.
 */
package com.game.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.util.log.GameLogger;

import widget.ui.view.RCFrameLayout;

public class GameSizeRcFrameLayout extends RCFrameLayout {
    /**
     * Only index 0 is read in init, so the ratio attribute must keep its place.
     */
    private static final int[] ATTRS = new int[] {
            R.attr.ratio,
            R.attr.ratioWith
    };

    public final int[] measureSpecs = new int[2];
    /**
     * Either -1 (no attributes) or 0 (attribute absent) disables the height rule; only a positive
     * value enables it.
     */
    public float mRatio;
    private final float OTHER_SIZE = ResUtils.dpToPxFloat(80);
    /**
     * Read once at construction and compared with pixel heights.
     */
    private final int SCREEN_HEIGHT = ResUtils.getScreenHeight();

    public GameSizeRcFrameLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public GameSizeRcFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GameSizeRcFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        mRatio = -1;
        GameLogger.d("SCREEN_HEIGHT:" + SCREEN_HEIGHT +
                ",OTHER_SIZE:" + OTHER_SIZE);
        if (context == null || attributeSet == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ATTRS);
        mRatio = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        startMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(measureSpecs[0], measureSpecs[1]);
    }

    public void startMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 and ratio 1.5 give round(1620.0) = 1620.
            int height = Math.round(width * mRatio);
            //屏幕高度 - 内容高度 < 80dp 时，高度限制为 屏幕高度 - 80dp
            if ((SCREEN_HEIGHT - height) < OTHER_SIZE) {
                GameLogger.d("窄屏幕,height:" + height);
                // On a 2000px screen where 80dp is 240px, a height of 1944 leaves 56px, so it is
                // cut to 1760.
                float h = SCREEN_HEIGHT - OTHER_SIZE;
                height = (int) h;
            }
            // Only the height is made exact; the width spec passes through as received.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        measureSpecs[0] = widthMeasureSpec;
        measureSpecs[1] = heightMeasureSpec;
    }
}
