/*
 * Shows a one-time survey prompt only when the switch, an activity token, an unconsumed tip point
 * and RamadanHomeUtils.isInNewUserWindow all allow it. Each stage is reported through
 * ShareRequests.fetchShareInfo: 0 when shown, 1 when OK is tapped, and 2 when the dialog closes
 * any other way. OK sets okClicked before calling dismiss, so the dismiss override skips the
 * code-2 call and then the survey link opens.
 */
package com.game.ui.dialog.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import base.common.logger.AppLogger;
import base.sys.web.WebLinkOpener;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.sys.GameWebLinkHandler;
import com.game.ui.util.GameSwitches;
import com.game.ui.util.RamadanHomeUtils;
import com.lanvalix.api.ShareRequests;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;
import com.lanvalix.utils.StatsLogger;

import app.pref.GameTipPointPref;

public class GameQuestionDialog extends MDSimpleDialogFragment {

    /**
     * Set only by the OK button; dismiss reads it to tell an OK close from every other close.
     */
    private boolean okClicked = false;

    /**
     * Returns the shown dialog, or null when any condition fails or when showing throws.
     */
    public static GameQuestionDialog show(FragmentManager fragmentManager) {
        GameQuestionDialog dialog = null;
        if (GameSwitches.enabled && GameWebLinkHandler.hasActivityToken()
                && GameTipPointPref.isShowTip("GAME_QUESTION_DIALOG")
                && RamadanHomeUtils.isInNewUserWindow()) {
            try {
                GameQuestionDialog newDialog = new GameQuestionDialog();
                // Back presses and outside taps do not close it, so the buttons are the way out.
                newDialog.setCancelable(false);
                newDialog.showDialog(fragmentManager);
                // The tip point is consumed only after showDialog returns without throwing.
                GameTipPointPref.dismissTipPoint("GAME_QUESTION_DIALOG");
                dialog = newDialog;
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
        // The switch is consumed on every call, whether or not the dialog was shown
        GameSwitches.enabled = false;
        return dialog;
    }

    @Override
    public void bindViews(View view) {
        StatsLogger.logEvent("survey_dialog_show");
    }

    @Override
    public void dismiss() {
        // Any close except the OK path, including cancel, sends code 2.
        if (!okClicked) {
            ShareRequests.fetchShareInfo(2);
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void showDialog(FragmentManager fragmentManager) {
        // Code 0 is sent before the fragment is actually shown.
        ShareRequests.fetchShareInfo(0);
        super.showDialog(fragmentManager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_dialog_question_layout;
    }


    @OnClick({R.id.id_game_cancel_tv, R.id.id_game_ok_tv})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.id_game_cancel_tv:
                StatsLogger.logEvent("survey_dialog_cancel");
                dismiss();
                break;
            case R.id.id_game_ok_tv:
                StatsLogger.logEvent("survey_dialog_ok");
                okClicked = true;
                ShareRequests.fetchShareInfo(1);
                // dismiss runs first with okClicked already true, so no code 2 is sent;
                // getActivity is then read for the link.
                dismiss();
                WebLinkOpener.openNativeWebLink(getActivity(), GameWebLinkHandler.getSurveyUrl());
                break;
        }
    }
}
