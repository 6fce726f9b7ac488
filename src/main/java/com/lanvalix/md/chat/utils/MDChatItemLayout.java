package com.lanvalix.md.chat.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

/**
 * Outer layout of every chat row (md_item_chat_base): the shared time header, followed by the
 * bubble layout of the row's view type, which setLayoutRes inflates before the holder binds.
 */
public class MDChatItemLayout extends LinearLayout {

    public MDChatItemLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MDChatItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutRes(@LayoutRes int layoutRes) {
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
    }
}
