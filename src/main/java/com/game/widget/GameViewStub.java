package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the place of a layout (android:layout) that is inflated into it the first time it is
 * shown. Until then it is gone and takes no space.
 */
public class GameViewStub extends FrameLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int layoutResId;
    private View inflatedView;

    public GameViewStub(Context context) {
        this(context, null);
    }

    public GameViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            layoutResId = attrs.getAttributeResourceValue(ANDROID_NS, "layout", 0);
        }
        super.setVisibility(View.GONE);
    }

    public void setLayoutResource(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * The inflated view; with create it is inflated first if needed. Null when not inflated.
     */
    public View getView(boolean create) {
        if (inflatedView == null && create && layoutResId != 0) {
            inflatedView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
            addView(inflatedView);
        }
        return inflatedView;
    }

    /**
     * Showing inflates the layout first; hiding leaves an uninflated stub as it is.
     */
    public void setVisibility(boolean visible) {
        if (visible) {
            View view = getView(true);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            super.setVisibility(View.VISIBLE);
        } else if (inflatedView != null) {
            super.setVisibility(View.GONE);
        }
    }

    public boolean isVivibility() {
        return inflatedView != null && getVisibility() == View.VISIBLE && inflatedView.getVisibility() == View.VISIBLE;
    }
}
