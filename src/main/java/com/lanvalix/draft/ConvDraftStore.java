package com.lanvalix.draft;

import android.app.Activity;
import android.widget.EditText;

import app.prefs.PrefUtils;
import app.util.ObjectUtils;

import com.lanvalix.md.chat.ui.MDChatActivity;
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

    public static void restoreDraft(Activity activity, EditText editText) {
        if (!(activity instanceof MDChatActivity) || ObjectUtils.isNull(editText)) {
            return;
        }
        String draft = getDraft(((MDChatActivity) activity).getConvId());
        editText.setText(draft);
        editText.setSelection(editText.getText().length());
    }

    public static void saveDraft(Activity activity) {
        if (!(activity instanceof MDChatActivity)) {
            return;
        }
        MDChatActivity chatActivity = (MDChatActivity) activity;
        if (ObjectUtils.isNull(chatActivity.getChattingKeyBoardBar())) {
            return;
        }
        EditText editText = chatActivity.getChattingKeyBoardBar().getFooterEditText();
        String text = ObjectUtils.isNull(editText) ? "" : editText.getText().toString();
        saveStringUid(NAME, String.valueOf(chatActivity.getConvId()), text.trim().length() == 0 ? "" : text);
    }
}
