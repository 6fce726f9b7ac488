/*
 * Adapts a View.OnClickListener into a ClickableSpan and forwards clicks to it. The empty
 * updateDrawState skips ClickableSpan's default link color and underline.
 */
package com.lanvalix.ui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 监听器点击span
 */
public class ClickListenerSpan extends ClickableSpan implements View.OnClickListener {

    private View.OnClickListener listener;

    public ClickListenerSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(v);
    }

    @Override
    public void updateDrawState(TextPaint ds) {

    }
}
