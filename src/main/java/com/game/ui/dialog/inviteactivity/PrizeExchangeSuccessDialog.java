/*
 * Shows the result of a successful exchange: the prize video or coin icon, plus a "go try" button
 * that appears only when the server returned a try link. newInstance copies the prize id, video
 * URL and try link, creates a sound effect player, loads a sound and keeps its id, and then shows
 * the dialog. The sound player is released in onDetach. The video player is created in bindViews
 * and, as in PrizeExchangeDialog, is driven by onStart, onResume and onPause and released in
 * onDestroy.
 */
package com.game.ui.dialog.inviteactivity;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import base.sys.activity.auth.MediaPlayerLifeCycleUtils;

import butterknife.BindView;
import butterknife.OnClick;

import app.game.download.VideoDownloader;
import app.util.ObjectUtils;
import app.link.LinkHandler;

import com.game.friends.android.R;
import com.game.model.activity.InviteRewardGoods;
import com.game.util.SoundEffectPlayer;
import com.game.util.navigation.GameCoinIconMapper;
import com.lanvalix.common.image.ShortVideoUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;

import java.util.ArrayList;

import widget.ui.textview.MicoTextView;
import widget.ui.view.utils.ViewVisibleUtils;

public class PrizeExchangeSuccessDialog extends MDSimpleDialogFragment {

    @BindView(R.id.id_prize_img)
    MicoImageView prizeImg;

    @BindView(R.id.id_videoview)
    TextureView textureView;

    @BindView(R.id.id_redemption_succeeded_img)
    ImageView redemptionSucceededImg;

    @BindView(R.id.id_exchange_more_tv)
    MicoTextView exchangeMoreTv;

    @BindView(R.id.id_go_try_tv)
    MicoTextView goTryTv;


    private long prizeId;
    private String videoUrl;
    private String tryLink;
    private SoundEffectPlayer soundPool;
    /**
     * The id returned by loadSound, kept so onDetach can stop and release that same sound.
     */
    private int soundId;

    private MediaPlayer mediaPlayer;

    public static PrizeExchangeSuccessDialog newInstance(FragmentManager fragmentManager,
                                                         long prizeId, String videoUrl,
                                                         String tryLink, ArrayList<InviteRewardGoods> inviteRewardGoods,
                                                         long wheelCount, boolean prizePending) {
        PrizeExchangeSuccessDialog dialog = new PrizeExchangeSuccessDialog();
        dialog.prizeId = prizeId;
        dialog.videoUrl = videoUrl;
        dialog.tryLink = tryLink;

        // The sound is loaded before the dialog is shown; the player and the id live until
        // onDetach.
        dialog.soundPool = new SoundEffectPlayer();
        if (ObjectUtils.isNotNull(dialog.soundPool)) {
            dialog.soundId = dialog.soundPool.loadSound(R.raw.game_rank_result, 1);
        }

        dialog.showDialog(fragmentManager);
        return dialog;
    }


    @OnClick({R.id.id_go_try_tv, R.id.id_exchange_more_tv, R.id.id_root_layout})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.id_go_try_tv) {
            // The link is opened before dismissal; the button is visible only when tryLink is a
            // valid string.
            LinkHandler.openLink(getActivity(), tryLink);
            dismiss();
        } else if (viewId == R.id.id_exchange_more_tv || viewId == R.id.id_root_layout) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        MediaPlayerLifeCycleUtils.releasePlayer(mediaPlayer);
        mediaPlayer = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The field is cleared after release, so the null check makes a repeated detach do
        // nothing.
        if (ObjectUtils.isNotNull(soundPool)) {
            soundPool.stopAndRelease(soundId);
            soundPool = null;
        }
    }

    @Override
    public void onPause() {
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
        // The returned player replaces the field, so the other lifecycle hooks act on it.
        mediaPlayer = MediaPlayerLifeCycleUtils.ensurePlaying(mediaPlayer);
        super.onStart();
    }

    @Override
    public void bindViews(View view) {
        // A non-empty local path for the video URL chooses between the video with a thumbnail
        // cover and the static coin icon.
        if (ObjectUtils.isValidString(VideoDownloader.getVideoPath(videoUrl))) {
            ViewVisibleUtils.setVisibleGone(true, textureView, prizeImg);
            // If no thumbnail can be made from the local video, the coin icon for the prize id is
            // used as the cover instead.
            Bitmap bitmap = ShortVideoUtils.getVideoThumb(VideoDownloader.getVideoPath(videoUrl));
            if (ObjectUtils.isNotNull(bitmap)) {
                ImageViewHelper.setBitmapSafe(prizeImg, bitmap);
            } else {
                ImageViewHelper.setImageResourceSafe(prizeImg, GameCoinIconMapper.getCoinIcon(prizeId));
            }
            // The thumbnail view is passed as the cover shown over the texture while playback
            // starts.
            playVideo(VideoDownloader.getVideoPath(videoUrl), textureView, prizeImg);
        } else {
            ViewVisibleUtils.setVisibleGone(textureView, false);
            ImageViewHelper.setImageResourceSafe(prizeImg, GameCoinIconMapper.getCoinIcon(prizeId));
        }
        // The "go try" button is shown only for a non-empty tryLink, so the click handler never
        // opens an empty link.
        ViewVisibleUtils.setVisibleGone(goTryTv, ObjectUtils.isValidString(tryLink));
    }

    protected void playVideo(String videoPath, TextureView textureView, View coverView) {
        mediaPlayer = MediaPlayerLifeCycleUtils.createPlayer(getActivity(), videoPath, textureView, coverView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.prize_exchange_success_dialog;
    }
}
