/*
 * Keeps two lists: gifts whose image file is not on disk yet, and gifts ready to play. playingView
 * is set only while one is on screen. addGiftAnimation starts playback only when nothing is
 * playing. finishRunnable fires after the gift's duration, removes its view and plays the next
 * one. When the queue runs dry, the layout is hidden.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.game.model.goods.GiftAnimationEntity;
import com.game.ui.gameroom.msg.GameRoomRamadanViews;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays gift animations over the room, one at a time, each for its entity's duration. A gift
 * whose files are not downloaded yet waits until checkWaitingGiftAnimationCache says they are.
 */
public class GameGiftLayout extends FrameLayout {

    /**
     * Gifts whose file was missing when added; they move on only through
     * checkWaitingGiftAnimationCache.
     */
    private final List<GiftAnimationEntity> waitingGifts = new ArrayList<>();
    private final List<GiftAnimationEntity> queue = new ArrayList<>();
    /**
     * Null means idle; addGiftAnimation checks this to decide whether to start playback.
     */
    private SimpleDraweeView playingView;

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finishPlaying();
            playNext();
        }
    };

    public GameGiftLayout(Context context) {
        super(context);
    }

    public GameGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addGiftAnimation(GiftAnimationEntity entity) {
        if (entity == null) {
            return;
        }
        // The file check decides between waiting and queueing, so a gift is never queued without
        // its file.
        if (giftImage(entity) == null) {
            waitingGifts.add(entity);
            return;
        }
        queue.add(entity);
        // If a gift is playing, this one waits in the queue until finishRunnable reaches it.
        if (playingView == null) {
            playNext();
        }
    }

    /**
     * Called once a gift's files are downloaded: a gift waiting for them is played.
     */
    public void checkWaitingGiftAnimationCache(GiftAnimationEntity downloaded) {
        // Matches are collected and re-added after the loop, because addGiftAnimation can put a
        // gift back into waitingGifts while its file is still missing.
        List<GiftAnimationEntity> ready = new ArrayList<>();
        for (int i = 0; i < waitingGifts.size(); i++) {
            GiftAnimationEntity waiting = waitingGifts.get(i);
            // Matching is by goodsId, so every waiting gift of the same goods is released by one
            // download.
            if (waiting.goodsId == downloaded.goodsId) {
                waitingGifts.remove(i);
                ready.add(waiting);
                // Steps back after a removal so the element shifted into slot i is not skipped.
                i--;
            }
        }
        for (GiftAnimationEntity waiting : ready) {
            addGiftAnimation(waiting);
        }
    }

    public void stopAnimation() {
        // Cancelling the pending finish keeps it from starting a new gift after the stop.
        removeCallbacks(finishRunnable);
        queue.clear();
        waitingGifts.clear();
        finishPlaying();
    }

    private void playNext() {
        if (queue.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        GiftAnimationEntity entity = queue.remove(0);
        // The file is checked again, because it may have gone since the gift was queued.
        File image = giftImage(entity);
        SimpleDraweeView view = new SimpleDraweeView(getContext());
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // If the file is missing or fails to load, the gift is skipped and the next one is tried
        // at once.
        if (image == null || !GameRoomRamadanViews.loadWebpOrImage(view, image)) {
            playNext();
            return;
        }
        setVisibility(View.VISIBLE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playingView = view;
        // Schedules finishRunnable after the entity's duration in milliseconds; that call both
        // removes this view and continues the queue.
        postDelayed(finishRunnable, entity.duation);
    }

    private void finishPlaying() {
        if (playingView != null) {
            removeView(playingView);
            playingView = null;
        }
    }

    /**
     * Returns null when the effect or the file name is missing, or when the file does not exist.
     * The path is the gift's folder plus the image name, such as "/x/gift" and "a.webp" giving
     * "/x/gift/a.webp".
     */
    private static File giftImage(GiftAnimationEntity entity) {
        if (entity.effect == null || entity.giftImgName == null) {
            return null;
        }
        File file = new File(entity.getGiftFilePath() + File.separator + entity.giftImgName);
        return file.exists() ? file : null;
    }
}
