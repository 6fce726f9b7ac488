/*
 * Layout counterpart of the video image view: it measures itself exactly to a video's aspect ratio
 * inside a 164 dp square, whatever specs the parent passes.
 */
package com.lanvalix.md.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.util.ResUtils;

public class MDVideoRelativeLayout  extends RelativeLayout {
    static final int maxSizePx = Math.round(ResUtils.dpToPxFloat(164));

    private int videoWidth;
    private int videoHeight;

    public MDVideoRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidthMeasureSpec;
        int newHeightMeasureSpec;
        if (videoWidth > 0 && videoHeight > 0) {
            // The longer side ends up at maxSizePx. For example, with maxSizePx 328, a 328x656
            // video gives ratio 2 and a 164x328 layout.
            float ratio = Math.max((float)videoWidth / maxSizePx, (float)videoHeight / maxSizePx);
            int neededWidth = (int) (videoWidth / ratio);
            int neededHeight = (int) (videoHeight / ratio);

            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(neededWidth, MeasureSpec.EXACTLY);
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(neededHeight, MeasureSpec.EXACTLY);
        } else {
            // Zero or negative dimensions fall back to a maxSizePx square.
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxSizePx, MeasureSpec.EXACTLY);
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxSizePx, MeasureSpec.EXACTLY);
        }
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }

    public MDVideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
