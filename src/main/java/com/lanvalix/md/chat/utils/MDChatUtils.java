/*
 * Binds text into chat bubble views. setSensitiveTip decides whether the tip under a message is
 * visible. When it is, the method builds one string of tip text, report link and ignore link, and
 * puts clickable, colored spans from the caller's listener set on the two links. setMessageText
 * shows the message content through SpannableCache, keyed by message id and text. Both methods
 * write the text through TextViewUtils, and the only shared state they read is TextFilter's flag
 * and that cache.
 */
package com.lanvalix.md.chat.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.sys.filter.TextFilter;

import com.game.ui.chat.room.click.ChatClickListenerSet;
import com.lanvalix.misc.span.SpannableCache;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import widget.ui.textview.MicoTextView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Text binding of chat bubbles.
 */
public class MDChatUtils {

    /**
     * The tip under a received text flagged by TextFilter: "report" (audioPlayListener, which
     * reports the conversation) and "ignore" (textCopyListener, which keeps chatting). Hidden for
     * every other row.
     */
    public static void setSensitiveTip(View tipView, MicoTextView tipTv, MsgEntity entity, String messageId,
                                       ChatDirection chatDirection, ChatType chatType, ChatClickListenerSet listenerSet) {
        boolean show = ChatDirection.RECV == chatDirection && TextFilter.isSensitive(messageId)
                && !ObjectUtils.isNull(listenerSet)
                && ObjectUtils.allNotNull(listenerSet.audioPlayListener, listenerSet.textCopyListener);
        // Visibility is set before tipTv is checked, so with a null text view a shown tip stays
        // visible but keeps whatever text it had.
        ViewVisibleUtils.setVisibleGone(tipView, show);
        if (!show || ObjectUtils.isNull(tipTv)) {
            return;
        }
        String tip = ResUtils.getStringOrEmpty(R.string.string_chat_sensitive_receive_tip);
        String report = ResUtils.getStringOrEmpty(R.string.string_report);
        String ignore = ResUtils.getStringOrEmpty(R.string.string_chat_sensitive_ignore);
        // The string is tip, one space, report, two spaces, ignore; the offsets below depend on
        // exactly these separators.
        SpannableString span = new SpannableString(tip + " " + report + "  " + ignore);
        // Example: a 10-character tip and a 6-character report give reportStart 11, a report range
        // of 11 to 17, and ignoreStart 17 + 2 = 19.
        int reportStart = tip.length() + 1;
        int ignoreStart = reportStart + report.length() + 2;
        // The listener objects themselves are set as spans, so they must be span types such as
        // ClickableSpan for taps on the words to reach them.
        span.setSpan(listenerSet.audioPlayListener, reportStart, reportStart + report.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#3E93FD")), reportStart, reportStart + report.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The ignore spans run to the end of the string, covering the whole ignore text.
        span.setSpan(listenerSet.textCopyListener, ignoreStart, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#3E93FD")), ignoreStart, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the text to its clickable spans; without it the two
        // links would not react.
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());
        TextViewUtils.setText(tipTv, span);
    }

    /**
     * Sets the bubble text. Spans are cached per message and text (SpannableCache, cleared when the
     * chat screen closes).
     */
    public static void setMessageText(Activity activity, MicoTextView textView, String messageId, String content,
                                      String translateContent) {
        // Null content is shown and keyed as an empty string.
        String text = ObjectUtils.isNull(content) ? "" : content;
        // Because the key joins the id and the text, a changed text for the same message gets a
        // new span rather than the cached one; a null id becomes the literal null in the key.
        String key = messageId + ":" + text;
        SpannableString span = SpannableCache.getCachedSpan(key);
        // On a miss a plain span of the text is built and cached, so later binds of the same
        // message and text reuse that object.
        if (ObjectUtils.isNull(span)) {
            span = new SpannableString(text);
            SpannableCache.putCachedSpan(key, span);
        }
        TextViewUtils.setText(textView, span);
    }
}
