/*
 * Text hint whose show and hide switch it between VISIBLE and GONE, so a hidden hint takes no
 * space in the layout.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "New messages" hint over the room's message list.
 */
public class HaveNewMsgTextView extends AppCompatTextView {

    public HaveNewMsgTextView(Context context) {
        super(context);
    }

    public HaveNewMsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
