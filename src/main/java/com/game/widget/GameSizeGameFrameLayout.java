/*
 * Sizes a FrameLayout to width × ratio when a positive ratio attribute is set. If that height
 * would leave less than 80dp of the screen, it shrinks both sides: the height becomes the screen
 * height minus 150dp and the width is derived from it to keep the ratio. init reads the ratio at
 * construction. onMeasure runs startMeasure, which stores the adjusted specs in measureSpecs, and
 * then measures with them. Without a positive ratio the incoming specs pass through unchanged.
 */
package com.game.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.util.log.GameLogger;

public class GameSizeGameFrameLayout extends FrameLayout {
    private static final int[] ATTRS = new int[] {
            R.attr.ratio,
            R.attr.ratioWith
    };

    public final int[] measureSpecs = new int[2];
    public float mRatio;
    /**
     * The threshold that triggers shrinking (80dp) differs from the margin applied once it
     * triggers (150dp).
     */
    private final float OTHER_SIZE_80 = ResUtils.dpToPxFloat(80);
    private final float OTHER_SIZE = ResUtils.dpToPxFloat(150);
    private final int SCREEN_HEIGHT = ResUtils.getScreenHeight();

    public GameSizeGameFrameLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public GameSizeGameFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GameSizeGameFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // Stays -1 without attributes and becomes 0 if the ratio attribute is absent; neither
        // enables sizing.
        mRatio = -1;
        if (context == null || attributeSet == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, ATTRS);
        mRatio = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        startMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(measureSpecs[0], measureSpecs[1]);
    }

    public void startMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = Math.round(width * mRatio);
            //屏幕高度 - 内容高度 < 最小高度 需要调整宽度和高度
            if ((SCREEN_HEIGHT - height) < OTHER_SIZE_80) {
                // Example: a 2000px screen at density 3 makes 150dp 450px, so 1550px is available.
                // With ratio 1.8, the width is 1550 / 1.8 = 861 after the int cast truncates, and
                // the height is 1550.
                float availableHeight = (SCREEN_HEIGHT - OTHER_SIZE);
                width = (int) (availableHeight / mRatio);
                height = (int) availableHeight;
                GameLogger.d("height: " + height + ",width:" + width);
                // The width becomes exact only in this branch; otherwise the caller's width spec
                // is kept.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        measureSpecs[0] = widthMeasureSpec;
        measureSpecs[1] = heightMeasureSpec;
    }
}
