package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Tips that take turns, each shown for three seconds; a line too long for the row wraps.
 */
public class AutoPlayTextView extends ViewFlipper {

    public AutoPlayTextView(Context context) {
        this(context, null);
    }

    public AutoPlayTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    /** Turns the lines only when there is more than one to turn to. */
    @Override
    public void startFlipping() {
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }

    public void setData(List<String> tips) {
        removeAllViews();
        if (tips == null) {
            return;
        }
        for (String tip : tips) {
            TextView line = new TextView(getContext());
            line.setGravity(Gravity.CENTER);
            line.setText(tip);
            addView(line);
        }
    }
}
