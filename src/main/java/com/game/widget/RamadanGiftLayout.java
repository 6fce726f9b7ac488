/*
 * An overlay that plays a sweet-food gift effect. addGiftAnimation places a static sweet image at
 * a position that depends on the goods type and fades and scales it in. When the gift's image file
 * exists, it also adds a 288 dp frame at the same spot, and 160 ms later showSweetGiftAnimation
 * fills that frame with the loaded image and an optional sound. The list animationView holds the
 * views still in play. The timed removal and the end of the animation each hide the whole layout
 * once the list is empty. releaseView clears the list and stops the audio, so a pending
 * showSweetGiftAnimation call returns without adding anything.
 */
package com.game.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import core.common.file.DirUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.goods.GiftAnimationEntity;
import com.game.ui.gameroom.msg.GameRoomRamadanViews;
import com.game.util.log.GameLogger;
import com.game.util.log.LogUtils;
import com.lanvalix.common.util.FileUtils;
import com.lanvalix.sys.utils.AudioPlayerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import widget.ui.view.utils.ViewVisibleUtils;

public class RamadanGiftLayout extends FrameLayout {

    public RamadanGiftLayout(Context context) {
        super(context);
    }

    public RamadanGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RamadanGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RamadanGiftLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Maps the goods type to its sweet drawable; any type other than SWEET_FOOD_2 to 5 falls back
     * to sweet_food_1. The long is cast to int before GoodsType.valueOf, so only its low 32 bits
     * count.
     */
    private static Drawable getDrawableWithSweet(long goodsType) {
        Drawable resId;
        switch (GoodsType.valueOf((int) goodsType)) {
            case SWEET_FOOD_2:
                resId = ResUtils.getDrawable2(R.drawable.sweet_food_2);
                break;
            case SWEET_FOOD_3:
                resId = ResUtils.getDrawable2(R.drawable.sweet_food_3);
                break;
            case SWEET_FOOD_4:
                resId = ResUtils.getDrawable2(R.drawable.sweet_food_4);
                break;
            case SWEET_FOOD_5:
                resId = ResUtils.getDrawable2(R.drawable.sweet_food_5);
                break;
            default:
                resId = ResUtils.getDrawable2(R.drawable.sweet_food_1);
                break;

        }
        return resId;
    }

    /**
     * Left offset in pixels: a fraction of the screen width that depends on the type, minus half
     * the box size, and 0 when the result is not positive. For example, width 1080 and size 864
     * give SWEET_FOOD_2 1080 × 0.6027778 − 432 ≈ 219. size / 2 is integer division, so an odd size
     * loses half a pixel.
     */
    private static float getMarginLeftWithSweet(long goodsType, int size) {
        float marginLeft;
        int width = ResUtils.getScreenWidth();
        switch (GoodsType.valueOf((int) goodsType)) {
            case SWEET_FOOD_2:
                marginLeft = width * 0.6027778f - size / 2;
                if (marginLeft > 0) {
                    return marginLeft;
                }
                break;
            case SWEET_FOOD_3:
                marginLeft = width * 0.3638889f - size / 2;
                if (marginLeft > 0) {
                    return marginLeft;
                }
                break;
            case SWEET_FOOD_4:
                marginLeft = width * 0.38333333f - size / 2;
                if (marginLeft > 0) {
                    return marginLeft;
                }
                break;
            case SWEET_FOOD_5:
                marginLeft = width * 0.39166668f - size / 2;
                if (marginLeft > 0) {
                    return marginLeft;
                }
                break;
            default:
                marginLeft = width * 0.64166665f - size / 2;
                if (marginLeft > 0) {
                    return marginLeft;
                }
                break;
        }
        return 0;
    }

    /**
     * Same method on the real screen height. For example, height 1920 and size 864 give
     * SWEET_FOOD_2 1920 × 0.3015625 − 432 = 147. SWEET_FOOD_5 always gets a top margin of 0.
     */
    private static float getMarginTopWithSweet(long goodsType, int size) {
        float marginTop;
        int height = ResUtils.getRealScreenHeight();
        switch (GoodsType.valueOf((int) goodsType)) {
            case SWEET_FOOD_2:
                marginTop = height * 0.3015625f - size / 2;
                if (marginTop > 0) {
                    return marginTop;
                }
                break;
            case SWEET_FOOD_3:
                marginTop = height * 0.471875f - size / 2;
                if (marginTop > 0) {
                    return marginTop;
                }
                break;
            case SWEET_FOOD_4:
                marginTop = height * 0.8125f - size / 2;
                if (marginTop > 0) {
                    return marginTop;
                }
                break;
            case SWEET_FOOD_5:
                return 0;
            default:
                marginTop = height * 0.6109375f - size / 2;
                if (marginTop > 0) {
                    return marginTop;
                }
                break;
        }
        return 0;
    }

    /**
     * Views whose effect is still running. The layout hides itself when a removal leaves this list
     * empty, and showSweetGiftAnimation only goes ahead for a frame still in it.
     */
    private List<View> animationView = new ArrayList<>();

    /**
     * The animator that last started a sound; onAnimationEnd compares against it by reference.
     */
    private Animator soundAnimator;

    /**
     * Clearing the list makes any pending showSweetGiftAnimation call find its frame missing and
     * return early.
     */
    public void releaseView() {
        animationView.clear();
        AudioPlayerUtils.stop();
    }

    public void addGiftAnimation(long goodsId, GiftAnimationEntity giftAnimationEntity) {
        // Returns early when the entity is null or when its bid is set, so only entities whose bid
        // is null play here.
        if (!ObjectUtils.isNotNull(giftAnimationEntity) || ObjectUtils.isNotNull(giftAnimationEntity.bid))
            return;
        // The layout is made visible before any view is added; the removal callbacks hide it again
        // once animationView is empty.
        ViewVisibleUtils.setVisibleGone(this, true);
        LogUtils.d("Gift addGiftAnimation giftAnimationEntity:" + giftAnimationEntity + ",real goodsId:" + goodsId);
        ImageView sweetFoodView = new ImageView(getContext());
        sweetFoodView.setImageDrawable(getDrawableWithSweet(goodsId));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margins use the 288 dp box size even though this image wraps its content. The
        // animation frame below uses the same values, so both share a top-left corner.
        float marginTopWithSweet = getMarginTopWithSweet(goodsId, ResUtils.dpToPx(288f));
        float marginLeftWithSweet = getMarginLeftWithSweet(goodsId, ResUtils.dpToPx(288f));
        layoutParams.topMargin = (int) marginTopWithSweet;
        layoutParams.leftMargin = (int) marginLeftWithSweet;
        addView(sweetFoodView, layoutParams);

        // Fades from 0 to 1 while scaling 0 to 1.14 and back to 1 on both axes, all over one
        // second.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(sweetFoodView, "alpha", 0, 1.f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(sweetFoodView, "scaleX", 0f, 1.14f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(sweetFoodView, "scaleY", 0f, 1.14f, 1f);
        AnimatorSet animator = new AnimatorSet();
        animator.setDuration(1000);
        animator.play(alphaAnimator).with(scaleXAnimator).with(scaleYAnimator);
        animator.start();
        String giftImgPath = giftAnimationEntity.getGiftFilePath() + File.separator + giftAnimationEntity.giftImgName;
        String soundPath = giftAnimationEntity.getGiftFilePath() + File.separator + giftAnimationEntity.soundName;
        File fileImage = DirUtils.getFile(giftImgPath);
        // When an image file exists, the frame goes into animationView in place of the static
        // image. The static image's later removal therefore does not hide the layout while the
        // frame is still playing.
        if (ObjectUtils.isNotNull(fileImage)) {
            FrameLayout sweetFoodAnimationView = new FrameLayout(getContext());
            LayoutParams animationViewLayoutParams = new LayoutParams(ResUtils.dpToPx(288f), ResUtils.dpToPx(288f));
            animationViewLayoutParams.topMargin = (int) getMarginTopWithSweet(goodsId, ResUtils.dpToPx(288f));
            animationViewLayoutParams.leftMargin = (int) getMarginLeftWithSweet(goodsId, ResUtils.dpToPx(288f));
            addView(sweetFoodAnimationView, animationViewLayoutParams);
            postDelayed(() -> showSweetGiftAnimation(fileImage, soundPath, sweetFoodAnimationView, giftAnimationEntity), 160);
            // The frame is listed right after the post, well before the 160 ms pass, so the
            // contains check in showSweetGiftAnimation succeeds unless releaseView runs in
            // between.
            animationView.add(sweetFoodAnimationView);
        } else {
            animationView.add(sweetFoodView);
        }
        // After one second, the length of the fade-in, the static image is detached. Removing it
        // from the list does nothing when it was never added.
        postDelayed(() -> {
            animationView.remove(sweetFoodView);
            removeView(sweetFoodView);
            if (ObjectUtils.isEmptyCollection(animationView))
                ViewVisibleUtils.setVisibleGone(this, false);
        }, 1000);

    }


    // 显示礼物动画和声音
    private void showSweetGiftAnimation(File fileImage, String soundPath, FrameLayout sweetFoodAnimationView, GiftAnimationEntity giftAnimationEntity) {
        // Returns when the frame left the list during the 160 ms delay, for example because
        // releaseView cleared it.
        if (ObjectUtils.isNull(sweetFoodAnimationView) || !animationView.contains(sweetFoodAnimationView)) {
            return;
        }
        SimpleDraweeView gifImageView = new SimpleDraweeView(sweetFoodAnimationView.getContext());
        gifImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // On a false result the frame is detached and taken off the list. Whether the layout is
        // then hidden is left to the static image's one-second callback.
        boolean result = GameRoomRamadanViews.loadWebpOrImage(gifImageView, fileImage);
        if (result) {
            // The image fills the 288dp frame.
            sweetFoodAnimationView.addView(gifImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The animator's values are never read. It works as a timer whose length is the
            // entity's duation: the sound starts when it starts, and the views are torn down when
            // it ends.
            ValueAnimator giftValueAni = ValueAnimator.ofInt(0, 1600);
            giftValueAni.setDuration(giftAnimationEntity.duation);
            // A blank sound path passes null to checkMusicFile. A blank musicPath afterwards means
            // no sound is played, and none is stopped at the end.
            String musicPath = FileUtils.checkMusicFile(ObjectUtils.isNotBlank(soundPath) ? DirUtils.getFile(soundPath) : null);
            LogUtils.d("Gift 播放 musicPath:" + musicPath + ",giftAnimationEntity:" + giftAnimationEntity);
            giftValueAni.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (ObjectUtils.isNotBlank(musicPath)) {
                        GameLogger.d("Gift 播放 开始播放音效! soundPath = " + musicPath);
                        AudioPlayerUtils.play(musicPath, null);
                        soundAnimator = animation;
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationView.remove(sweetFoodAnimationView);
                    sweetFoodAnimationView.removeView(gifImageView);
                    removeView(sweetFoodAnimationView);
                    if (ObjectUtils.isEmptyCollection(animationView))
                        ViewVisibleUtils.setVisibleGone(RamadanGiftLayout.this, false);
                    // Sound is stopped only when this animation started the latest sound.
                    if (ObjectUtils.isNotBlank(musicPath) && soundAnimator == animation) {
                        AudioPlayerUtils.stop();
                    }
                    GameLogger.d("Gift 播放结束");
                }
            });
            giftValueAni.start();
        } else {
            animationView.remove(sweetFoodAnimationView);
            removeView(sweetFoodAnimationView);
        }
    }

}
