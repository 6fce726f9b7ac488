package com.lanvalix.draft;

import android.app.Activity;
import android.widget.EditText;

import app.prefs.PrefUtils;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.model.pref.basic.UidPref;

/**
 * The unsent text of each conversation, kept per user in a preference keyed by the peer's uid. The
 * chat screen saves it when it is left and restores it when it opens; the conversation list shows
 * it in place of the last message.
 */
public class ConvDraftStore extends UidPref {

    private static final String NAME = "ConvDraftPref";

    public static String getDraft(long convId) {
        return getStringUid(NAME, String.valueOf(convId), "");
    }

    public static void removeDraft(long convId) {
        saveStringUid(NAME, String.valueOf(convId), "");
    }

    public static void clear() {
        PrefUtils.clear(NAME);
    }

    /**
     * The chat screen's conversation is its "convId" extra (see MDChatBaseActivity).
     */
    private static long convIdOf(Activity activity) {
        return ObjectUtils.isNull(activity.getIntent()) ? 0L : activity.getIntent().getLongExtra("convId", 0L);
    }

    public static void restoreDraft(Activity activity, EditText editText) {
        long convId = convIdOf(activity);
        if (ObjectUtils.isZeroLong(convId) || ObjectUtils.isNull(editText)) {
            return;
        }
        editText.setText(getDraft(convId));
        editText.setSelection(editText.getText().length());
    }

    /**
     * Saves the text of the chat screen's input field (the keyboard bar's editText).
     */
    public static void saveDraft(Activity activity) {
        long convId = convIdOf(activity);
        EditText editText = activity.findViewById(R.id.editText);
        if (ObjectUtils.isZeroLong(convId) || ObjectUtils.isNull(editText)) {
            return;
        }
        String text = editText.getText().toString();
        saveStringUid(NAME, String.valueOf(convId), text.trim().length() == 0 ? "" : text);
        // The conversation list reloads its rows, which read the draft.
        ChattingEventBus.sendEvent(ChattingEventType.CONV_UPDATE);
    }
}
