/*
 * Callback contract for account dialogs: one method receives a DialogWhich with an input string,
 * the other a chosen DialogItem, and both receive the request code and the activity.
 */
package app.account.bridge;

import base.sys.activity.BaseActivity;

import com.lanvalix.md.dialog.utils.DialogItem;
import com.lanvalix.md.dialog.utils.DialogWhich;

public interface AccountDialogListener {
    void onDialogWhich(int requestCode, DialogWhich dialogWhich, BaseActivity activity, String inputStr);

    void onDialogOption(int requestCode, DialogItem item, BaseActivity activity);
}
