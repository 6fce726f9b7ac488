package com.game.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

public class RtlImageView extends AppCompatImageView {

    public RtlImageView(Context context) {
        super(context);
    }

    public RtlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mirror the image horizontally in right-to-left layouts
        boolean rtl = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
        if (rtl) {
            // save/restore keeps the flip from affecting later drawing on the same canvas.
            canvas.save();
            // Scaling by -1 around the view's center keeps the flipped image within its bounds.
            // For example, width 101 pivots at 50.5.
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }

    }
}
