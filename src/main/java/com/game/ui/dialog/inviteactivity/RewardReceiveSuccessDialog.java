/*
 * Shows a received reward amount as "+" followed by the comma-grouped number and closes when the
 * root layout is tapped. The amount is set by newInstance before the dialog is shown and formatted
 * in bindViews.
 */
package com.game.ui.dialog.inviteactivity;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import widget.ui.textview.MicoTextView;
import widget.ui.view.utils.TextViewUtils;

public class RewardReceiveSuccessDialog extends MDSimpleDialogFragment {

    @BindView(R.id.id_receive_text)
    MicoTextView receiveTv;


    /**
     * The only state; newInstance assigns it before showDialog.
     */
    private long rewardAmount;

    public static RewardReceiveSuccessDialog newInstance(FragmentManager fragmentManager,
                                                         long rewardAmount) {
        RewardReceiveSuccessDialog dialog = new RewardReceiveSuccessDialog();
        dialog.rewardAmount = rewardAmount;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    /**
     * Only the root layout is bound, so tapping anywhere on the dialog closes it.
     */
    @OnClick({R.id.id_root_layout})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.id_root_layout) {
            dismiss();
        }
    }

    @Override
    public void bindViews(View view) {
        // English symbols force comma grouping regardless of the device locale: 25000 becomes
        // "+25,000" and 0 becomes "+0".
        DecimalFormat formatter = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String formattedAmount = formatter.format(rewardAmount);

        TextViewUtils.setText(receiveTv, "+" + formattedAmount);
    }

    @Override
    public int getLayoutId() {
        return R.layout.reward_receive_success_dialog;
    }
}
