/*
 * Builds short on-screen game effects by inflating a layout, adding it to a container the caller
 * passes in, and scheduling animators or delayed runnables that later remove it again, so each
 * effect removes its own view. Snatch tips stack as a column: shiftTipsAndShow slides the current
 * tips up one slot before showSnatchTip adds the new one, and each tip fades and removes itself
 * after five seconds. The two kick-out effects differ only in their layout and in the direction
 * the avatar flies. The virus-add and miss marks are placed at a tap point, with margins mirrored
 * for right-to-left layouts. All methods touch views, so they must run on the UI thread.
 */
package com.game.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.game.friends.android.R;
import com.game.image.loader.GameAvatarLoader;
import com.game.image.GameImageSource;
import com.game.model.VirusType;
import com.game.util.log.GameLogger;
import com.lanvalix.MimiApplication;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;

import app.util.ObjectUtils;
import app.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

import widget.ui.view.utils.ViewVisibleUtils;

/**
 * <p> 游戏里的其他的一些特效
 */

public class GameEffectUtils {
    //显示抢灯的聊天tips
    public static void showSnatchTip(final Activity activity, final ViewGroup viewGroup, String name, int coin) {
        // Names longer than 8 characters become their first 7 plus "...", so a 12-character name
        // becomes 10 characters; the highlight offsets below use the length of this shortened
        // string.
        if (ObjectUtils.isNotNull(name)) {
            if (name.length() > 8) {
                name = name.substring(0, 7) + "...";
            }
        }
        // Inflated with no parent, so the layout root must be a TextView, and it gets the
        // container's default layout params when it is added at the end.
        final TextView tips = (TextView) activity.getLayoutInflater().inflate(R.layout.item_snatch_lantern, null);

        // Text direction follows the activity's RTL setting; the API level check guards
        // setTextDirection, which needs API 17.
        if (ActivityUiUtils.isRtl(activity)) {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) tips.setTextDirection(View.TEXT_DIRECTION_RTL);
        } else {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) tips.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        String string_snatch_virus_tips = ResUtils.getStringOrEmpty(R.string.string_snatch_virus_tips);
        // Span offsets are worked out on the unformatted template: the name starts where "%1$s"
        // stood and runs for the name's length. This only lines up when "%1$s" comes before "%2$s"
        // in the string resource.
        int sendGirftIndex = string_snatch_virus_tips.indexOf("%1$s");
        int sendGirftIndexEnd = sendGirftIndex + name.length();

        // the first placeholder "%1$s" (4 chars) is replaced by the name, which shifts the second one
        int sendGiftCountIndex = string_snatch_virus_tips.indexOf("%2$s") + name.length() - 4;
        // Example: template "%1$s won %2$s" with name "Bob" and coin 50 gives the name span 0 to 3
        // and a coin span from 9 + 3 - 4 = 8 to 10 (end exclusive), which matches "50" in "Bob won
        // 50".
        int sendGiftCountIndexEnd = sendGiftCountIndex + ("" + coin).length();


        String tipString = ResUtils.getFormattedString(R.string.string_snatch_virus_tips, name, "" + coin);
        SpannableString msp = new SpannableString(tipString);
        // The name and the coin count get the same highlight colour; both end indices are
        // exclusive.
        msp.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.colorFFFB0D)), sendGirftIndex, sendGirftIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.colorFFFB0D)), sendGiftCountIndex, sendGiftCountIndexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setText(msp);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tips, "alpha", 1f, 0f);
        objectAnimator.setDuration(100);

        AnimatorSet animatorSet = new AnimatorSet();
        // The 100 ms fade starts only after a 5000 ms delay, so each tip stays fully visible for
        // five seconds.
        animatorSet.play(objectAnimator).after(5 * 1000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the tip here keeps the container's child count, and so the slot maths
                // in shiftTipsAndShow, in step with the tips actually shown.
                tips.setVisibility(View.GONE);
                viewGroup.removeView(tips);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The tip is added after the set has started; the five-second delay means it is attached
        // long before the fade and its removal run.
        viewGroup.addView(tips);
    }


    /**
     * Makes room for a new snatch tip by sliding each current child of the container up one 18 dp
     * slot, then shows the new tip at the bottom; an empty container gets the tip directly.
     */
    public static void shiftTipsAndShow(final Activity activity, final ViewGroup viewGroup, String name, int coin) {

        int realCount = viewGroup.getChildCount();
        if (realCount == 0) {
            showSnatchTip(activity, viewGroup, name, coin);
        } else {
            // Children are copied into a list first, so the loop works on a fixed snapshot of the
            // current tips.
            List<View> views = new ArrayList<>();
            for (int n = 0; n < realCount; n++) {
                views.add(viewGroup.getChildAt(n));
            }

            ObjectAnimator objectAnimator;
            for (int n = 0; n < views.size(); n++) {
                ObjectAnimator objectAnimator2 = null;
                View v = views.get(n);
                // Start and end offsets assume the child at index n already sits (count - 1 - n)
                // slots up, so each animation moves it exactly one more slot: with two tips, index
                // 0 goes from -18 dp to -36 dp and index 1 from 0 to -18 dp.
                if (views.size() == 1) {//只有1个view
                    objectAnimator = ObjectAnimator.ofFloat(v, "translationY", 0f, -ResUtils.dpToPxFloat(18));
                } else if (views.size() == 2) {
                    if (n == 0) {
                        objectAnimator = ObjectAnimator.ofFloat(v, "translationY", -ResUtils.dpToPxFloat(18), -ResUtils.dpToPxFloat(18) * 2);
                    } else {
                        objectAnimator = ObjectAnimator.ofFloat(v, "translationY", 0f, -ResUtils.dpToPxFloat(18));
                    }
                } else {
                    // With three or more tips, the oldest (index 0) rises to the third slot while
                    // fading out, index 1 moves to the second slot, and any later index moves from
                    // 0 to the first slot.
                    if (n == 0) {
                        objectAnimator = ObjectAnimator.ofFloat(v, "translationY", -ResUtils.dpToPxFloat(18) * 2, -ResUtils.dpToPxFloat(18) * 3);
                        objectAnimator2 = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
                    } else if (n == 1) {
                        objectAnimator = ObjectAnimator.ofFloat(v, "translationY", -ResUtils.dpToPxFloat(18), -ResUtils.dpToPxFloat(18) * 2);
                    } else {
                        objectAnimator = ObjectAnimator.ofFloat(v, "translationY", 0f, -ResUtils.dpToPxFloat(18));
                    }
                }
                // Every shift runs for 50 ms, which is short next to a tip's five-second life.
                objectAnimator.setDuration(50);
                if (objectAnimator2 != null) {
                    objectAnimator2.setDuration(50);
                }

                AnimatorSet animatorSet = new AnimatorSet();
                if (objectAnimator2 != null) {
                    animatorSet.playTogether(objectAnimator, objectAnimator2);
                } else {
                    animatorSet.playTogether(objectAnimator);
                }

                animatorSet.start();
            }


            //已有3个就删除最早的一个
            if (viewGroup.getChildCount() == 3) {
                // The oldest tip is removed at once, before the new one is added, so a container
                // fed only by this method never holds more than three tips.
                viewGroup.removeViewAt(0);
            }
            showSnatchTip(activity, viewGroup, name, coin);
        }
    }


    /**
     * Plays the kick-out overlay for left-to-right layouts: the Lottie clip runs once, and its
     * progress drives the avatar's bounce and its exit to the left before the overlay is removed.
     */
    public static void showKickOutPeopleEn(Activity activity, final RelativeLayout mAnimContainerLayout, String urlSmall) {
        ViewGroup viewGroup = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.item_kick_out_people_layout_en, null);
        // Match-parent params centred in the parent make the overlay cover the whole container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        final LottieAnimationView lottieAnimationView = (LottieAnimationView) viewGroup.findViewById(R.id.id_lottie_anim);
        final FrameLayout flAvatar = (FrameLayout) viewGroup.findViewById(R.id.id_avatar_layout);
        final MicoImageView ivAvatar = (MicoImageView) viewGroup.findViewById(R.id.id_user_avatar_iv);
        final ImageView ivFlash = (ImageView) viewGroup.findViewById(R.id.id_flash);
        mAnimContainerLayout.addView(viewGroup, params);
        lottieAnimationView.playAnimation();
        lottieAnimationView.loop(false);

        // The avatar loads now so that it is ready when it is shown halfway through the clip.
        GameAvatarLoader.loadAvatar(urlSmall, GameImageSource.MID, ivAvatar);
        // One-element arrays let the anonymous listener change these flags; the update callback
        // fires every frame, so each flag makes its stage run only once.
        final boolean[] isFirst = {true};
        final boolean[] isSecond = {true};
        lottieAnimationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //获取当前进度占整个动画过程的比例，浮点型，0-1之间
                float fraction = valueAnimator.getAnimatedFraction();
                // At half the clip's progress the avatar is switched on, and the bounce and
                // fly-away sequence is built and started.
                if (fraction >= 0.5 && isFirst[0]) {
                    ViewVisibleUtils.setVisibleGone(flAvatar, true);
                    isFirst[0] = false;
                    //弹一下头像
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(flAvatar, "translationY", 0f, ResUtils.dpToPxFloat(45 + 11), 0f);
                    // The bounce drops the avatar 56 dp and brings it back in 400 ms;
                    // AnticipateInterpolator(3) pulls it the other way first, which gives the
                    // bounce its snap.
                    objectAnimator.setDuration(400);
                    objectAnimator.setInterpolator(new AnticipateInterpolator(3));

                    objectAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // When the bounce ends, the flash image is switched on.
                            ViewVisibleUtils.setVisibleGone(ivFlash, true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });


                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(flAvatar, "rotation", 0f, 360f);
                    objectAnimator1.setDuration(1000);
                    // The avatar flies left by the screen width minus 135 dp plus its own width,
                    // e.g. 1080 - 405 + 150 = 825 px on a 1080 px screen at density 3 with a 150
                    // px avatar. Its width is read here, after it was made visible.
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(flAvatar, "translationX", 0f, -(ResUtils.getScreenWidth() - ResUtils.dpToPx(135) + flAvatar.getWidth()));
                    objectAnimator2.setDuration(1000);
                    objectAnimator2.setInterpolator(new LinearInterpolator());

                    // -240 is raw pixels, not dp, so the size of the rise changes with screen
                    // density.
                    ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(flAvatar, "translationY", 0f, -240);
                    objectAnimator3.setDuration(1000);
                    objectAnimator3.setInterpolator(new DecelerateInterpolator());

                    AnimatorSet animatorSet2 = new AnimatorSet();
                    // Rotation, horizontal flight and rise run together for 1000 ms, only after
                    // the 400 ms bounce, so the whole exit takes 1.4 s.
                    animatorSet2.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3).after(objectAnimator);

                    animatorSet2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewVisibleUtils.setVisibleGone(flAvatar, false);
                            ViewVisibleUtils.setVisibleGone(lottieAnimationView, false);
                            // removeViewAt(0) takes off the container's first child, which is this
                            // overlay only if the container held no other child before the overlay
                            // was added.
                            mAnimContainerLayout.removeViewAt(0);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    animatorSet2.start();
                }
                // At 70% of the clip's progress the flash is switched off, once.
                if (fraction >= 0.7 && isSecond[0]) {
                    ViewVisibleUtils.setVisibleGone(ivFlash, false);
                    isSecond[0] = false;
                }
            }
        });
    }

    /**
     * Same sequence as showKickOutPeopleEn, but it uses the right-to-left layout and the avatar
     * flies right instead of left.
     */
    public static void showKickOutPeopleAr(Activity activity, final RelativeLayout mAnimContainerLayout, String urlSmall) {
        ViewGroup viewGroup = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.item_kick_out_people_layout_ar, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        final LottieAnimationView lottieAnimationView = (LottieAnimationView) viewGroup.findViewById(R.id.id_lottie_anim);
        final FrameLayout flAvatar = (FrameLayout) viewGroup.findViewById(R.id.id_avatar_layout);
        final MicoImageView ivAvatar = (MicoImageView) viewGroup.findViewById(R.id.id_user_avatar_iv);
        final ImageView ivFlash = (ImageView) viewGroup.findViewById(R.id.id_flash);
        mAnimContainerLayout.addView(viewGroup, params);
        lottieAnimationView.playAnimation();
        lottieAnimationView.loop(false);
        GameAvatarLoader.loadAvatar(urlSmall, GameImageSource.MID, ivAvatar);
        final boolean[] isFirst = {true};
        final boolean[] isSecond = {true};
        lottieAnimationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //获取当前进度占整个动画过程的比例，浮点型，0-1之间
                float fraction = valueAnimator.getAnimatedFraction();
                if (fraction >= 0.5 && isFirst[0]) {
                    ViewVisibleUtils.setVisibleGone(flAvatar, true);
                    isFirst[0] = false;
                    //弹一下头像
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(flAvatar, "translationY", 0f, ResUtils.dpToPxFloat(45 + 11), 0f);
                    objectAnimator.setDuration(400);
                    objectAnimator.setInterpolator(new AnticipateInterpolator(3));

                    objectAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewVisibleUtils.setVisibleGone(ivFlash, true);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });


                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(flAvatar, "rotation", 0f, 360f);
                    objectAnimator1.setDuration(1000);
                    // A positive translationX mirrors the left-to-right variant and sends the
                    // avatar right by the same distance.
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(flAvatar, "translationX", 0f, ResUtils.getScreenWidth() - ResUtils.dpToPx(135) + flAvatar.getWidth());
                    objectAnimator2.setDuration(1000);
                    objectAnimator2.setInterpolator(new LinearInterpolator());

                    ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(flAvatar, "translationY", 0f, -240);
                    objectAnimator3.setDuration(1000);
                    objectAnimator3.setInterpolator(new DecelerateInterpolator());

                    AnimatorSet animatorSet2 = new AnimatorSet();
                    animatorSet2.play(objectAnimator1).with(objectAnimator2).with(objectAnimator3).after(objectAnimator);

                    animatorSet2.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewVisibleUtils.setVisibleGone(flAvatar, false);
                            ViewVisibleUtils.setVisibleGone(lottieAnimationView, false);
                            // The same first-child rule applies as in the left-to-right variant.
                            mAnimContainerLayout.removeViewAt(0);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    animatorSet2.start();
                }
                if (fraction >= 0.7 && isSecond[0]) {
                    ViewVisibleUtils.setVisibleGone(ivFlash, false);
                    isSecond[0] = false;
                }
            }
        });
    }

    /**
     * Plays a virus-gain effect at the tap point (sx, sy): the virus picture shows first, then a
     * light animation replaces it, then the plus mark appears, and the whole view is removed after
     * one second.
     */
    public static void showVirusAdd(Activity activity, final FrameLayout treasureLayout, VirusType mineType, int sx, int sy) {

        final View viewGroup = activity.getLayoutInflater().inflate(R.layout.item_virus_add, null);
        final ImageView virusImg = (ImageView) viewGroup.findViewById(R.id.id_virus_2_img);
        final ImageView addImg = (ImageView) viewGroup.findViewById(R.id.id_add_img);
        final MicoImageView virusLightImg = (MicoImageView) viewGroup.findViewById(R.id.id_virus_add_light_img);

        virusImg.setImageResource(getVirusDrawable(mineType));

        // The three delayed steps fire 400, 600 and 1000 ms after these posts, which happen just
        // before the view is added, so together they form one timeline.
        addImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At 400 ms the light image appears and loads the virus_add drawable, and the
                // virus picture is hidden.
                ViewVisibleUtils.setVisibleGone(virusLightImg, true);
                ImageViewHelper.displayResourceUri(R.drawable.virus_add, virusLightImg);
                ViewVisibleUtils.setVisibleGone(virusImg, false);
            }
        }, 200 * 2);

        virusLightImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewVisibleUtils.setVisibleGone(addImg, true);
            }
        }, 300 * 2);

        virusImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At 1000 ms the view is hidden and taken out of the container, which ends the
                // effect.
                viewGroup.setVisibility(View.INVISIBLE);
                treasureLayout.removeView(viewGroup);
            }
        }, 500 * 2);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In RTL layouts the view's right edge is placed at x = sx, so the right margin is the
        // screen width minus sx, e.g. 1080 - 300 = 780 px.
        if (ActivityUiUtils.isRtl(activity)) {
            params.setMargins(0, sy, ResUtils.getScreenWidth() - sx, 0);
        } else {
            params.setMargins(sx, sy, 0, 0);
        }

        treasureLayout.addView(viewGroup, params);
    }

    /**
     * Maps each listed virus colour to its second-stage drawable; for any value not listed the
     * result stays 0.
     */
    private static int getVirusDrawable(VirusType mineType) {
        int drawable = 0;
        switch (mineType) {
            case RedVirus://红色炸弹
                drawable = R.drawable.virus_red_2;
                break;
            case OrangeVirus://橙色炸弹
                drawable = R.drawable.virus_orange_2;
                break;
            case GreenVirus://绿色炸弹
                drawable = R.drawable.virus_green_2;
                break;
            case PinkVirus://粉色炸弹
                drawable = R.drawable.virus_pink_2;
                break;
            case PurpleVirus://紫色炸弹
                drawable = R.drawable.virus_purple_2;
                break;
        }
        return drawable;
    }

    /**
     * 显示点空了的miss
     */

    public static void showMissMark(Activity activity, final FrameLayout treasureLayout, int sx, int sy) {
        // The inflated layout root must be an ImageView. Its picture is chosen by the
        // application's RTL setting, while the margins below use the activity's setting.
        final ImageView virusImg = (ImageView) activity.getLayoutInflater().inflate(R.layout.item_miss, null);

        if (ActivityUiUtils.isRtl(MimiApplication.getInstance())) {
            ImageViewHelper.setImageResourceSafe(virusImg, R.drawable.miss_a);
        } else {
            ImageViewHelper.setImageResourceSafe(virusImg, R.drawable.miss_en);
        }

        // The mark fades over 1000 ms and removes itself from the container when the fade ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(virusImg, "alpha", 1f, 0f);
        objectAnimator.setDuration(1000);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                treasureLayout.removeView(virusImg);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();

        GameLogger.d("被点击的坐标x: " + sx + " y: " + sy);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

       // Same mirrored margins as showVirusAdd: a right margin of screen width minus sx in RTL,
       // otherwise left and top margins of sx and sy.
       if(ActivityUiUtils.isRtl(activity)){
           params.setMargins(0,sy, ResUtils.getScreenWidth()-sx,0);
       }else{
           params.setMargins(sx,sy, 0,0);
       }

        treasureLayout.addView(virusImg, params);
    }
}
