package com.lanvalix.common.url;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable web address in text: underlined, keeping the colour other spans give it.
 */
public abstract class UrlClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
    }
}
