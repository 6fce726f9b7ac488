/*
 * Shows three tappable cups and a seconds countdown, and hands the outcome to two listeners. When
 * a cup is tapped it tilts through a 300 ms rotation and is then hidden, after which the click
 * listener is notified and the countdown stops. The countdown is started or resynced through
 * updateCountDownTime, which also starts a pulse on every cup, and its digits appear only in the
 * last five seconds. When time runs out, a random cup is tilted open without notifying the click
 * listener, all cups are disabled, and the end listener learns whether the user had already
 * picked. The shared isSelectProp flag blocks further opening until restoreInitialStateBeforeGone
 * clears it, and both listeners must be set beforehand because they are called without a null
 * check.
 */
package com.game.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ResUtils;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.util.log.GameLogger;
import com.lanvalix.MimiApplication;
import com.lanvalix.md.base.ui.ActivityUiUtils;

import java.util.Random;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class PropLotteryLayout extends FrameLayout {
    /**
     * Holds the running timer, and is null when no countdown is active; cancelCountDown and
     * onFinish both reset it.
     */
    private CountDownTimer countDownTimer;
    private OnPropLotteryEndListener onPropLotteryEndListener;
    private OnPropLotteryClickListener onPropLotteryClickListener;

    /**
     * These are the pulse animations started by scaleView1..3; each one is cancelled when its cup
     * is opened.
     */
    private ScaleAnimation animatorScaleX1;
    private ScaleAnimation animatorScaleX2;
    private ScaleAnimation animatorScaleX3;
    /**
     * Holds the most recent cup-tilt rotation, whichever cup it belongs to.
     */
    private ObjectAnimator objectAnimator;


    private LinearLayout propLotteryTimeLinear;
    private TextView propLotteryTimeText;
    private ImageView propLotteryCupImg1;

    private ImageView propLotteryCupImg2;

    private ImageView propLotteryCupImg3;

    /**
     * Becomes true as soon as the user taps a cup, and stays true until
     * restoreInitialStateBeforeGone. While it is set, every openLottery call is ignored.
     */
    private boolean isSelectProp;


    public PropLotteryLayout(Context context) {
        this(context, null);
    }

    public PropLotteryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropLotteryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Stops the timer before it reaches onFinish, so no random cup is opened and the end listener
     * is not called.
     */
    private void cancelCountDown() {
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void initView(Context context) {
        // Inflating with this class as the parent attaches the layout directly to it, so the
        // returned root is this view.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_prop_lottery, this);

        propLotteryTimeLinear = rootView.findViewById(R.id.id_prop_lottery_time_linear);
        propLotteryTimeText = rootView.findViewById(R.id.id_prop_lottery_time_text);

        propLotteryCupImg1 = rootView.findViewById(R.id.id_prop_lottery_cup_img_1);
        propLotteryCupImg2 = rootView.findViewById(R.id.id_prop_lottery_cup_img_2);
        propLotteryCupImg3 = rootView.findViewById(R.id.id_prop_lottery_cup_img_3);


        // The digits stay hidden until onTick reaches the last five seconds.
        setShowCountDown(false);

        propLotteryCupImg1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openLottery1(true);
            }
        });

        propLotteryCupImg2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openLottery2(true);
            }
        });


        propLotteryCupImg3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openLottery3(true);
            }
        });
    }

    /**
     * Tilts cup 1 open and then hides it. isClick is true for a user tap; it is false when the
     * countdown expires, and then only the animation plays.
     */
    private void openLottery1(final boolean isClick) {
        if (!isSelectProp) {
            if (ObjectUtils.isNotNull(animatorScaleX1)) {
                animatorScaleX1.cancel();
            }


            // Under RTL the tilt of cup 1 uses the pivot and direction that cup 3 uses in LTR, so
            // the outer cups mirror each other. Cup 2 always rotates +55 degrees.
            if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())) {
                objectAnimator = ObjectAnimator.ofFloat(propLotteryCupImg1, "rotation", 0f, 55f);

                objectAnimator.setDuration(300);
                propLotteryCupImg1.setPivotX(ResUtils.dpToPxFloat(136.0f));
                propLotteryCupImg1.setPivotY(ResUtils.dpToPxFloat(80.0f));
                objectAnimator.start();
                // The listener is attached after start(). This still works because the end
                // callback fires on a later frame.
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        propLotteryCupImg1.clearAnimation();
                        ViewVisibleUtils.setVisibleInVisible(propLotteryCupImg1, false);

                        // Rotation is reset while the cup is already hidden, so it stands upright
                        // again when restoreInitialStateBeforeGone shows it.
                        propLotteryCupImg1.setRotation(0);

                        // The click callback and the countdown cancel wait until the tilt has
                        // finished. If the timer ends within those 300 ms, onFinish still runs,
                        // but it sees isSelectProp already true.
                        if (isClick) {
                            onPropLotteryClickListener.onPropLotteryClickListener();
                            cancelCountDown();
                        }
                    }
                });
            } else {
                objectAnimator = ObjectAnimator.ofFloat(propLotteryCupImg1, "rotation", 0f, -55f);

                objectAnimator.setDuration(300);

                propLotteryCupImg1.setPivotX(-ResUtils.dpToPxFloat(68.0f));
                propLotteryCupImg1.setPivotY(ResUtils.dpToPxFloat(40.0f));
                objectAnimator.start();

                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        propLotteryCupImg1.clearAnimation();
                        ViewVisibleUtils.setVisibleInVisible(propLotteryCupImg1, false);
                        propLotteryCupImg1.setRotation(0);

                        if (isClick) {
                            onPropLotteryClickListener.onPropLotteryClickListener();
                            cancelCountDown();
                        }
                    }
                });
            }

            // The flag is set synchronously, right after the animation starts. A second tap on any
            // cup during the 300 ms tilt is therefore ignored.
            if (isClick) {
                isSelectProp = true;
            }
        }
    }

    /**
     * Works the same way as openLottery1, but cup 2 has no RTL branch: it always rotates to +55
     * degrees around the same pivot.
     */
    private void openLottery2(final boolean isClick) {
        if (!isSelectProp) {
            if (ObjectUtils.isNotNull(animatorScaleX2)) {
                animatorScaleX2.cancel();
            }

            objectAnimator = ObjectAnimator.ofFloat(propLotteryCupImg2, "rotation", 0f, 55f);
            objectAnimator.setDuration(300);
            propLotteryCupImg2.setPivotX(ResUtils.dpToPxFloat(136.0f));
            propLotteryCupImg2.setPivotY(ResUtils.dpToPxFloat(80.0f));
            objectAnimator.start();

            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    propLotteryCupImg2.clearAnimation();
                    ViewVisibleUtils.setVisibleInVisible(propLotteryCupImg2, false);
                    propLotteryCupImg2.setRotation(0);

                    if (isClick) {
                        onPropLotteryClickListener.onPropLotteryClickListener();
                        cancelCountDown();
                    }
                }
            });

            if (isClick) {
                isSelectProp = true;
            }
        }
    }

    /**
     * Works the same way as openLottery1, with the RTL and LTR tilts swapped.
     */
    private void openLottery3(final boolean isClick) {
        if (!isSelectProp) {
            if (ObjectUtils.isNotNull(animatorScaleX3)) {
                animatorScaleX3.cancel();
            }


            if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())) {
                objectAnimator = ObjectAnimator.ofFloat(propLotteryCupImg3, "rotation", 0f, -55f);

                objectAnimator.setDuration(300);
                propLotteryCupImg3.setPivotX(-ResUtils.dpToPxFloat(68.0f));
                propLotteryCupImg3.setPivotY(ResUtils.dpToPxFloat(40.0f));
                objectAnimator.start();
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        propLotteryCupImg3.clearAnimation();
                        ViewVisibleUtils.setVisibleInVisible(propLotteryCupImg3, false);
                        propLotteryCupImg3.setRotation(0);

                        if (isClick) {
                            onPropLotteryClickListener.onPropLotteryClickListener();
                            cancelCountDown();
                        }
                    }
                });
            } else {
                objectAnimator = ObjectAnimator.ofFloat(propLotteryCupImg3, "rotation", 0f, 55f);

                objectAnimator.setDuration(300);
                propLotteryCupImg3.setPivotX(ResUtils.dpToPxFloat(136.0f));
                propLotteryCupImg3.setPivotY(ResUtils.dpToPxFloat(80.0f));
                objectAnimator.start();
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        propLotteryCupImg3.clearAnimation();
                        ViewVisibleUtils.setVisibleInVisible(propLotteryCupImg3, false);
                        propLotteryCupImg3.setRotation(0);

                        if (isClick) {
                            onPropLotteryClickListener.onPropLotteryClickListener();
                            cancelCountDown();
                        }
                    }
                });
            }

            if (isClick) {
                isSelectProp = true;
            }

        }
    }


    /**
     * Reads the remaining seconds back from the label instead of from the timer. For example, a
     * label showing "4" returns 4. Text of any other CharSequence type keeps the default "0", and
     * an unparsable value is logged and returns 0.
     */
    public int getCurrentCountDownTime() {
        try {
            CharSequence charSequence = propLotteryTimeText.getText();
            String timeText = String.valueOf(0);
            if (charSequence instanceof SpannableString) {
                timeText = ((SpannableString) propLotteryTimeText.getText()).toString();
            } else if (charSequence instanceof String) {
                timeText = (String) charSequence;
            }

            if (ObjectUtils.isNotNull(timeText) && !"".equals(timeText)) {
                return Integer.parseInt(timeText);
            }
        } catch (Throwable throwable) {
            GameLogger.e(throwable);
        }
        return 0;
    }

    /**
     * Stops the countdown and the tilt. The three pulse animations are cancelled only when a tilt
     * animator exists.
     */
    public void onRelease() {
        cancelCountDown();

        if (ObjectUtils.isNotNull(objectAnimator)) {
            if (objectAnimator.isRunning()) {
                objectAnimator.cancel();
            }
            objectAnimator = null;

            if (ObjectUtils.isNotNull(animatorScaleX1)) {
                animatorScaleX1.cancel();
                animatorScaleX1 = null;
            }

            if (ObjectUtils.isNotNull(animatorScaleX2)) {
                animatorScaleX2.cancel();
                animatorScaleX2 = null;
            }


            if (ObjectUtils.isNotNull(animatorScaleX3)) {
                animatorScaleX3.cancel();
                animatorScaleX3 = null;
            }
        }
    }

    /**
     * Clears the selection and shows and enables all three cups again, undoing both a user pick
     * and the state left by onFinish.
     */
    public void restoreInitialStateBeforeGone() {
        isSelectProp = false;
        ViewVisibleUtils.setVisibleInVisible(true, propLotteryCupImg1, propLotteryCupImg2, propLotteryCupImg3);
        propLotteryCupImg1.setEnabled(true);
        propLotteryCupImg2.setEnabled(true);
        propLotteryCupImg3.setEnabled(true);
    }

    /**
     * Pulses cup 1 between 100% and 110% around its centre. Each half-cycle takes 360 ms, and the
     * pulse reverses forever until it is cancelled.
     */
    public void scaleView1() {
        animatorScaleX1 = new ScaleAnimation(1.f, 1.1f, 1.f, 1.1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animatorScaleX1.setRepeatCount(Animation.INFINITE);
        animatorScaleX1.setRepeatMode(Animation.REVERSE);
        animatorScaleX1.setDuration(360);
        propLotteryCupImg1.startAnimation(animatorScaleX1);
    }

    public void scaleView2() {
        animatorScaleX2 = new ScaleAnimation(1.f, 1.1f, 1.f, 1.1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animatorScaleX2.setRepeatCount(Animation.INFINITE);
        animatorScaleX2.setRepeatMode(Animation.REVERSE);
        animatorScaleX2.setDuration(360);
        propLotteryCupImg2.startAnimation(animatorScaleX2);
    }

    public void scaleView3() {
        animatorScaleX3 = new ScaleAnimation(1.f, 1.1f, 1.f, 1.1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animatorScaleX3.setRepeatCount(Animation.INFINITE);
        animatorScaleX3.setRepeatMode(Animation.REVERSE);
        animatorScaleX3.setDuration(360);
        propLotteryCupImg3.startAnimation(animatorScaleX3);
    }

    public void setOnCountdownEndListener(OnPropLotteryEndListener onPropLotteryEndListener) {
        this.onPropLotteryEndListener = onPropLotteryEndListener;
    }

    public void setOnPropLotteryClickListener(OnPropLotteryClickListener onPropLotteryClickListener) {
        this.onPropLotteryClickListener = onPropLotteryClickListener;
    }

    public void setShowCountDown(boolean isShow) {
        ViewVisibleUtils.setVisibleInVisible(propLotteryTimeLinear, isShow);
    }

    /**
     * The argument is in seconds. For example, 10 gives a 10 000 ms timer that ticks every 1000
     * ms, and any earlier timer is cancelled first.
     */
    public void startCountDown(long leftCountdownTime) {
        cancelCountDown();

        countDownTimer = new CountDownTimer(leftCountdownTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The digits appear only once 5000 ms or less remain. The seconds are floored, so
                // 4300 ms shows "4".
                if (millisUntilFinished <= 5000) {
                    setShowCountDown(true);
                    TextViewUtils.setText(propLotteryTimeText, "" + millisUntilFinished / 1000);
                } else {
                    setShowCountDown(false);
                }
            }

            // Ends the round: it opens a random cup, resets the label to "0", disables the cups,
            // and reports isSelectProp to the end listener.
            @Override
            public void onFinish() {
                // time is up: open one of the three cups at random
                Random random = new Random();
                // nextInt(3) returns 0, 1 or 2, so exactly one case runs. If the user has already
                // picked, that openLottery call does nothing.
                int nextInt = random.nextInt(3);
                switch (nextInt) {
                    case 0:
                        openLottery1(false);
                        break;
                    case 1:
                        openLottery2(false);
                        break;
                    case 2:
                        openLottery3(false);
                        break;
                }
                countDownTimer = null;

                TextViewUtils.setText(propLotteryTimeText, "0");
                setShowCountDown(false);

                // Disabling the cups stops any further taps from reaching openLottery before
                // restoreInitialStateBeforeGone re-enables them.
                propLotteryCupImg1.setEnabled(false);
                propLotteryCupImg2.setEnabled(false);
                propLotteryCupImg3.setEnabled(false);

                onPropLotteryEndListener.onPropLotteryEndListener(isSelectProp);
            }
        };
        countDownTimer.start();
    }

    /**
     * Restarts the countdown only when no timer is running or when the label differs from the new
     * value by more than one second. For example, a label of 4 against a new value of 5 gives a
     * difference of 1 and no restart, while a new value of 10 gives 6 and restarts. The label is
     * not refreshed while more than five seconds remain, so the compared value is whatever was
     * last written. Values of zero or below are ignored.
     */
    public void updateCountDownTime(long newCountdownTime) {
        if (newCountdownTime > 0) {
            long countdownTime = getCurrentCountDownTime();
            if (ObjectUtils.isNull(countDownTimer) || Math.abs(countdownTime - newCountdownTime) > 1) {
                startCountDown(newCountdownTime);

                // Every restart also starts a fresh pulse on all three cups.
                scaleView1();
                scaleView2();
                scaleView3();
            }
        }
    }

    /**
     * Receives true if the user picked a cup before the time ran out, and false if only the random
     * cup was opened.
     */
    public interface OnPropLotteryEndListener {
        void onPropLotteryEndListener(boolean isOpenProp);
    }

    /**
     * Called once per round, after the tapped cup's tilt has finished.
     */
    public interface OnPropLotteryClickListener {
        void onPropLotteryClickListener();
    }
}
