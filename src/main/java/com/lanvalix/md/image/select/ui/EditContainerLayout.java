/*
 * A FrameLayout for the image editing screen. It may hold a view-property animator and cancels it
 * when the view leaves the window, so the animation doesn't keep running against a detached view.
 */
package com.lanvalix.md.image.select.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.view.ViewPropertyAnimatorCompat;

import app.util.ObjectUtils;
import app.util.ResUtils;

public class EditContainerLayout extends FrameLayout {
    /**
     * Both banner heights are converted from dp and rounded to whole pixels once, when the class
     * loads: 100 dp for the top banner and 56 dp for the bottom one.
     */
    private static final int TOP_BANNER_HEIGHT    = Math.round(ResUtils.dpToPxFloat(100.0F));
    private static final int BOTTOM_BANNER_HEIGHT = Math.round(ResUtils.dpToPxFloat(56.0F));
    /**
     * Cancelled and set back to null by releaseListener when the view is detached.
     */
    private ViewPropertyAnimatorCompat insetsListener;

    public EditContainerLayout(Context context) {
        super(context);
    }

    public EditContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void releaseListener() {
        // Calls cancel() once and drops the reference, so a second detach does nothing.
        if (!ObjectUtils.isNull(this.insetsListener)) {
            this.insetsListener.cancel();
            this.insetsListener = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // super runs first, and the animator is released afterwards.
        super.onDetachedFromWindow();
        this.releaseListener();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.getChildAt(0);
        this.getChildAt(1);
    }
}
