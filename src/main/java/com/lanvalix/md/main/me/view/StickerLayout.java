/*
 * Square cell whose width and height are both fixed at one third of the screen width left after
 * removing 48 dp; the parent's measure specs are ignored. For example, a 1080 px screen at density
 * 3 loses 144 px, giving (1080 - 144) / 3 = 312 px.
 */
package com.lanvalix.md.main.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.util.ResUtils;

public class StickerLayout extends FrameLayout {

    /**
     * Static, so the size is computed once when the class loads and is shared by every instance.
     */
    private static final int itemSize =
            (ResUtils.getScreenWidth() - Math.round(ResUtils.dpToPxFloat(48))) / 3;

    public StickerLayout(Context context) {
        super(context);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemWrapSize = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        super.onMeasure(itemWrapSize, itemWrapSize);
    }
}
