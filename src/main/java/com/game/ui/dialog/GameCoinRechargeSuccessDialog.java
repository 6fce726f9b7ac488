/*
 * Dialog fragment that shows the coin count from a recharge result and, when it detaches, marks
 * the result as no longer showing success and posts it. newInstance stores the result and shows
 * the dialog at once. bindViews writes result.count into the text view, and onDetach sets
 * isShowSuccess to false before calling post(). The window spans the full screen width with a
 * heavy dim behind it.
 */
package com.game.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.net.apihandler.PayRechargeHandler;
import com.lanvalix.md.base.ui.MDBaseDialog;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;

import widget.ui.view.utils.TextViewUtils;

public class GameCoinRechargeSuccessDialog extends MDSimpleDialogFragment {
    @BindView(R.id.id_game_coin_num_tv)
    public TextView gameCoinTv;
    /**
     * Must be non-null, because bindViews and onDetach both dereference it without a check.
     */
    protected PayRechargeHandler.Result result;

    public static GameCoinRechargeSuccessDialog newInstance(FragmentManager fragmentManager,
                                                           PayRechargeHandler.Result result) {
        GameCoinRechargeSuccessDialog fmGameFragment = new GameCoinRechargeSuccessDialog();
        fmGameFragment.result = result;
        // Shown before returning, so the caller receives a fragment that is already on screen.
        fmGameFragment.showDialog(fragmentManager);
        return fmGameFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_recharge_success_dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the window parameters change: full width, height wrapped to the content, and
        // dimAmount 0.8, which darkens what lies behind to 80 percent.
        return new MDBaseDialog(getContext()) {
            @Override
            protected void applyWindowParams() {
                Window window = getWindow();
                if (ObjectUtils.isNotNull(window)) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.dimAmount = 0.8F;
                    window.setAttributes(params);
                }
            }
        };
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs on every detach, whichever way the dialog closed, so the flag is always cleared
        // before the result is posted.
        result.isShowSuccess = false;
        result.post();
    }

    /**
     * Both listed views only close the dialog; the detach step below then posts the result.
     */
    @OnClick({2131296949, 2131297629})
    public void onViewClick() {
        dismiss();
    }

    @Override
    public void bindViews(View view) {
        // The count is shown as a plain decimal string with no formatting, for example 120 becomes
        // "120".
        TextViewUtils.setText(gameCoinTv, String.valueOf(result.count));
    }
}
