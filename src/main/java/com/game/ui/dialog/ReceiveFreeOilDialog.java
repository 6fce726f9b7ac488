/*
 * Offers the user a free oil reward: it shows the oil icon and count, pulses the confirm button
 * and, on tap, sends a receive request tagged with this dialog. The reply arrives as a
 * ReceiveOilHandler.Result event, and only a result carrying this dialog's tag is handled. Success
 * broadcasts the new oil totals and closes the dialog. Failure re-enables the button and shows the
 * API error.
 */
package com.game.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.goods.OilTypeEnum;
import com.game.net.apihandler.ReceiveOilHandler;
import com.game.util.QuarterVipHelper;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.base.event.OilChangeEvent;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.net.utils.ApiErrorHandler;

import app.game.net.GameUserRequests;

import com.squareup.otto.Subscribe;

import widget.ui.view.utils.TextViewUtils;

public class ReceiveFreeOilDialog extends MDFullScreenDialogFragment {

    public static ReceiveFreeOilDialog show(final FragmentManager fragmentManager, int oilType, int oilCount) {
        ReceiveFreeOilDialog fragment = new ReceiveFreeOilDialog();
        fragment.oilType = oilType;
        fragment.oilCount = oilCount;
        fragment.showDialog(fragmentManager);
        return fragment;
    }

    @Subscribe
    public void onReceiveOilHandlerResult(ReceiveOilHandler.Result result) {
        // Results from requests sent under other tags are ignored, so several listeners can share
        // this event type.
        if (result.isSenderEqualTo(resolveTag())) {
            if (result.flag) {
                // Broadcasts the new total and the amount received, marked as a free-oil receipt,
                // before closing.
                OilChangeEvent.post(result.totalCount, result.receiveOil, OilTypeEnum.RECEIVE_FREE_OIL);
                dismiss();
            } else {
                // Re-enabling the button lets the user retry after a failed request.
                confirmFrame.setEnabled(true);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @OnClick({R.id.id_confirm_frame})
    public void onclick(View view) {
        if (view.getId() == R.id.id_confirm_frame) {
            GameUserRequests.receiveOil(resolveTag());
            // Stays disabled until the result arrives, so repeated taps cannot send duplicate
            // receive requests.
            confirmFrame.setEnabled(false);
        }
    }

    @BindView(R.id.id_vip_img)    ImageView vipImg;
    @BindView(R.id.id_oil_num_text)    TextView oilNumText;
    @BindView(R.id.id_confirm_frame)    FrameLayout confirmFrame;
    /**
     * Both are set by show before the dialog appears. bindViews reads them for the icon and the
     * count label; for example, a count of 5 shows "x5".
     */
    private int oilType;
    private int oilCount;
    private AnimatorSet animatorSet;

    @Override
    public void bindViews(View view) {
        ImageViewHelper.setImageResourceSafe(vipImg, QuarterVipHelper.getOilIconRes(oilType));
        TextViewUtils.setText(oilNumText, "x" +oilCount);
        // Scales the button between 100% and 110% on both axes. Each 400 ms leg reverses forever,
        // so one grow-and-shrink cycle takes 800 ms.
        ValueAnimator animator1 = ObjectAnimator.ofFloat(confirmFrame, "scaleX", 1f, 1.1f);
        ValueAnimator animator2 = ObjectAnimator.ofFloat(confirmFrame, "scaleY", 1f, 1.1f);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setRepeatMode(ValueAnimator.REVERSE);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.REVERSE);
        animator1.setDuration(400);
        animator2.setDuration(400);
        animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator2);
        animatorSet.start();
    }

    @Override
    public void onDestroyView() {
        // The animation repeats forever, so it must be cancelled when the view goes away or it
        // keeps running against the detached button.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_receive_free_oil;
    }
}
