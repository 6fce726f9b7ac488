/*
 * Decides whether to show the account security tips dialog after a first chat or a first recharge.
 * Both paths need a non-null activity, blank values for both bound-account oids and an unconsumed
 * tip point. The recharge path also needs the current user to be marked as charged. Showing the
 * dialog consumes its tip point, and either path returns null when it does not show.
 */
package com.game.ui.dialog.callback;

import androidx.fragment.app.FragmentActivity;

import app.util.ObjectUtils;

import com.game.ui.dialog.AccountSecurityTipsDialog;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.service.MeService;

import app.pref.GameTipPointPref;
import app.pref.GameUserPref;

public class AccountSecurityTipsHelper {

    /**
     * Shows the account security tips once, on the first chat, when neither a phone
     * number nor a Facebook account is bound.
     *
     * @param activity activity
     */
    public static AccountSecurityTipsDialog showFirstChatTips(FragmentActivity activity) {
        if (ObjectUtils.isNotNull(activity) &&
                ObjectUtils.isBlank(MeExtendPref.getUserMobileOid()) &&
                ObjectUtils.isBlank(MeExtendPref.getFacebookOid()) &&
                GameTipPointPref.isShowTip("firstchat")) {
            // The tip point is consumed only after show returns, so a throwing show leaves it for
            // next time.
            AccountSecurityTipsDialog dialog = AccountSecurityTipsDialog.show(activity.getSupportFragmentManager(), false);
            GameTipPointPref.dismissTipPoint("firstchat");
            return dialog;
        } else {
            return null;
        }
    }

    /**
     * Same checks as the first-chat path under its own tip key, plus the charged flag looked up by
     * the current uid as a string.
     */
    public static AccountSecurityTipsDialog showFirstRechargeTips(FragmentActivity activity) {
        if (ObjectUtils.isNotNull(activity) &&
                ObjectUtils.isBlank(MeExtendPref.getUserMobileOid()) &&
                ObjectUtils.isBlank(MeExtendPref.getFacebookOid()) &&
                GameTipPointPref.isShowTip("firstRechargeSuccess") &&
                GameUserPref.isGameCharged(MeService.getMeUid() + "")) {
            AccountSecurityTipsDialog dialog = AccountSecurityTipsDialog.show(activity.getSupportFragmentManager(), false);
            GameTipPointPref.dismissTipPoint("firstRechargeSuccess");
            return dialog;
        } else {
            return null;
        }
    }

}
