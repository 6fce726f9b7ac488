/*
 * Builds and shows AlertDialogs whose title, message and list items are tinted one text color and
 * whose buttons are tinted another, with RTL fixes applied. A nonzero request code (whichId)
 * attaches listener objects built from the activity, the code and the payload.
 * dispatchDialogResult and dispatchItemResult forward results to the shared static dialogCallback,
 * and do nothing until setDialogCallback has stored one. Each build method creates the dialog and
 * shows it unless the activity is finishing; only then does it style the buttons.
 */
package com.lanvalix.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.account.bridge.AccountDialogListener;
import app.util.ObjectUtils;
import app.util.ResUtils;
import base.common.logger.AppLogger;
import base.sys.activity.BaseActivity;
import com.lanvalix.md.dialog.utils.DialogItem;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.ui.dialog.listener.DialogButtonClickListener;
import com.lanvalix.ui.dialog.listener.DialogCancelListener;
import com.lanvalix.ui.dialog.listener.DialogDismissListener;
import com.lanvalix.ui.dialog.listener.DialogItemClickListener;
import com.lanvalix.ui.dialog.listener.ListDialogCancelListener;
import com.lanvalix.ui.dialog.listener.SingleChoiceClickListener;

import java.util.ArrayList;
import java.util.List;

import com.game.friends.android.R;

public class DialogBuilder {
    /**
     * One app-wide callback held statically; setting it again replaces the previous one, and
     * setting null turns dispatch off.
     */
    public static AccountDialogListener dialogCallback;

    public static void setDialogCallback(final AccountDialogListener callback) {
        DialogBuilder.dialogCallback = callback;
    }

    public static void setColoredMessage(final AlertDialog.Builder builder, final String msg) {
        if (!ObjectUtils.isBlank(msg)) {
            SpannableString spannableString = new SpannableString(msg);
            // The span covers the whole string, index 0 to msg.length(), so every character is
            // colored. A blank message leaves the builder with no message at all.
            spannableString.setSpan(new ForegroundColorSpan(ResUtils.getResources2().getColor(R.color.color1D212C)), 0, msg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setMessage(spannableString);
        }
    }

    public static void dispatchDialogResult(int requestCode, DialogWhich which, BaseActivity activity, String payload) {
        if (!ObjectUtils.isNull(dialogCallback)) {
            try {
                // An exception from the callback is logged and swallowed, so it never propagates
                // to the caller of this method.
                dialogCallback.onDialogWhich(requestCode, which, activity, payload);
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
    }

    public static void dispatchItemResult(int requestCode, DialogItem item, BaseActivity activity) {
        if (!ObjectUtils.isNull(dialogCallback)) {
            try {
                dialogCallback.onDialogOption(requestCode, item, activity);
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
    }

    public static AlertDialog buildDialog(BaseActivity activity, String title, String msgContent,
                                   String positive, String negative, int whichId) {
        // Delegates with a null payload, so the listeners attached for a nonzero code carry no
        // payload.
        return buildDialogWithPayload(activity, title, msgContent, positive, negative, whichId, null);
    }

    public static AlertDialog buildSimpleDialog(BaseActivity activity, String msgContent, String positive,
                                         String negative, int whichId) {
        // Uses the overload without a title, so msgContent is the only text shown above the
        // buttons.
        return buildDialogWithPayload(activity, msgContent, positive, negative, whichId, null);
    }

    public static AlertDialog buildDialogWithPayload(BaseActivity activity, String title, String msgContent,
                                              String positive, String negative, int whichId,
                                              String payload) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        DialogInterface.OnClickListener clickListener = null;
        // A whichId of 0 attaches no listeners: the buttons only close the dialog, and cancel or
        // dismiss goes unreported.
        if (!ObjectUtils.isZero(whichId)) {
            clickListener = new DialogButtonClickListener(activity, whichId, payload);
            builder.setOnCancelListener(new DialogCancelListener(activity, whichId, payload));
            builder.setOnDismissListener(new DialogDismissListener(activity, whichId, payload));
        }

        setColoredTitle(builder, title);
        setColoredMessage(builder, msgContent);
        setButtons(builder, positive, negative, clickListener);

        AlertDialog alertDialog = builder.create();
        // The dialog must be shown before the coloring below, because AlertDialog.getButton
        // returns null until then. If show was skipped, the null check in setButtonTextColor turns
        // coloring into a no-op.
        showDialogSafely(alertDialog, activity);
        setButtonColor(alertDialog, DialogInterface.BUTTON_NEGATIVE);
        setButtonColor(alertDialog, DialogInterface.BUTTON_POSITIVE);
        DialogRtlHelper.fixMessageTextDirection(alertDialog);
        DialogRtlHelper.fixButtonLayoutDirection(alertDialog);
        return alertDialog;
    }

    /**
     * Same steps as the titled overload, except that no title is set.
     */
    public static AlertDialog buildDialogWithPayload(BaseActivity activity, String msgContent, String positive,
                                              String negative, int whichId, String payload) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        DialogInterface.OnClickListener clickListener = null;
        if (!ObjectUtils.isZero(whichId)) {
            clickListener = new DialogButtonClickListener(activity, whichId, payload);
            builder.setOnCancelListener(new DialogCancelListener(activity, whichId, payload));
            builder.setOnDismissListener(new DialogDismissListener(activity, whichId, payload));
        }

        setColoredMessage(builder, msgContent);
        setButtons(builder, positive, negative, clickListener);

        AlertDialog alertDialog = builder.create();
        showDialogSafely(alertDialog, activity);
        setButtonColor(alertDialog, DialogInterface.BUTTON_NEGATIVE);
        setButtonColor(alertDialog, DialogInterface.BUTTON_POSITIVE);
        DialogRtlHelper.fixMessageTextDirection(alertDialog);
        DialogRtlHelper.fixButtonLayoutDirection(alertDialog);
        return alertDialog;
    }

    static AlertDialog buildListDialog(BaseActivity activity, String title, List<DialogItem> items,
                                       int whichId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        setColoredTitle(builder, title);

        // Only request code 235 gets a cancel listener; list dialogs with any other code report
        // nothing when cancelled.
        if (235 == whichId) {
            builder.setOnCancelListener(new ListDialogCancelListener(activity, whichId));
        }

        // The display texts come from toColoredSpans(items) in the same order as items, and that
        // same list is handed to the click listener.
        builder.setItems(toColoredSpans(items), new DialogItemClickListener(activity, whichId, items));
        AlertDialog alertDialog = builder.create();

        showDialogSafely(alertDialog, activity);
        return alertDialog;
    }

    static AlertDialog buildSingleChoiceDialog(BaseActivity activity, String title, List<DialogItem> items,
                                               String positive, String negative, int checkedItem,
                                               int whichId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.ThemeAlertDialogSingleChoose);
        DialogInterface.OnClickListener checkListener = null;

        if (!ObjectUtils.isZero(whichId)) {
            // One listener serves both the choice rows and the two buttons. A whichId of 0 leaves
            // it null, so neither choices nor buttons report anything.
            checkListener = new SingleChoiceClickListener(activity, whichId, items, checkedItem);
        }

        // checkedItem is a row position in items, not an item code; for example, 2 pre-selects the
        // third row.
        builder.setSingleChoiceItems(toColoredSpans(items), checkedItem, checkListener);
        setColoredTitle(builder, title);
        setButtons(builder, positive, negative, checkListener);

        AlertDialog alertDialog = builder.create();
        showDialogSafely(alertDialog, activity);
        setButtonColor(alertDialog, DialogInterface.BUTTON_POSITIVE);
        setButtonColor(alertDialog, DialogInterface.BUTTON_NEGATIVE);
        DialogRtlHelper.fixButtonLayoutDirection(alertDialog);
        return alertDialog;
    }

    public static void setColoredTitle(AlertDialog.Builder builder, String msg) {
        if (!ObjectUtils.isBlank(msg)) {
            SpannableString spannableString = new SpannableString(msg);
            spannableString.setSpan(new ForegroundColorSpan(ResUtils.getResources2().getColor(R.color.color1D212C)), 0, msg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setTitle(spannableString);
        }
    }

    /**
     * Builds one colored span per item, in list order; an empty list gives an empty array.
     */
    public static SpannableString[] toColoredSpans(List<DialogItem> dialogItems) {
        ArrayList<SpannableString> spans = new ArrayList<>();
        SpannableString spannableString;
        String text;
        for (DialogItem dialogItem : dialogItems) {
            text = dialogItem.getText();
            spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(ResUtils.getResources2().getColor(R.color.color1D212C)), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spans.add(spannableString);
        }

        SpannableString[] spansArray = new SpannableString[spans.size()];
        spans.toArray(spansArray);
        return spansArray;
    }

    public static void setButtons(AlertDialog.Builder builder, String positive, String negative, DialogInterface.OnClickListener clickListener) {
        // A null label leaves that button out; both buttons share the same listener.
        if (!ObjectUtils.isNull(negative)) {
            builder.setNegativeButton(negative, clickListener);
        }
        if (!ObjectUtils.isNull(positive)) {
            builder.setPositiveButton(positive, clickListener);
        }
    }

    public static void setButtonColor(AlertDialog alertDialog, int whichButton) {
        // Every dialog button uses color6050FF; call setButtonTextColor directly to use another
        // color.
        setButtonTextColor(alertDialog, whichButton, R.color.color6050FF);
    }

    public static void setButtonTextColor(AlertDialog alertDialog, int whichButton, int colorId) {
        Button button = alertDialog.getButton(whichButton);
        // The button is null when the dialog was never shown or has no such button, for example a
        // dialog built without a negative label.
        if (!ObjectUtils.isNull(button)) {
            button.setTextColor(ResUtils.getResources2().getColor(colorId));
        }
    }

    public static void showDialogSafely(AlertDialog dialog, Activity activity) {
        try {
            // A finishing activity skips show, and any throwable from show is logged rather than
            // thrown. Callers still get the dialog back even if it never appeared.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }
}
