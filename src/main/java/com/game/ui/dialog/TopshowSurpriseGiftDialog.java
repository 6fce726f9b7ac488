/*
 * Full-screen dialog that plays a two-step surprise animation and then hands the gift list to
 * SelectTopshowGiftDialog. show() stores the list and both flags in fields, then displays the
 * dialog. bindViews swallows the back key and decides whether the surprise image is shown. Tapping
 * the first Lottie view hides it and plays the second view once. When that ends, the gift
 * selection dialog opens with the same list and flags, and this dialog dismisses itself.
 */
package com.game.ui.dialog;

import android.animation.Animator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.game.friends.android.R;
import com.game.model.topshow.TopshowGiftInfo;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

import java.util.List;

import widget.ui.view.utils.ViewVisibleUtils;

public class TopshowSurpriseGiftDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_surprise_gift_img)
    ImageView surpriseGiftImg;
    //惊喜动画
    @BindView(R.id.id_game_gift_animation_iv_1)
    LottieAnimationView giftAnimIv1;
    //礼物列表动画
    @BindView(R.id.id_game_gift_animation_iv_2)
    LottieAnimationView giftAnimIv2;
    /**
     * Set by show() before display and only forwarded to the gift selection dialog, never read or
     * changed here.
     */
    private List<TopshowGiftInfo> giftList;

    /**
     * Only forwarded to the gift selection dialog; this class does not branch on it.
     */
    private boolean isGameDraw;

    /**
     * When false the surprise image is hidden in bindViews; the value is also forwarded to the
     * gift selection dialog.
     */
    private boolean showGiftImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.id_game_gift_animation_iv_1)
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_game_gift_animation_iv_1:
                // Hiding the first view first means it cannot be tapped again, so only one
                // listener ever gets attached to the second animation.
                ViewVisibleUtils.setViewGone(giftAnimIv1);
                giftAnimIv2.playAnimation();
                // loop(false) makes the second animation run once, so onAnimationEnd fires and the
                // handoff happens a single time.
                giftAnimIv2.loop(false);
                giftAnimIv2.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ViewVisibleUtils.setViewGone(giftAnimIv2);
                        //礼物列表弹窗
                        SelectTopshowGiftDialog.newInstance(getActivity().getSupportFragmentManager(), giftList, isGameDraw, showGiftImage, false);
                        dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                break;

            default:
                break;
        }
    }

    public static TopshowSurpriseGiftDialog show(FragmentManager fragmentManager, boolean isGameDraw, boolean showGiftImage, List<TopshowGiftInfo> giftList) {
        TopshowSurpriseGiftDialog dialog = new TopshowSurpriseGiftDialog();
        dialog.isGameDraw = isGameDraw;
        dialog.giftList = giftList;
        dialog.showGiftImage = showGiftImage;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @Override
    public void bindViews(View view) {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the dialog open until the end of the animation
                // sequence closes it.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        if (showGiftImage) {
            ViewVisibleUtils.setVisibleInVisible(surpriseGiftImg, true);
            // RTL layouts get the surprise_gift_ar drawable, and all other layouts get
            // surprise_gift_en.
            if (ActivityUiUtils.isRtl(getActivity())) {
                ImageViewHelper.setImageResourceSafe(surpriseGiftImg, R.drawable.surprise_gift_ar);
            } else {
                ImageViewHelper.setImageResourceSafe(surpriseGiftImg, R.drawable.surprise_gift_en);
            }
        } else {
            ViewVisibleUtils.setVisibleInVisible(surpriseGiftImg, false);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_topshow_surprise_gift;
    }
}
