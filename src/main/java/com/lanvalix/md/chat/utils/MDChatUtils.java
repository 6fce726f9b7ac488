package com.lanvalix.md.chat.utils;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;

import app.util.ObjectUtils;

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
     * The tip under a sent text that was flagged as sensitive; hidden for every other row.
     */
    public static void setSensitiveTip(View tipView, MicoTextView tipTv, MsgEntity entity, String messageId,
                                       ChatDirection chatDirection, ChatType chatType, ChatClickListenerSet listenerSet) {
        boolean show = ChatDirection.SEND == chatDirection && ChatType.TEXT == chatType
                && ObjectUtils.isNotNull(entity) && entity.isHasSensitive();
        ViewVisibleUtils.setVisibleGone(tipView, show);
    }

    /**
     * Sets the bubble text. Spans are cached per message and text (SpannableCache, cleared when the
     * chat screen closes).
     */
    public static void setMessageText(Activity activity, MicoTextView textView, String messageId, String content,
                                      String translateContent) {
        String text = ObjectUtils.isNull(content) ? "" : content;
        String key = messageId + ":" + text;
        SpannableString span = SpannableCache.getCachedSpan(key);
        if (ObjectUtils.isNull(span)) {
            span = new SpannableString(text);
            SpannableCache.putCachedSpan(key, span);
        }
        TextViewUtils.setText(textView, span);
    }
}
