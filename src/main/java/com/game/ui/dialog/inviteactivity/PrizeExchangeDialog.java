/*
 * Presents one prize with a video preview or a fallback icon and lets the user exchange it once
 * their wheel count reaches the required number. bindViews picks the video or the icon and styles
 * the exchange button. A click on the button requests the exchange directly. A click on the
 * preview hands off to PrizeConfirmExchangeDialog instead. If the user is short of wheels, either
 * click reveals how many more wheels are needed. Exchange results are handled the same way as in
 * the confirmation dialog. The media player is created in bindViews through playVideo and then
 * paused, resumed, restarted and released by the lifecycle overrides.
 */
package com.game.ui.dialog.inviteactivity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.TextureView;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import base.sys.activity.auth.MediaPlayerLifeCycleUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import app.game.net.InviteApi;
import app.game.download.VideoDownloader;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.net.apihandler.InviteRewardExchangeHandler;
import com.game.ui.util.event.ExchangeEventSender;
import com.game.util.navigation.GameCoinIconMapper;
import com.lanvalix.common.image.ShortVideoUtils;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;
import com.lanvalix.net.utils.ApiErrorHandler;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import widget.ui.textview.MicoTextView;
import widget.ui.view.CenterImageSpan;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class PrizeExchangeDialog extends MDSimpleDialogFragment {

    @BindView(R.id.id_prize_img)
    MicoImageView prizeImg;

    @BindView(R.id.id_videoview)
    TextureView textureView;

    @BindView(R.id.id_exchange_bg)
    View exchangeBg;

    @BindView(R.id.id_exchange_tv)
    MicoTextView exchangeTv;

    @BindView(R.id.id_still_need_count)
    MicoTextView stillNeedCountTv;

    private MediaPlayer mediaPlayer;

    /**
     * The user's current wheels, as a long; it is compared with the int requiredWheels, which Java
     * widens to long.
     */
    private long wheelCount;
    private long prizeId;
    private String videoUrl;
    private int requiredWheels;
    private ProgressDialog progressDialog;

    public static PrizeExchangeDialog newInstance(FragmentManager fragmentManager,
                                                  long prizeId, String videoUrl, long wheelCount, int requiredWheels) {
        PrizeExchangeDialog dialog = new PrizeExchangeDialog();
        dialog.prizeId = prizeId;
        dialog.videoUrl = videoUrl;
        dialog.wheelCount = wheelCount;
        dialog.requiredWheels = requiredWheels;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @OnClick({R.id.id_videoview, R.id.id_exchange_tv, R.id.id_prize_img, R.id.id_root_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_exchange_tv:
                // From the button, enough wheels means the request goes straight to the server,
                // with no confirmation step.
                if (wheelCount >= requiredWheels) {
                    ProgressDialog.showSafely(progressDialog);
                    InviteApi.exchangeInviteReward(resolveTag(), prizeId);
                } else {
                    showStillNeedCount();
                }
                break;
            case R.id.id_videoview:
            case R.id.id_prize_img:
                // Tapping the preview with enough wheels closes this dialog and opens the
                // confirmation dialog, passing requiredWheels as the cost to show.
                if (wheelCount >= requiredWheels) {
                    dismiss();
                    PrizeConfirmExchangeDialog.newInstance(getActivity().getSupportFragmentManager(),
                            prizeId, requiredWheels, videoUrl);
                } else {
                    showStillNeedCount();
                }
                break;
            // A tap on the root layout closes the dialog.
            case R.id.id_root_layout:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The field is cleared after release so no later lifecycle call works on a released
        // player.
        MediaPlayerLifeCycleUtils.releasePlayer(mediaPlayer);
        mediaPlayer = null;
        super.onDestroy();
    }

    /**
     * Same flow as the confirmation dialog; the tag check keeps the two dialogs' results apart.
     */
    @Subscribe
    public void onInviteRewardExchangeHandlerResult(InviteRewardExchangeHandler.Result result) {
        if (result.isSenderEqualTo(resolveTag())) {
            ProgressDialog.dismissSafely(progressDialog);
            if (result.flag) {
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
    public void onPause() {
        // Pausing and resuming track the fragment so the video does not play while it is hidden.
        MediaPlayerLifeCycleUtils.pausePlayer(mediaPlayer);
        super.onPause();
    }

    @Override
    public void onResume() {
        MediaPlayerLifeCycleUtils.resumePlayer(mediaPlayer);
        super.onResume();
    }

    @Override
    public void onStart() {
        // The returned player replaces the field, so later pause, resume and release act on
        // whatever ensurePlaying hands back.
        mediaPlayer = MediaPlayerLifeCycleUtils.ensurePlaying(mediaPlayer);
        super.onStart();
    }

    /**
     * Called only when wheelCount is below requiredWheels, so the shortfall is positive: required
     * 1500, owned 1200 gives "300". The label is made visible, and its text gets the same inline
     * wheel icon used in the confirmation dialog.
     */
    private void showStillNeedCount() {
        ViewVisibleUtils.setVisibleGone(stillNeedCountTv, true);
        DecimalFormat formatter = new DecimalFormat("###,##0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String formattedCount = formatter.format(requiredWheels - wheelCount);

        SpannableString spannableString = new SpannableString(ResUtils.getFormattedString(R.string.string_still_need_wheel, formattedCount));
        Drawable image = ResUtils.getDrawable2(R.drawable.ic_wheel_12);
        image.setBounds(0, 0, ResUtils.dpToPx(16.0F), ResUtils.dpToPx(16.0F));
        int start = spannableString.toString().indexOf("*#*#");
        CenterImageSpan imageSpan = new CenterImageSpan(image);
        spannableString.setSpan(imageSpan, start, start + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(stillNeedCountTv, spannableString);
    }

    @Override
    public void bindViews(View view) {
        progressDialog = new ProgressDialog(getActivity());

        // A non-empty local path for the video URL selects the video branch; otherwise only the
        // static coin icon is shown.
        if (ObjectUtils.isValidString(VideoDownloader.getVideoPath(videoUrl))) {
            // The video's first-frame thumbnail serves as the cover image. If no thumbnail can be
            // made, the coin icon for this prize id is used.
            Bitmap bitmap = ShortVideoUtils.getVideoThumb(VideoDownloader.getVideoPath(videoUrl));
            if (ObjectUtils.isNotNull(bitmap)) {
                ImageViewHelper.setBitmapSafe(prizeImg, bitmap);
            } else {
                ImageViewHelper.setImageResourceSafe(prizeImg, GameCoinIconMapper.getCoinIcon(prizeId));
            }
            // The texture and the image both stay visible; prizeImg is passed to the player as the
            // cover view.
            ViewVisibleUtils.setVisibleGone(true, textureView, prizeImg);
            playVideo(VideoDownloader.getVideoPath(videoUrl), textureView, prizeImg);
        } else {
            ImageViewHelper.setImageResourceSafe(prizeImg, GameCoinIconMapper.getCoinIcon(prizeId));
            // With no video, the texture view is hidden and only the icon remains.
            ViewVisibleUtils.setVisibleGone(textureView, false);
        }

        // The button's look reflects whether the user has enough wheels. It stays clickable either
        // way, and a click while short shows the still-needed label.
        if (wheelCount >= requiredWheels) {
            TextViewUtils.setTextColor(exchangeTv, ResUtils.getColor2(R.color.black));
            exchangeTv.setBackgroundResource(R.drawable.bg_f9da33_r24_6a3613);
        } else {
            TextViewUtils.setTextColor(exchangeTv, ResUtils.getColor2(R.color.white));
            exchangeTv.setBackgroundResource(R.drawable.bg_bcbcbc_r24);
        }
        // The still-needed label starts hidden and appears only after a click made while the user
        // is short of wheels.
        ViewVisibleUtils.setVisibleGone(stillNeedCountTv, false);
    }

    /**
     * The player is stored in the field so the lifecycle overrides control and release it.
     */
    protected void playVideo(String videoPath, TextureView textureView, View coverView) {
        mediaPlayer = MediaPlayerLifeCycleUtils.createPlayer(getActivity(), videoPath, textureView, coverView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.prize_exchange_dialog;
    }
}
