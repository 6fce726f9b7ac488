/*
 * Shows a received-gift result in a full-screen dialog: the gift image loaded from a URL, a "gift
 * received" image chosen by layout direction, and a sound loaded in newInstance. After
 * ANIM_DURATION milliseconds it closes itself, first reporting the shown event over the socket
 * when it was opened from a room with reporting requested. The back key is consumed, so back does
 * not close the dialog early. dismiss and onDestroy both stop and release the sound and clear the
 * player, so the release runs at most once.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import app.util.ObjectUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.util.SoundEffectPlayer;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;

public class TopshowGiftResultDialog extends MDFullScreenDialogFragment {

    /**
     * Milliseconds, as passed to postDelayed.
     */
    private static final int ANIM_DURATION = 3000;

    @BindView(R.id.id_game_gift_animation_iv_1)
    LottieAnimationView giftAnimImg1;
    @BindView(R.id.id_game_gift_animation_iv_2)
    LottieAnimationView giftAnimImg2;
    @BindView(R.id.id_gift_received_img)
    ImageView giftReceivedImg;
    @BindView(R.id.id_topshow_img)
    MicoImageView topshowImg;

    private boolean fromRoom;
    private String giftUrl;
    /**
     * Created in newInstance and set to null after release; dismiss and onDestroy check it before
     * use.
     */
    private SoundEffectPlayer giftAnimator;
    /**
     * The id returned by loadSound, needed to stop that sound when releasing.
     */
    private int animationId;
    private boolean needReport;

    public TopshowGiftResultDialog() {

    }



    /**
     * super.dismiss runs first, then the sound is released; onDestroy repeats the release for a
     * fragment destroyed without dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (ObjectUtils.isNotNull(giftAnimator)) {
            giftAnimator.stopAndRelease(animationId);
            giftAnimator = null;
        }
    }

    @Override
    public void onDestroy() {
        if (ObjectUtils.isNotNull(giftAnimator)) {
            giftAnimator.stopAndRelease(animationId);
            giftAnimator = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static TopshowGiftResultDialog newInstance(FragmentManager fragmentManager, boolean fromRoom, boolean needReport, String giftUrl) {
        TopshowGiftResultDialog topShowDialog = new TopshowGiftResultDialog();
        topShowDialog.fromRoom = fromRoom;
        topShowDialog.giftUrl = giftUrl;
        topShowDialog.needReport = needReport;
        //增加动画音效

        topShowDialog.giftAnimator = new SoundEffectPlayer();
        if (ObjectUtils.isNotNull(topShowDialog.giftAnimator)) {
            topShowDialog.animationId = topShowDialog.giftAnimator.loadSound(R.raw.received_topshow_gift, 1);
        }

        topShowDialog.showDialog(fragmentManager);
        return topShowDialog;
    }

    @Override
    public void bindViews(View view) {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true marks the back key as handled, so back does not close the dialog;
                // other keys are passed on.
                return keyCode == KeyEvent.KEYCODE_BACK ? true : false;
            }
        });
        ImageLoader.display(giftUrl, GameImageSource.ORIGIN_IMAGE, topshowImg);
        if (ActivityUiUtils.isRtl((Context) getActivity())) {
            ImageViewHelper.setImageResourceSafe(giftReceivedImg, R.drawable.gift_received_ar);
        } else {
            ImageViewHelper.setImageResourceSafe(giftReceivedImg, R.drawable.gift_received_en);
        }
        // After 3000 ms both fromRoom and needReport must be true for the report to be sent, while
        // dismiss runs in every case.
        giftReceivedImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fromRoom && needReport) {
                    //上报颁奖场景
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.TOPSHOW_GIFT_SHOWN);
                }
                dismiss();
            }
        }, ANIM_DURATION);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_topshow_gift_result;
    }
}
