package com.game.msg;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.lanvalix.model.vo.info.GameGuardInfo;
import com.lanvalix.ui.span.ClickListenerSpan;

import app.util.ObjectUtils;

/**
 * Text of the guard card in a chat: the guard's display line, clickable for the received side.
 */
public class GameMsgUtils {

    public static CharSequence buildGuardText(TextView textView, GameGuardInfo guardInfo) {
        if (ObjectUtils.isNull(guardInfo)) {
            return "";
        }
        return ObjectUtils.nullToEmpty(guardInfo.displayName);
    }

    /**
     * With a listener and not read only, the whole line becomes a span that passes its click on.
     */
    public static CharSequence buildGuardText(TextView textView, GameGuardInfo guardInfo, ClickListenerSpan listener, boolean readOnly) {
        String text = buildGuardText(textView, guardInfo).toString();
        if (readOnly || ObjectUtils.isNull(listener) || text.isEmpty()) {
            return text;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(listener, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return spannable;
    }
}
