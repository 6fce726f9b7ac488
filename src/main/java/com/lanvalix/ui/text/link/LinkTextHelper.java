/*
 * Builds the agreement sentence from a format string with the terms and privacy names inserted. It
 * marks each name as underlined and clickable with its own TermsLinkSpan. It then sets the result
 * on the TextView with link movement enabled.
 */
package com.lanvalix.ui.text.link;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import app.util.ResUtils;
import base.common.logger.AppLogger;

import com.game.friends.android.R;
import com.lanvalix.ui.span.ClickListenerSpan;
import com.lanvalix.ui.span.TermsLinkSpan;

/**
 * The sign-in screens' agreement line: the terms and privacy names in it open those pages.
 */
public class LinkTextHelper {

    public static void setTermsLink(TextView textView, Activity activity) {
        if (textView == null || activity == null) {
            return;
        }
        String protocol = ResUtils.getStringOrEmpty(R.string.app_protocol);
        String privacy = ResUtils.getStringOrEmpty(R.string.app_privacy);
        String text = ResUtils.getFormattedString(R.string.string_login_terms_desc, protocol, privacy);
        SpannableString spannable = new SpannableString(text);
        setLink(spannable, text, protocol, new TermsLinkSpan(activity, 1));
        setLink(spannable, text, privacy, new TermsLinkSpan(activity, 2));
        textView.setText(spannable);
        // A transparent highlight removes the background drawn over a tapped span;
        // LinkMovementMethod is what passes taps on to the click spans.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void setLink(SpannableString spannable, String text, String linkText, TermsLinkSpan span) {
        int start = text.indexOf(linkText);
        // An empty name would match at index 0 with no width, so it is skipped like a name missing
        // from the sentence, leaving that part as plain text.
        if (start < 0 || linkText.length() == 0) {
            AppLogger.d("LinkTextHelper link text not found:" + linkText);
            return;
        }
        int end = start + linkText.length();
        spannable.setSpan(new ClickListenerSpan(span), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
