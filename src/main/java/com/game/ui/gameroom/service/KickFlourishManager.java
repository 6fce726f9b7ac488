/*
 * Turns one kick result from a game or chat room into on-screen effects, and closes the screen
 * when the current user is the one kicked out. showKickResult first rewrites the names and avatars
 * in the result bean, then switches on its kick type. Each case calls showTriggerShield and
 * showReboundEffect, which add 140dp overlays to a frame layout and remove them after a delay. It
 * also calls showFlourishWithShift, which pushes older text banners up, shrinks them, and adds a
 * new one through addFlourishView. The single shared instance keeps the newest animators and the
 * last sound id in fields, and release() stops them when a screen is torn down.
 */
package com.game.ui.gameroom.service;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.loader.ImageLoader;
import com.game.model.KickPeopleWithShieldGuardBean;
import com.game.model.goods.GuardOrShield;
import com.game.model.goods.WeaponType;
import com.game.ui.chatroom.PrivateChatRoomActivity;
import com.game.ui.gameroom.GameRoomActivity;
import com.game.ui.util.event.GameEvent;
import com.game.util.ArabicCharUtil;
import com.game.util.FlourishTextHelper;
import com.game.util.FlourishType;
import com.game.util.GameEffectUtils;
import com.game.util.SoundEffectPlayer;
import com.game.util.log.GameLog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.model.service.MeService;

import java.util.ArrayList;
import java.util.List;

/**
 * 花式点击 管理器
 * 上下滑动，顶部两条dp64
 */
public class KickFlourishManager {

    /**
     * Slide-in animator of the newest banner; each addFlourishView call replaces it, and release()
     * ends the one held here.
     */
    private ObjectAnimator translateXAnimator;
    /**
     * Fade-out animator of the newest banner; it runs inside an AnimatorSet that holds it back for
     * 5000 ms.
     */
    private ObjectAnimator alphaAnimator;
    /**
     * Working slot for the upward move of a banner in showFlourishWithShift; it is reset to null
     * for every banner and ends up holding the last banner's animator, which release() can end.
     */
    private ObjectAnimator translateYAnimator = null;
    private ObjectAnimator scaleYAnimator = null;
    private ObjectAnimator scaleXAnimator = null;
    private ObjectAnimator translateXShiftAnimator = null;

    /**
     * Return value of the most recent loadSound call from any effect method; each new sound
     * overwrites it, and release() hands it to stopAndRelease.
     */
    private int soundId;

    /**
     * Shared by every screen that uses the singleton. release() replaces it with a new player so
     * later screens still have sound; each sound call checks it first.
     */
    private SoundEffectPlayer soundPlayer = new SoundEffectPlayer(4);

    /**
     * Created lazily by getInstance and then reused by every caller, so the fields above are
     * shared across screens.
     */
    private static KickFlourishManager instance;

    /**
     * Private so that getInstance is the only way to get an object.
     */
    private KickFlourishManager() {
    }

    /**
     * Acts only when bUid equals the current user's uid from MeService and kickOut is set.
     * Otherwise it does nothing. When it acts, a rebound kick posts an event in a private chat
     * room or opens the game room's own message. Any other kick shows a toast. Every acting path
     * then finishes the activity. Each caller repeats the same test straight afterwards and
     * returns, so no effects are drawn on a finishing screen.
     */
    private void handleBeingKickedOut(FragmentActivity activity, KickPeopleWithShieldGuardBean kickOutPeopleBean) {
        //自己被踢出房间的弹框
        if (kickOutPeopleBean.bUid == MeService.getMeUid() && kickOutPeopleBean.kickOut) {
            // The log names uUid, the other side of the kick, not the current user.
            GameLog.d("kickOutPeople", "被踢 " + kickOutPeopleBean.uUid + "了");
            // isReboundKickOut chooses between the screen-specific message and the plain toast.
            if (kickOutPeopleBean.isReboundKickOut) {
                if (activity instanceof PrivateChatRoomActivity) {
                    // A private chat room is told through an event that carries bName, while a
                    // game room is called directly below. An activity of any other type gets no
                    // message here but is still finished.
                    GameEvent.postBeingKickOut(kickOutPeopleBean.bName);
                } else if (activity instanceof GameRoomActivity) {
                    ((GameRoomActivity) activity).showBeingKickedOut(kickOutPeopleBean.bName);
                }
            } else {
                // Shown for every non-rebound kick-out, whatever the activity type.
                ToastUtils.showToast(R.string.string_be_kicked_out_tips);
            }
            // Runs on every acting path, so the caller must not touch the activity's views after
            // this returns.
            activity.finish();
        }

    }

    /**
     * 使用单例单利模式
     */
    public static KickFlourishManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an object.
        if (instance == null) {
            synchronized (KickFlourishManager.class) {
                if (instance == null) {
                    instance = new KickFlourishManager();
                }
            }
        }
        return instance;
    }

    /**
     * 更新UI，实时刷新用户花式操作
     */
    private void addFlourishView(Activity activity, final RelativeLayout flourishLayout, FlourishType flourishType, String... uName) {
        // Inflated without a parent, so only the RelativeLayout params built below decide the
        // banner's size and place.
        final ViewGroup rootView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.item_flourish, null);
        TextView tv = rootView.findViewById(R.id.id_flourish_tv);

        // The varargs are filled in by type in the order that showKickResult passes them. For
        // example, SPEND_COIN_TO_KICK gets uName, then coins as text, then bName.
        FlourishTextHelper.setFlourishText(tv, flourishType, uName);

        //RelativeLayout params
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResUtils.dpToPx(64));
        // The banner is full width and 64dp tall, which matches the 64dp step used for the upward
        // moves in showFlourishWithShift.
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Every banner sits 74dp above the layout's bottom edge. Older banners are only moved up
        // by translationY, so a new banner always lands in the same bottom slot.
        layoutParams.setMargins(0, 0, 0, ResUtils.dpToPx(74));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Added as the last child, so child index order is age order. showFlourishWithShift relies
        // on this to find the oldest banner at index 1.
        flourishLayout.addView(rootView, layoutParams);

        // Slides in over 100 ms from one screen width away. In LTR the start is +width, so on a
        // 1080px screen translationX goes 1080 → 0. In RTL it is mirrored to -1080 → 0.
        translateXAnimator = ObjectAnimator.ofFloat(rootView, "translationX", ActivityUiUtils.isRtl(activity) ? -ResUtils.getScreenWidth() : ResUtils.getScreenWidth(), 0f);
        translateXAnimator.setDuration(100);
        translateXAnimator.setInterpolator(new AccelerateInterpolator());
        translateXAnimator.start();
        // Takes the banner from fully visible to invisible in 100 ms. It only starts after the
        // delay set below.
        alphaAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
        alphaAnimator.setDuration(100);
        AnimatorSet animatorSet = new AnimatorSet();
        // after(5000) puts a 5000 ms wait before the fade, so a banner stays visible about 5
        // seconds and is gone about 5.1 seconds after being added.
        animatorSet.play(alphaAnimator).after(5000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removes the banner once its fade ends. It may already be gone, because
                // showFlourishWithShift removes the oldest of three banners at once without a
                // fade.
                flourishLayout.removeView(rootView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * 展示踢人结果
     */
    public void showKickResult(FragmentActivity activity, FrameLayout kickGiftFrameLayout, RelativeLayout flourDownOutRelativeLayout, RelativeLayout kickPeopleGifRelativeLayout, KickPeopleWithShieldGuardBean kickPeopleWithShieldGuardBean) {
        // Any Throwable is only printed. A null name in the bean, for example, fails at length()
        // below and stops the sequence, but overlays and banners already added keep running to
        // their own timed removal.
        try {
            // uUid, bUid and sUid are each checked on their own against GameRoomManager. A match
            // swaps that party's name for the blocked-user string and its avatar for a fixed
            // value. This happens before truncation, so the replacement name is shortened too if
            // it runs past 8 characters.
            if (GameRoomManager.getInstance().containsUserId(kickPeopleWithShieldGuardBean.uUid)) {
                // getStringOrEmpty keeps the name non-null, so the length() checks below cannot
                // fail on a blocked user.
                kickPeopleWithShieldGuardBean.uName = ResUtils.getStringOrEmpty(R.string.string_game_blocked_user_name);
                kickPeopleWithShieldGuardBean.uAvatar = "678655496888360962";
            }
            if (GameRoomManager.getInstance().containsUserId(kickPeopleWithShieldGuardBean.bUid)) {
                kickPeopleWithShieldGuardBean.bName = ResUtils.getStringOrEmpty(R.string.string_game_blocked_user_name);
                kickPeopleWithShieldGuardBean.bAvatar = "678655496888360962";
            }
            if (GameRoomManager.getInstance().containsUserId(kickPeopleWithShieldGuardBean.sUid)) {
                kickPeopleWithShieldGuardBean.sName = ResUtils.getStringOrEmpty(R.string.string_game_blocked_user_name);
                kickPeopleWithShieldGuardBean.sAvatar = "678655496888360962";
            }
            //名字超过8位
            if (kickPeopleWithShieldGuardBean.uName.length() > 8) {
                // Names of more than 8 characters are cut to their first 8 plus "...". The
                // ellipsis goes at the end when the first character's script and the layout
                // direction agree (Arabic in RTL, other scripts in LTR), and at the start when
                // they differ. For example, "Alexander99" in LTR becomes "Alexande...", and in RTL
                // "...Alexande". A name of 8 characters or fewer, including an empty one, is left
                // alone. The bean is changed in place.
                if (ArabicCharUtil.isArabicChar(kickPeopleWithShieldGuardBean.uName.charAt(0))) {
                    if (ActivityUiUtils.isRtl(activity)) {
                        kickPeopleWithShieldGuardBean.uName = "" + kickPeopleWithShieldGuardBean.uName.substring(0, 8) + "...";
                    } else {
                        kickPeopleWithShieldGuardBean.uName = "..." + kickPeopleWithShieldGuardBean.uName.substring(0, 8);
                    }
                } else {
                    if (ActivityUiUtils.isRtl(activity)) {
                        kickPeopleWithShieldGuardBean.uName = "..." + kickPeopleWithShieldGuardBean.uName.substring(0, 8);
                    } else {
                        kickPeopleWithShieldGuardBean.uName = "" + kickPeopleWithShieldGuardBean.uName.substring(0, 8) + "...";
                    }
                }
            }
            // bName gets the same 8-character rule as uName. It is the name passed into most
            // banners and into the kick-out message in handleBeingKickedOut.
            if (kickPeopleWithShieldGuardBean.bName.length() > 8) {
                if (ArabicCharUtil.isArabicChar(kickPeopleWithShieldGuardBean.bName.charAt(0))) {
                    if (ActivityUiUtils.isRtl(activity)) {
                        kickPeopleWithShieldGuardBean.bName = "" + kickPeopleWithShieldGuardBean.bName.substring(0, 8) + "...";
                    } else {
                        kickPeopleWithShieldGuardBean.bName = "..." + kickPeopleWithShieldGuardBean.bName.substring(0, 8);
                    }
                } else {
                    if (ActivityUiUtils.isRtl(activity)) {
                        kickPeopleWithShieldGuardBean.bName = "..." + kickPeopleWithShieldGuardBean.bName.substring(0, 8);
                    } else {
                        kickPeopleWithShieldGuardBean.bName = "" + kickPeopleWithShieldGuardBean.bName.substring(0, 8) + "...";
                    }
                }
            }
            // sName gets the same rule. It is read only by the GUARD_TIPS banners in the guard
            // cases.
            if (kickPeopleWithShieldGuardBean.sName.length() > 8) {
                if (ArabicCharUtil.isArabicChar(kickPeopleWithShieldGuardBean.sName.charAt(0))) {
                    if (ActivityUiUtils.isRtl(activity)) {
                        kickPeopleWithShieldGuardBean.sName = "" + kickPeopleWithShieldGuardBean.sName.substring(0, 8) + "...";
                    } else {
                        kickPeopleWithShieldGuardBean.sName = "..." + kickPeopleWithShieldGuardBean.sName.substring(0, 8);
                    }
                } else {
                    if (ActivityUiUtils.isRtl(activity)) {
                        kickPeopleWithShieldGuardBean.sName = "..." + kickPeopleWithShieldGuardBean.sName.substring(0, 8);
                    } else {
                        kickPeopleWithShieldGuardBean.sName = "" + kickPeopleWithShieldGuardBean.sName.substring(0, 8) + "...";
                    }
                }
            }

            // Cases whose names contain Broken, plus KickedOutOfRoomNoShieldAndGuard, may remove
            // someone and so check for the current user first. NotBroken cases end with a
            // remaining-HP banner. Banners are added in call order, so the last one called sits at
            // the bottom.
            switch (kickPeopleWithShieldGuardBean.kickType) {
                // Steps: trigger overlay, then the spend-coin banner on the first round only, then
                // the rebound overlay and banner if isRebound, then USE_SHIELD and the
                // remaining-HP banner. No one leaves the room in this case.
                case TrapShieldNotBroken:
                    // Image and sound come from weaponType, not from the case name. The overlay is
                    // removed after 1000 ms.
                    showTriggerShield(activity, kickGiftFrameLayout, kickPeopleWithShieldGuardBean.weaponType, kickPeopleWithShieldGuardBean.picPath);
                    if (kickPeopleWithShieldGuardBean.firstRound) {
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SPEND_COIN_TO_KICK, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.coins + "", kickPeopleWithShieldGuardBean.bName);
                    }
                    if (kickPeopleWithShieldGuardBean.isRebound) {
                        //如果是反弹
                        showReboundEffect(activity, kickGiftFrameLayout, false, null, 1000);
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.START_REBOUND, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.attackTypeName);
                    }
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.USE_SHIELD, kickPeopleWithShieldGuardBean.bName, kickPeopleWithShieldGuardBean.shieldName);
                    // guardOrShield.name() passes the enum constant name. Cost and remaining blood
                    // come already formatted from the bean's getters.
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SHIELD_REMAINDER_HP, kickPeopleWithShieldGuardBean.bName, kickPeopleWithShieldGuardBean.guardOrShield.name(), kickPeopleWithShieldGuardBean.getFormatCostBlood(), kickPeopleWithShieldGuardBean.getFormatrRemainderBlood());
                    break;
                // Same steps as the not-broken shield case, with three changes: a kick-out check
                // first, a shield-broken overlay, and SHIELD_NO_HP in place of the remaining-HP
                // banner.
                case TrapShieldBroken:

                    //自己被踢出房间的弹框
                    handleBeingKickedOut(activity, kickPeopleWithShieldGuardBean);
                    // Same test as in handleBeingKickedOut. Returning here leaves the whole
                    // method, so the finishing screen gets no effects.
                    if (kickPeopleWithShieldGuardBean.bUid == MeService.getMeUid() && kickPeopleWithShieldGuardBean.kickOut)
                        return;
                    showTriggerShield(activity, kickGiftFrameLayout, kickPeopleWithShieldGuardBean.weaponType, kickPeopleWithShieldGuardBean.picPath);
                    // Plays the broken sound and shows the shield-broken image over the trigger
                    // overlay. It is removed after 1000 ms.
                    showReboundEffect(activity, kickGiftFrameLayout, true, GuardOrShield.SHIELD, 1000);
                    if (kickPeopleWithShieldGuardBean.firstRound) {
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SPEND_COIN_TO_KICK, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.coins + "", kickPeopleWithShieldGuardBean.bName);
                    }
                    if (kickPeopleWithShieldGuardBean.isRebound) {
                        //如果是反弹
                        showReboundEffect(activity, kickGiftFrameLayout, false, null, 1000);
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.START_REBOUND, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.attackTypeName);
                    }
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.USE_SHIELD, kickPeopleWithShieldGuardBean.bName, kickPeopleWithShieldGuardBean.shieldName);
                    // This banner gets guardOrShield.value() turned into a string, where the
                    // remaining-HP banners get name().
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SHIELD_NO_HP, kickPeopleWithShieldGuardBean.bName, kickPeopleWithShieldGuardBean.guardOrShield.value() + "");
                    //被踢出房间
                    if (kickPeopleWithShieldGuardBean.kickOut) {
                        //如果为kickOut true，则显示被踢出房间
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.BEING_KICK_OUT, kickPeopleWithShieldGuardBean.bName);
                        //被踢出房间音效
                        if (ObjectUtils.isNotNull(soundPlayer)) {
                            // The kick-out sound id replaces the ones stored by the trigger and
                            // broken effects just before it.
                            soundId = soundPlayer.loadSound(R.raw.kickaway, 1);
                        }
                        // Layout direction picks the Arabic or the English kick-out animation.
                        // Both are drawn with bAvatar, which may have been replaced by the blocked
                        // avatar above.
                        if (ActivityUiUtils.isRtl(activity)) {
                            //被踢出房间gif动画阿拉伯
                            GameEffectUtils.showKickOutPeopleAr(activity, kickPeopleGifRelativeLayout, kickPeopleWithShieldGuardBean.bAvatar);
                        } else {
                            //被踢出房间gif动画英语
                            GameEffectUtils.showKickOutPeopleEn(activity, kickPeopleGifRelativeLayout, kickPeopleWithShieldGuardBean.bAvatar);
                        }
                    }
                    break;
                // Same steps as TrapShieldNotBroken. weaponType still decides the trigger image
                // and sound.
                case ReboundShieldNotBroken:

                    showTriggerShield(activity, kickGiftFrameLayout, kickPeopleWithShieldGuardBean.weaponType, kickPeopleWithShieldGuardBean.picPath);
                    if (kickPeopleWithShieldGuardBean.firstRound) {
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SPEND_COIN_TO_KICK, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.coins + "", kickPeopleWithShieldGuardBean.bName);
                    }

                    if (kickPeopleWithShieldGuardBean.isRebound) {
                        //如果是反弹
                        showReboundEffect(activity, kickGiftFrameLayout, false, null, 1000);
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.START_REBOUND, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.attackTypeName);
                    }
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.USE_SHIELD, kickPeopleWithShieldGuardBean.bName, kickPeopleWithShieldGuardBean.shieldName);
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SHIELD_REMAINDER_HP, kickPeopleWithShieldGuardBean.bName, kickPeopleWithShieldGuardBean.guardOrShield.name(), kickPeopleWithShieldGuardBean.getFormatCostBlood(), kickPeopleWithShieldGuardBean.getFormatrRemainderBlood());
                    break;
                // Same steps as TrapShieldBroken, including the early kick-out check and return.
                case ReboundShieldBroken:
                    //自己被踢出房间的弹框
                    handleBeingKickedOut(activity, kickPeopleWithShieldGuardBean);
                    if (kickPeopleWithShieldGuardBean.bUid == MeService.getMeUid() && kickPeopleWithShieldGuardBean.kickOut)
                        return;

                    showTriggerShield(activity, kickGiftFrameLayout, kickPeopleWithShieldGuardBean.weaponType, kickPeopleWithShieldGuardBean.picPath);
                    showReboundEffect(activity, kickGiftFrameLayout, true, GuardOrShield.SHIELD, 1000);
                    if (kickPeopleWithShieldGuardBean.firstRound) {
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SPEND_COIN_TO_KICK, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.coins + "", kickPeopleWithShieldGuardBean.bName);
                    }

                    if (kickPeopleWithShieldGuardBean.isRebound) {
                        //如果是反弹
                        showReboundEffect(activity, kickGiftFrameLayout, false, null, 1000);
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.START_REBOUND, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.attackTypeName);
                    }
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.USE_SHIELD, kickPeopleWithShieldGuardBean.bName, kickPeopleWithShieldGuardBean.shieldName);
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SHIELD_NO_HP, kickPeopleWithShieldGuardBean.bName, kickPeopleWithShieldGuardBean.guardOrShield.value() + "");

                    //被踢出房间
                    if (kickPeopleWithShieldGuardBean.kickOut) {
                        //如果为kickOut true，则显示被踢出房间
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.BEING_KICK_OUT, kickPeopleWithShieldGuardBean.bName);
                        //被踢出房间音效
                        if (ObjectUtils.isNotNull(soundPlayer)) {
                            soundId = soundPlayer.loadSound(R.raw.kickaway, 1);
                        }
                        if (ActivityUiUtils.isRtl(activity)) {
                            //被踢出房间gif动画阿拉伯
                            GameEffectUtils.showKickOutPeopleAr(activity, kickPeopleGifRelativeLayout, kickPeopleWithShieldGuardBean.bAvatar);
                        } else {
                            //被踢出房间gif动画英语
                            GameEffectUtils.showKickOutPeopleEn(activity, kickPeopleGifRelativeLayout, kickPeopleWithShieldGuardBean.bAvatar);
                        }
                    }
                    break;
                // Guard cases show GUARD_TIPS with sName then bName in place of the USE_SHIELD
                // banner. Everything else matches the not-broken shield case.
                case TrapGuardNotBroken:

                    showTriggerShield(activity, kickGiftFrameLayout, kickPeopleWithShieldGuardBean.weaponType, kickPeopleWithShieldGuardBean.picPath);
                    if (kickPeopleWithShieldGuardBean.firstRound) {
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SPEND_COIN_TO_KICK, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.coins + "", kickPeopleWithShieldGuardBean.bName);
                    }
                    if (kickPeopleWithShieldGuardBean.isRebound) {
                        //如果是反弹
                        showReboundEffect(activity, kickGiftFrameLayout, false, null, 1000);
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.START_REBOUND, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.attackTypeName);
                    }
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.GUARD_TIPS, kickPeopleWithShieldGuardBean.sName, kickPeopleWithShieldGuardBean.bName);
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SHIELD_REMAINDER_HP, kickPeopleWithShieldGuardBean.bName, kickPeopleWithShieldGuardBean.guardOrShield.name(), kickPeopleWithShieldGuardBean.getFormatCostBlood(), kickPeopleWithShieldGuardBean.getFormatrRemainderBlood());
                    break;
                // Same as the broken shield cases, except the broken overlay uses
                // GuardOrShield.GUARD, which selects the guard-broken image, and the tips banner
                // is GUARD_TIPS.
                case TrapGuardBroken:
                    //自己被踢出房间的弹框
                    handleBeingKickedOut(activity, kickPeopleWithShieldGuardBean);
                    if (kickPeopleWithShieldGuardBean.bUid == MeService.getMeUid() && kickPeopleWithShieldGuardBean.kickOut)
                        return;

                    showTriggerShield(activity, kickGiftFrameLayout, kickPeopleWithShieldGuardBean.weaponType, kickPeopleWithShieldGuardBean.picPath);
                    // Passing GUARD here is what makes showReboundEffect pick guard_broken instead
                    // of shield_broken.
                    showReboundEffect(activity, kickGiftFrameLayout, true, GuardOrShield.GUARD, 1000);
                    if (kickPeopleWithShieldGuardBean.firstRound) {
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SPEND_COIN_TO_KICK, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.coins + "", kickPeopleWithShieldGuardBean.bName);
                    }
                    if (kickPeopleWithShieldGuardBean.isRebound) {
                        //如果是反弹
                        showReboundEffect(activity, kickGiftFrameLayout, false, null, 1000);
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.START_REBOUND, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.attackTypeName);
                    }
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.GUARD_TIPS, kickPeopleWithShieldGuardBean.sName, kickPeopleWithShieldGuardBean.bName);
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SHIELD_NO_HP, kickPeopleWithShieldGuardBean.bName, kickPeopleWithShieldGuardBean.guardOrShield.value() + "");
                    //被踢出房间
                    if (kickPeopleWithShieldGuardBean.kickOut) {
                        //如果为kickOut true，则显示被踢出房间
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.BEING_KICK_OUT, kickPeopleWithShieldGuardBean.bName);
                        //被踢出房间音效
                        if (ObjectUtils.isNotNull(soundPlayer)) {
                            soundId = soundPlayer.loadSound(R.raw.kickaway, 1);
                        }
                        if (ActivityUiUtils.isRtl(activity)) {
                            //被踢出房间gif动画阿拉伯
                            GameEffectUtils.showKickOutPeopleAr(activity, kickPeopleGifRelativeLayout, kickPeopleWithShieldGuardBean.bAvatar);
                        } else {
                            //被踢出房间gif动画英语
                            GameEffectUtils.showKickOutPeopleEn(activity, kickPeopleGifRelativeLayout, kickPeopleWithShieldGuardBean.bAvatar);
                        }
                    }
                    break;
                // Same steps as TrapGuardNotBroken, with the trigger look taken from weaponType.
                case ReboundGuardNotBroken:

                    showTriggerShield(activity, kickGiftFrameLayout, kickPeopleWithShieldGuardBean.weaponType, kickPeopleWithShieldGuardBean.picPath);
                    if (kickPeopleWithShieldGuardBean.firstRound) {
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SPEND_COIN_TO_KICK, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.coins + "", kickPeopleWithShieldGuardBean.bName);
                    }
                    if (kickPeopleWithShieldGuardBean.isRebound) {
                        //如果是反弹
                        showReboundEffect(activity, kickGiftFrameLayout, false, null, 1000);
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.START_REBOUND, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.attackTypeName);
                    }
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.GUARD_TIPS, kickPeopleWithShieldGuardBean.sName, kickPeopleWithShieldGuardBean.bName);
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SHIELD_REMAINDER_HP, kickPeopleWithShieldGuardBean.bName, kickPeopleWithShieldGuardBean.guardOrShield.name(), kickPeopleWithShieldGuardBean.getFormatCostBlood(), kickPeopleWithShieldGuardBean.getFormatrRemainderBlood());
                    break;
                // Same steps as TrapGuardBroken.
                case ReboundGuardBroken:
                    //自己被踢出房间的弹框
                    handleBeingKickedOut(activity, kickPeopleWithShieldGuardBean);
                    if (kickPeopleWithShieldGuardBean.bUid == MeService.getMeUid() && kickPeopleWithShieldGuardBean.kickOut)
                        return;
                    showTriggerShield(activity, kickGiftFrameLayout, kickPeopleWithShieldGuardBean.weaponType, kickPeopleWithShieldGuardBean.picPath);
                    showReboundEffect(activity, kickGiftFrameLayout, true, GuardOrShield.GUARD, 1000);
                    if (kickPeopleWithShieldGuardBean.firstRound) {
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SPEND_COIN_TO_KICK, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.coins + "", kickPeopleWithShieldGuardBean.bName);

                    }
                    if (kickPeopleWithShieldGuardBean.isRebound) {
                        //如果是反弹
                        showReboundEffect(activity, kickGiftFrameLayout, false, null, 1000);
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.START_REBOUND, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.attackTypeName);
                    }
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.GUARD_TIPS, kickPeopleWithShieldGuardBean.sName, kickPeopleWithShieldGuardBean.bName);
                    showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.SHIELD_NO_HP, kickPeopleWithShieldGuardBean.bName, kickPeopleWithShieldGuardBean.guardOrShield.value() + "");
                    //被踢出房间
                    if (kickPeopleWithShieldGuardBean.kickOut) {
                        //如果为kickOut true，则显示被踢出房间
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.BEING_KICK_OUT, kickPeopleWithShieldGuardBean.bName);
                        //被踢出房间音效
                        if (ObjectUtils.isNotNull(soundPlayer)) {
                            soundId = soundPlayer.loadSound(R.raw.kickaway, 1);
                        }
                        if (ActivityUiUtils.isRtl(activity)) {
                            //被踢出房间gif动画阿拉伯
                            GameEffectUtils.showKickOutPeopleAr(activity, kickPeopleGifRelativeLayout, kickPeopleWithShieldGuardBean.bAvatar);
                        } else {
                            //被踢出房间gif动画英语
                            GameEffectUtils.showKickOutPeopleEn(activity, kickPeopleGifRelativeLayout, kickPeopleWithShieldGuardBean.bAvatar);
                        }
                    }
                    break;
                // No shield or guard overlay is drawn. On the first round, one banner covers both
                // the coin spend and the kick-out. On later rounds, an optional rebound is
                // followed by a plain kick-out banner. Either way the kick-out sound and animation
                // play.
                case KickedOutOfRoomNoShieldAndGuard:
                    //自己被踢出房间的弹框
                    handleBeingKickedOut(activity, kickPeopleWithShieldGuardBean);
                    // handleBeingKickedOut has just finished the activity in this case, so the
                    // method stops.
                    if (kickPeopleWithShieldGuardBean.bUid == MeService.getMeUid() && kickPeopleWithShieldGuardBean.kickOut)
                        return;

                    if (kickPeopleWithShieldGuardBean.firstRound) {
                        // Takes uName, coins as text and bName, the same order as the spend-coin
                        // banner in the other cases.
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.NO_SHILED_GUARD_BEING_KICK_OUT, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.coins + "", kickPeopleWithShieldGuardBean.bName);
                        //被踢出房间音效
                        if (ObjectUtils.isNotNull(soundPlayer)) {
                            soundId = soundPlayer.loadSound(R.raw.kickaway, 1);
                        }
                        if (ActivityUiUtils.isRtl(activity)) {
                            //被踢出房间gif动画阿拉伯
                            GameEffectUtils.showKickOutPeopleAr(activity, kickPeopleGifRelativeLayout, kickPeopleWithShieldGuardBean.bAvatar);
                        } else {
                            //被踢出房间gif动画英语
                            GameEffectUtils.showKickOutPeopleEn(activity, kickPeopleGifRelativeLayout, kickPeopleWithShieldGuardBean.bAvatar);
                        }
                    } else {
                        // The rebound is only checked on later rounds. A first-round result with
                        // isRebound set shows no rebound effect.
                        if (kickPeopleWithShieldGuardBean.isRebound) {
                            showReboundEffect(activity, kickGiftFrameLayout, false, null, 1000);
                            showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.START_REBOUND, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.attackTypeName);
                        }
                        // Only bName is passed, matching BEING_KICK_OUT in the shield and guard
                        // cases.
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.BEING_KICK_OUT, kickPeopleWithShieldGuardBean.bName);
                        //被踢出房间音效
                        if (ObjectUtils.isNotNull(soundPlayer)) {
                            soundId = soundPlayer.loadSound(R.raw.kickaway, 1);
                        }
                        if (ActivityUiUtils.isRtl(activity)) {
                            //被踢出房间gif动画阿拉伯
                            GameEffectUtils.showKickOutPeopleAr(activity, kickPeopleGifRelativeLayout, kickPeopleWithShieldGuardBean.bAvatar);
                        } else {
                            //被踢出房间gif动画英语
                            GameEffectUtils.showKickOutPeopleEn(activity, kickPeopleGifRelativeLayout, kickPeopleWithShieldGuardBean.bAvatar);
                        }
                    }
                    break;
                // No one is removed, so handleBeingKickedOut is not called, though the same early
                // return is kept. Only a rebound produces anything, and a non-rebound result shows
                // nothing.
                case NotKickedOutOfRoomNoShieldAndGuard:

                    if (kickPeopleWithShieldGuardBean.bUid == MeService.getMeUid() && kickPeopleWithShieldGuardBean.kickOut)
                        return;

                    if (kickPeopleWithShieldGuardBean.isRebound) {
                        showReboundEffect(activity, kickGiftFrameLayout, false, null, 1000);
                        showFlourishWithShift(activity, flourDownOutRelativeLayout, FlourishType.START_REBOUND, kickPeopleWithShieldGuardBean.uName, kickPeopleWithShieldGuardBean.attackTypeName);
                    }
                    break;
                // Kick types without a case show nothing.
                default:
                    break;

            }
        } catch (Throwable e) {
            // Output goes to the standard error stream only; the caller never sees the failure.
            e.printStackTrace();
        }
    }

    /**
     * Moves the banners already in the layout one step up and smaller, then adds a new banner in
     * the bottom slot. With h = 64dp, the first step up is 0.9h = 57.6dp at scale 0.9. The second
     * step is a further 0.81h = 51.84dp, to 109.44dp, at scale 0.81. A fourth banner pushes the
     * oldest out at once.
     */
    public void showFlourishWithShift(final Activity activity, final RelativeLayout flourishLayout, FlourishType flourishType, String... uName) {
        // The count includes banners that are still visible or fading, since they stay children
        // until their fade ends.
        int len = flourishLayout.getChildCount();
        List<View> flourishViewList = new ArrayList<>();
        //跳过第一个子View，从1开始
        for (int i = 1; i < len; i++) {
            // Index 0 never enters the list, so it is never moved or removed here. Banners start
            // at index 1 because addFlourishView always appends.
            flourishViewList.add(flourishLayout.getChildAt(i));
        }

        // i runs from oldest to newest banner, so i == 0 is the banner highest on screen.
        for (int i = 0; i < flourishViewList.size(); i++) {
            final View rootView = flourishViewList.get(i);
            // Cleared every pass so that a view with no matching branch starts no animation. This
            // is what happens when there are more than three banners.
            translateYAnimator = null;
            scaleYAnimator = null;
            scaleXAnimator = null;
            translateXShiftAnimator = null;
            if (flourishViewList.size() == 0) {
                addFlourishView(activity, flourishLayout, flourishType, uName);
            } else if (flourishViewList.size() == 1) {
                // One banner: it moves from the bottom slot to the first step. On a 3x screen,
                // 64dp is 192px, so translationY goes 0 → -172.8px while the scale shrinks to 0.9.
                translateYAnimator = ObjectAnimator.ofFloat(rootView, "translationY", 0f, -ResUtils.dpToPxFloat(64) * 0.9f);
                scaleYAnimator = ObjectAnimator.ofFloat(rootView, "scaleY", 1f, 0.9f);
                scaleXAnimator = ObjectAnimator.ofFloat(rootView, "scaleX", 1f, 0.9f);
                if (ActivityUiUtils.isRtl(activity)) {
                    // Scaling about the centre pulls each edge in by 5% of the width if the banner
                    // spans the screen. This shift adds back 2dp less than that, toward the start
                    // side. For RTL on a 1080px, 3x screen that is 54 - 6 = +48px; LTR uses the
                    // negative of the same value.
                    translateXShiftAnimator = ObjectAnimator.ofFloat(rootView, "translationX", 0f, ResUtils.getScreenWidth() * 0.1f / 2 - ResUtils.dpToPxFloat(2));
                } else {
                    translateXShiftAnimator = ObjectAnimator.ofFloat(rootView, "translationX", 0f, -ResUtils.getScreenWidth() * 0.1f / 2 + ResUtils.dpToPxFloat(2));
                }
            } else if (flourishViewList.size() == 2) {
                // Two banners: the older one moves from the first step to the second, and the
                // newer one from the bottom slot to the first step.
                if (i == 0) {
                    // From -57.6dp to -57.6dp - 51.84dp = -109.44dp, so at 3x from -172.8px to
                    // -328.32px.
                    translateYAnimator = ObjectAnimator.ofFloat(rootView, "translationY", -ResUtils.dpToPxFloat(64) * 0.9f, -ResUtils.dpToPxFloat(64) * 0.9f - ResUtils.dpToPxFloat(64) * 0.81f);
                    scaleYAnimator = ObjectAnimator.ofFloat(rootView, "scaleY", 1f, 0.81f);
                    scaleXAnimator = ObjectAnimator.ofFloat(rootView, "scaleX", 1f, 0.81f);
                    if (ActivityUiUtils.isRtl(activity)) {
                        // The same edge correction for a 0.81 scale: 9.5% of the screen width less
                        // 4dp. On a 1080px, 3x screen that is 102.6 - 12 = 90.6px, positive in RTL
                        // and negative in LTR.
                        translateXShiftAnimator = ObjectAnimator.ofFloat(rootView, "translationX", 0f, ResUtils.getScreenWidth() * 0.19f / 2 - ResUtils.dpToPxFloat(4));
                    } else {
                        translateXShiftAnimator = ObjectAnimator.ofFloat(rootView, "translationX", 0f, -ResUtils.getScreenWidth() * 0.19f / 2 + ResUtils.dpToPxFloat(4));
                    }
                } else {
                    // Same values as the single-banner case, since this newer banner takes the
                    // first step.
                    translateYAnimator = ObjectAnimator.ofFloat(rootView, "translationY", 0f, -ResUtils.dpToPxFloat(64) * 0.9f);
                    scaleYAnimator = ObjectAnimator.ofFloat(rootView, "scaleY", 1f, 0.9f);
                    scaleXAnimator = ObjectAnimator.ofFloat(rootView, "scaleX", 1f, 0.9f);
                    if (ActivityUiUtils.isRtl(activity)) {
                        translateXShiftAnimator = ObjectAnimator.ofFloat(rootView, "translationX", 0f, ResUtils.getScreenWidth() * 0.1f / 2 - ResUtils.dpToPxFloat(2));
                    } else {
                        translateXShiftAnimator = ObjectAnimator.ofFloat(rootView, "translationX", 0f, -ResUtils.getScreenWidth() * 0.1f / 2 + ResUtils.dpToPxFloat(2));
                    }
                }
            } else if (flourishViewList.size() == 3) {
                // Three banners: the oldest leaves at once, with no fade, and the other two move
                // up. At most three banners plus the new one are ever on screen.
                if (i == 0) {
                    // Removing it here means its own fade listener later removes a view that is no
                    // longer in the layout.
                    flourishLayout.removeView(rootView);
                } else if (i == 1) {
                    // The middle banner takes the second step, with the same values as the older
                    // of two.
                    translateYAnimator = ObjectAnimator.ofFloat(rootView, "translationY", -ResUtils.dpToPxFloat(64) * 0.9f, -ResUtils.dpToPxFloat(64) * 0.9f - ResUtils.dpToPxFloat(64) * 0.81f);
                    scaleYAnimator = ObjectAnimator.ofFloat(rootView, "scaleY", 1f, 0.81f);
                    scaleXAnimator = ObjectAnimator.ofFloat(rootView, "scaleX", 1f, 0.81f);
                    if (ActivityUiUtils.isRtl(activity)) {
                        translateXShiftAnimator = ObjectAnimator.ofFloat(rootView, "translationX", 0f, ResUtils.getScreenWidth() * 0.19f / 2 - ResUtils.dpToPxFloat(4));
                    } else {
                        translateXShiftAnimator = ObjectAnimator.ofFloat(rootView, "translationX", 0f, -ResUtils.getScreenWidth() * 0.19f / 2 + ResUtils.dpToPxFloat(4));
                    }
                } else if (i == 2) {
                    // The newest banner takes the first step, with the same values as a single
                    // banner.
                    translateYAnimator = ObjectAnimator.ofFloat(rootView, "translationY", 0f, -ResUtils.dpToPxFloat(64) * 0.9f);
                    scaleYAnimator = ObjectAnimator.ofFloat(rootView, "scaleY", 1f, 0.9f);
                    scaleXAnimator = ObjectAnimator.ofFloat(rootView, "scaleX", 1f, 0.9f);
                    if (ActivityUiUtils.isRtl(activity)) {
                        translateXShiftAnimator = ObjectAnimator.ofFloat(rootView, "translationX", 0f, ResUtils.getScreenWidth() * 0.1f / 2 - ResUtils.dpToPxFloat(2));
                    } else {
                        translateXShiftAnimator = ObjectAnimator.ofFloat(rootView, "translationX", 0f, -ResUtils.getScreenWidth() * 0.1f / 2 + ResUtils.dpToPxFloat(2));
                    }
                }
            }
            // Each non-null animator runs for 100 ms, and they start together, so move, scale and
            // shift happen in parallel. The slide-in of the new banner also takes 100 ms.
            if (translateYAnimator != null) {
                translateYAnimator.setDuration(100);
                translateYAnimator.start();
            }
            if (scaleYAnimator != null) {
                scaleYAnimator.setDuration(100);
                scaleYAnimator.start();
            }
            if (scaleXAnimator != null) {
                scaleXAnimator.setDuration(100);
                scaleXAnimator.start();
            }
            if (translateXShiftAnimator != null) {
                translateXShiftAnimator.setDuration(100);
                translateXShiftAnimator.start();
            }
        }

        // Added after the shift animations have started, so it appends as the newest child in the
        // freed bottom slot, even when the list was empty and the loop did nothing.
        addFlourishView(activity, flourishLayout, flourishType, uName);


    }

    /**
     * Adds a 140dp image to the frame layout and removes it after delayTime ms; every caller here
     * passes 1000. guardOrShield is read only when isBroken is true, so null is accepted
     * otherwise, and any value other than GUARD shows the shield-broken image. The plain rebound
     * image plays no sound of its own.
     */
    public void showReboundEffect(Activity activity, final FrameLayout kickGiftFrameLayout, boolean isBroken, GuardOrShield guardOrShield, long delayTime) {
        // The cast requires the root of item_rebound to be the image view itself.
        final MicoImageView reboundImg = (MicoImageView) activity.getLayoutInflater().inflate(R.layout.item_rebound, null);

        if (isBroken) {
            if (ObjectUtils.isNotNull(soundPlayer)) {
                // Only the broken variants play a sound here, and its id replaces soundId.
                soundId = soundPlayer.loadSound(R.raw.shield_broken, 1);
            }
            if (guardOrShield == GuardOrShield.GUARD) {
                ImageViewHelper.setImageResourceSafe(reboundImg, R.drawable.guard_broken);
            } else {
                ImageViewHelper.setImageResourceSafe(reboundImg, R.drawable.shield_broken);
            }
        } else {
            ImageViewHelper.setImageResourceSafe(reboundImg, R.drawable.rebound);
        }

        // Added last, so it draws above any trigger overlay already in the frame layout.
        kickGiftFrameLayout.addView(reboundImg, new FrameLayout.LayoutParams(ResUtils.dpToPx(140), ResUtils.dpToPx(140)));
        // The delay runs on the layout's own message queue. The image is removed even if other
        // overlays were added or removed in the meantime.
        kickGiftFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                kickGiftFrameLayout.removeView(reboundImg);
            }
        }, delayTime);

    }


    /**
     * 触发盾牌
     */
    public void showTriggerShield(Activity activity, final FrameLayout kickGiftFrameLayout, WeaponType weaponType, String picPath) {
        // Overlays a shield image loaded from picPath with a light image picked by weaponType.
        // REBOUND and TRAP each have their own sound and light image. Any other weapon type gets
        // neither, only the loaded picture. The overlay is removed after a fixed 1000 ms.
        final ViewGroup rootView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.item_trigger_shield, null);
        MicoImageView shieldImg = rootView.findViewById(R.id.id_shield_img);
        MicoImageView lightImg = rootView.findViewById(R.id.id_light_img);
        if (weaponType == WeaponType.REBOUND) {
            if (ObjectUtils.isNotNull(soundPlayer)) {
                // Stores the trigger sound id, which later sounds in the same kick result can
                // overwrite.
                soundId = soundPlayer.loadSound(R.raw.shield_rebound, 1);
            }
            ImageViewHelper.setImageResourceSafe(lightImg, R.drawable.trigger_rebound_shield);
        } else if (weaponType == WeaponType.TRAP) {
            if (ObjectUtils.isNotNull(soundPlayer)) {
                soundId = soundPlayer.loadSound(R.raw.trap_shield, 1);
            }
            ImageViewHelper.setImageResourceSafe(lightImg, R.drawable.trigger_trap_shield);
        }

        // Loaded from picPath for every weapon type, even one that shows no light image.
        ImageLoader.displayImage(picPath, shieldImg);
        // The same 140dp square as the rebound overlay, so the two line up when drawn together.
        kickGiftFrameLayout.addView(rootView, new FrameLayout.LayoutParams(ResUtils.dpToPx(140), ResUtils.dpToPx(140)));
        kickGiftFrameLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Removed by reference, so this only removes its own overlay and no later ones.
                kickGiftFrameLayout.removeView(rootView);
            }
        }, 1000);
    }

    /**
     * 页面销毁是取消动画
     */
    public void release() {
        // Called when the screen is torn down. Only the last loaded sound id is stopped, and
        // afterwards the shared instance gets a new player for later screens.
        if (ObjectUtils.isNotNull(soundPlayer)) {
            soundPlayer.stopAndRelease(soundId);
            soundPlayer = new SoundEffectPlayer(4);
        }
        // end() rather than cancel() jumps the property to its final value. The field is then
        // cleared so the next screen starts clean.
        if (ObjectUtils.isNotNull(translateXAnimator)) {
            if (translateXAnimator.isRunning()) {
                translateXAnimator.end();
            }
            translateXAnimator = null;
        }
        // The fade animator sits inside an AnimatorSet, so during the 5000 ms wait it may not
        // report running and is then only cleared.
        if (ObjectUtils.isNotNull(alphaAnimator)) {
            if (alphaAnimator.isRunning()) {
                alphaAnimator.end();
            }
            alphaAnimator = null;
        }
        // This and the three fields below hold only the last banner's shift animators from the
        // latest showFlourishWithShift call.
        if (ObjectUtils.isNotNull(translateYAnimator)) {
            if (translateYAnimator.isRunning()) {
                translateYAnimator.end();
            }
            translateYAnimator = null;
        }
        if (ObjectUtils.isNotNull(scaleYAnimator)) {
            if (scaleYAnimator.isRunning()) {
                scaleYAnimator.end();
            }
            scaleYAnimator = null;
        }
        if (ObjectUtils.isNotNull(scaleXAnimator)) {
            if (scaleXAnimator.isRunning()) {
                scaleXAnimator.end();
            }
            scaleXAnimator = null;
        }
        // After this, every animator field is null, and each effect method recreates them.
        if (ObjectUtils.isNotNull(translateXShiftAnimator)) {
            if (translateXShiftAnimator.isRunning()) {
                translateXShiftAnimator.end();
            }
            translateXShiftAnimator = null;
        }

    }

}
