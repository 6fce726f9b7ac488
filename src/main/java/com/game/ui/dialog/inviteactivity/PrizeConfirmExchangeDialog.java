/*
 * Asks the user to confirm spending wheels on a prize, shows the cost as text with an inline wheel
 * icon, and sends the exchange request on confirmation. newInstance stores the prize id, wheel
 * count and video URL on a fresh dialog and shows it. bindViews builds the cost text. onClick
 * either starts the request behind a progress spinner or closes the dialog. The @Subscribe handler
 * takes only results tagged with this dialog, hides the spinner, and then either opens the success
 * dialog or shows the API error.
 */
package com.game.ui.dialog.inviteactivity;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import app.game.net.InviteApi;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.net.apihandler.InviteRewardExchangeHandler;
import com.game.ui.util.event.ExchangeEventSender;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;
import com.lanvalix.net.utils.ApiErrorHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import widget.ui.textview.MicoTextView;
import widget.ui.view.CenterImageSpan;
import widget.ui.view.utils.TextViewUtils;

public class PrizeConfirmExchangeDialog extends MDSimpleDialogFragment {


    @BindView(R.id.id_prize_tv)
    MicoTextView prizeTv;


    /**
     * The cost shown in the text, not the user's balance; PrizeExchangeDialog passes its
     * requiredWheels here.
     */
    private int wheelCount;
    private long prizeId;
    private String videoUrl;

    private ProgressDialog progressDialog;

    /**
     * Fields are assigned before showDialog, and this is the only place they are set, so bindViews
     * reads these values.
     */
    public static PrizeConfirmExchangeDialog newInstance(FragmentManager fragmentManager,
                                                         long prizeId, int wheelCount, String videoUrl) {
        PrizeConfirmExchangeDialog dialog = new PrizeConfirmExchangeDialog();
        dialog.wheelCount = wheelCount;
        dialog.prizeId = prizeId;
        dialog.videoUrl = videoUrl;
        dialog.showDialog(fragmentManager);
        return dialog;
    }


    @OnClick({R.id.id_root_view, R.id.id_confirm_tv, R.id.id_think_again_tv})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.id_confirm_tv) {
            // The spinner is shown before the request and hidden in the result handler on both the
            // success and the error path.
            ProgressDialog.showSafely(progressDialog);
            // resolveTag() goes out as the sender so the matching result can be picked out later.
            InviteApi.exchangeInviteReward(resolveTag(), prizeId);
        } else if (i == R.id.id_root_view || i == R.id.id_think_again_tv) {
            dismiss();
        }
    }

    @Subscribe
    public void onInviteRewardExchangeHandlerResult(InviteRewardExchangeHandler.Result result) {
        // PrizeExchangeDialog receives the same Result type, so a result sent by another dialog is
        // ignored here.
        if (result.isSenderEqualTo(resolveTag())) {
            ProgressDialog.dismissSafely(progressDialog);
            if (result.flag) {
                // The prize id and video come from this dialog; the try link, goods, wheel count
                // and pending flag come from the server result.
                PrizeExchangeSuccessDialog.newInstance(getActivity().getSupportFragmentManager(), prizeId,
                        videoUrl, result.tryLink, result.inviteRewardGoods, result.wheelCount, result.prizePending);
                ExchangeEventSender.reportExchange(result.wheelCount, result.inviteRewardGoods, result.prizePending);
                dismiss();
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }


    @Override
    public void bindViews(View view) {
        // Built here because it needs the hosting activity.
        progressDialog = new ProgressDialog(getActivity());

        // The pattern with English symbols always groups by commas whatever the device locale:
        // 1234567 becomes "1,234,567" and 0 becomes "0".
        DecimalFormat formatter = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String formattedCount = formatter.format(wheelCount);

        SpannableString spannableString = new SpannableString(ResUtils.getFormattedString(R.string.string_confirm_exchange, formattedCount));
        Drawable image = ResUtils.getDrawable2(R.drawable.ic_wheel_12);
        // An image span draws using the drawable's bounds, so the icon is fixed to a 16dp square.
        image.setBounds(0, 0, ResUtils.dpToPx(16.0F), ResUtils.dpToPx(16.0F));
        // Relies on the formatted string resource containing the four-character marker "*#*#",
        // which the icon span then covers.
        int start = spannableString.toString().indexOf("*#*#");
        CenterImageSpan imageSpan = new CenterImageSpan(image);
        // The span runs from start to start + 4, so exactly the four marker characters are
        // replaced by the icon.
        spannableString.setSpan(imageSpan, start, start + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(prizeTv, spannableString);
    }

    @Override
    public int getLayoutId() {
        return R.layout.prize_confirm_exchange_dialog;
    }
}
