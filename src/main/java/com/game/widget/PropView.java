/*
 * A game item tile that shows an item icon with either a price row or an "xN" count, and plays
 * animations when the count goes up or down. initView inflates item_prop_view, reads the styled
 * attributes and picks the starting mode: the price row when the price-visible attribute is true,
 * otherwise the count text. setPropCount and setPropPrice are the entry points. With animation
 * they hand off to addPropAnim or reducePropAnim; without it they switch the same views directly.
 * Every path writes the shared fields propCount and countIsZero, which callers read back through
 * the getters.
 */
package com.game.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * <p> 游戏道具
 */
public class PropView extends LinearLayout {

    /**
     * Icon read from the attributes; setPropCount and setPropPrice also pass it on as the image
     * for the floating add or reduce badge.
     */
    private Drawable propImgSrc;
    private TextView propAddOrReduceText;
    private LinearLayout propAddAnimLinear;
    private ImageView propImg, propAddImg, proplightBgImg, propAddAnimImg;
    private LinearLayout propPriceLinear;
    private TextView propPriceTextView, propCountTextView, reduceCoinAnimText;
    private FrameLayout propContentFrame;
    /**
     * propPriceLinearVisible and propAddVisible only carry attribute values into initView.
     * countIsZero becomes true after a reduce to zero or a direct switch to price mode, and false
     * after any update that shows a count.
     */
    private boolean propPriceLinearVisible, propAddVisible, countIsZero;
    /**
     * propCount is the last count stored; addPropAnim measures the increase it shows against this
     * value.
     */
    private int propPrice, propCount;

    public PropView(Context context) {
        this(context, null);
    }

    public PropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated children to this view, so each
        // findViewById below searches inside it.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_prop_view, this);
        propImg = layout.findViewById(R.id.id_prop_view);
        propPriceLinear = layout.findViewById(R.id.id_prop_price_linear);
        propPriceTextView = layout.findViewById(R.id.id_prop_price_text);
        propCountTextView = layout.findViewById(R.id.id_prop_count_text);
        propAddImg = layout.findViewById(R.id.id_prop_add_img);
        proplightBgImg = layout.findViewById(R.id.id_prop_light_img);
        propAddAnimLinear = layout.findViewById(R.id.id_prop_add_linear);
        propAddAnimImg = layout.findViewById(R.id.id_prop_add_prop_img);
        reduceCoinAnimText = layout.findViewById(R.id.id_reduce_text);
        propContentFrame = layout.findViewById(R.id.id_prop_content_frame);
        propAddOrReduceText = layout.findViewById(R.id.id_prop_add_or_reduce_text);

        // Attributes are read by their position in R.styleable.PropView, so these indices must
        // match the order the styleable declares. The TypedArray is recycled right after, so every
        // value is copied out before that.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PropView);
        propImgSrc = typedArray.getDrawable(2);
        propPriceLinearVisible = typedArray.getBoolean(3, false);
        propPrice = typedArray.getInt(4, 0);
        propCount = typedArray.getInt(1, 0);
        propAddVisible = typedArray.getBoolean(0, false);
        typedArray.recycle();

        if (ObjectUtils.isNotNull(propImgSrc)) {
            propImg.setImageDrawable(propImgSrc);
        }

        // The light background, the floating badge and the coin text start hidden; the animations
        // show them later.
        ViewVisibleUtils.setVisibleInVisible(false, proplightBgImg, propAddAnimLinear, reduceCoinAnimText);
        // The price row and the count text are shown one at a time: exactly one of them is
        // visible, as the attribute flag decides.
        ViewVisibleUtils.setVisibleGone(propPriceLinear, propPriceLinearVisible);
        ViewVisibleUtils.setVisibleGone(propCountTextView, !propPriceLinearVisible);
        if (propPriceLinearVisible) {
            TextViewUtils.setText(propPriceTextView, propPrice + "");
        } else {
            TextViewUtils.setText(propCountTextView, "x" + propCount);
        }
        ViewVisibleUtils.setVisibleGone(propAddImg, propAddVisible);
    }

    /**
     * Plays the gain sequence. The badge text comes from the count difference, an optional coin
     * cost floats up, the badge rises after 500 ms, and the icon and the count text pulse. The new
     * count is stored at once, before any animation ends.
     */
    public void addPropAnim(boolean isShowCoinReduce, Drawable propImgResId, int propCount) {
        int propAddAndReduceCount = propCount - this.propCount;
        countIsZero = false;
        // A difference of 1 or less always shows "+1". For example, stored 3 and new 7 give "+4",
        // while stored 3 and new 3, or new 2, still give "+1".
        if (propAddAndReduceCount > 1) {
            TextViewUtils.setText(propAddOrReduceText, "+" + propAddAndReduceCount);
        } else {
            TextViewUtils.setText(propAddOrReduceText, "+1");
        }

        // The count is stored before the animations run, so a second call made during the sequence
        // measures its difference from this new value.
        this.propCount = propCount;

        ViewVisibleUtils.setVisibleGone(proplightBgImg, true);

        if (isShowCoinReduce) {
            // The cost shown is the stored price, not a value passed in, so the price must already
            // be set through the attribute or setPropPrice.
            TextViewUtils.setText(reduceCoinAnimText, "-" + propPrice);
            ViewVisibleUtils.setVisibleGone(true, reduceCoinAnimText);
            // The text rises 20 dp while fading to 0.3 alpha over one second, and the end listener
            // then hides it. Each run starts again from translationY 0.
            ObjectAnimator yAnima = ObjectAnimator.ofFloat(reduceCoinAnimText, "translationY", 0f, -ResUtils.dpToPxFloat(20));
            ObjectAnimator alphaAnima = ObjectAnimator.ofFloat(reduceCoinAnimText, "alpha", 1f, 0.3f);
            AnimatorSet coinRedermAnimatorSet = new AnimatorSet();
            coinRedermAnimatorSet.setDuration(1000);
            coinRedermAnimatorSet.play(yAnima).with(alphaAnima);
            coinRedermAnimatorSet.start();
            coinRedermAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ViewVisibleUtils.setVisibleGone(reduceCoinAnimText, false);
                }
            });
        }

        if (ObjectUtils.isNotNull(propImgResId)) {
            propAddAnimImg.setImageDrawable(propImgResId);
        }

        // The 500 ms delay matches the 500 ms icon pulse below, so the badge appears as the pulse
        // ends.
        propAddAnimImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewVisibleUtils.setVisibleGone(true, propAddAnimLinear);
                // The badge rises 30 dp in 600 ms and is hidden at the end. Its start value of 0
                // resets any offset left by an earlier run.
                ObjectAnimator yAnim = ObjectAnimator.ofFloat(propAddAnimLinear, "translationY", 0f, -ResUtils.dpToPxFloat(30));
                yAnim.setDuration(600);
                yAnim.start();

                yAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ViewVisibleUtils.setVisibleGone(false, propAddAnimLinear);
                    }
                });
            }
        }, 500);


        // After a gain the add icon is hidden, and the count text takes the place of any price
        // row.
        ViewVisibleUtils.setVisibleGone(propAddImg, false);
        // 道具闪
        ObjectAnimator xAnima = ObjectAnimator.ofFloat(propImg, "scaleX", 1f, 1.7f, 1f);
        ObjectAnimator yAnima = ObjectAnimator.ofFloat(propImg, "scaleY", 1f, 1.7f, 1f);
        // Both axes scale 1 to 1.7 and back to 1 together over 500 ms, so the icon pulses and
        // returns to its normal size.
        AnimatorSet xyAnimatorSet = new AnimatorSet();
        xyAnimatorSet.setDuration(500);
        xyAnimatorSet.play(xAnima).with(yAnima);
        xyAnimatorSet.start();

        // Switches to count mode whatever mode was showing, including a tile that started with the
        // price row.
        ViewVisibleUtils.setVisibleGone(propPriceLinear, false);
        ViewVisibleUtils.setVisibleGone(propCountTextView, true);
        TextViewUtils.setText(propCountTextView, "x" + propCount);
        ObjectAnimator xAnima1 = ObjectAnimator.ofFloat(propCountTextView, "scaleX", 1f, 1.6f, 1f);
        ObjectAnimator yAnima1 = ObjectAnimator.ofFloat(propCountTextView, "scaleY", 1f, 1.6f, 1f);
        AnimatorSet xyAnimatorSet1 = new AnimatorSet();
        xyAnimatorSet1.setDuration(500);
        xyAnimatorSet1.play(xAnima1).with(yAnima1);
        xyAnimatorSet1.start();
    }

    public int getPropCount() {
        return propCount;
    }

    public int getPropPrice() {
        return propPrice;
    }

    /**
     * Reflects the last mode switch; the countIsZero field comment lists which calls set it.
     */
    public boolean isCountIsZero() {
        return countIsZero;
    }

    /**
     * Plays the spend sequence for a count that has dropped to propCount. The badge always reads
     * "-1", however large the real drop. The icon pulses, and the tile ends in count mode when
     * propCount is above 0 and in price mode otherwise.
     */
    public void reducePropAnim(Drawable propImgResId, int propCount) {
        TextViewUtils.setText(propAddOrReduceText, "-1");
        // The light background stays only while some count remains; at 0 or below it is hidden.
        ViewVisibleUtils.setVisibleGone(proplightBgImg, propCount > 0);
        // Any coin text left by an earlier gain is hidden at once, because a reduce shows no cost.
        ViewVisibleUtils.setVisibleGone(false, reduceCoinAnimText);
        if (ObjectUtils.isNotNull(propImgResId)) {
            propAddAnimImg.setImageDrawable(propImgResId);
        }

        propAddAnimImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewVisibleUtils.setVisibleGone(true, propAddAnimLinear);
                ObjectAnimator yAnim = ObjectAnimator.ofFloat(propAddAnimLinear, "translationY", 0f, -ResUtils.dpToPxFloat(30));
                yAnim.setDuration(600);
                yAnim.start();

                yAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ViewVisibleUtils.setVisibleGone(false, propAddAnimLinear);
                    }
                });
            }
        }, 500);


        ObjectAnimator xAnima = ObjectAnimator.ofFloat(propImg, "scaleX", 1f, 1.7f, 1f);
        ObjectAnimator yAnima = ObjectAnimator.ofFloat(propImg, "scaleY", 1f, 1.7f, 1f);
        AnimatorSet xyAnimatorSet = new AnimatorSet();
        xyAnimatorSet.setDuration(500);
        xyAnimatorSet.play(xAnima).with(yAnima);
        xyAnimatorSet.start();

        // The add icon comes back only when the count is 0 or below, the same case that switches
        // to price mode.
        ViewVisibleUtils.setVisibleGone(propAddImg, propCount <= 0);

        // Only this branch stores the new count. The zero branch keeps the previously stored count
        // and sets countIsZero instead.
        if (propCount > 0) {
            countIsZero = false;
            this.propCount = propCount;
            ViewVisibleUtils.setVisibleGone(propPriceLinear, false);
            ViewVisibleUtils.setVisibleGone(propCountTextView, true);
            TextViewUtils.setText(propCountTextView, "x" + propCount);
            ObjectAnimator xAnima2 = ObjectAnimator.ofFloat(propCountTextView, "scaleX", 1f, 1.6f, 1f);
            ObjectAnimator yAnima2 = ObjectAnimator.ofFloat(propCountTextView, "scaleY", 1f, 1.6f, 1f);
            AnimatorSet xyAnimatorSet2 = new AnimatorSet();
            xyAnimatorSet2.setDuration(500);
            xyAnimatorSet2.play(xAnima2).with(yAnima2);
            xyAnimatorSet2.start();
        } else {
            // At zero the price row pulses instead, showing the stored price; for example, after
            // setPropPrice(50, true) it reads "50".
            countIsZero = true;
            ViewVisibleUtils.setVisibleGone(propPriceLinear, true);
            ViewVisibleUtils.setVisibleGone(propCountTextView, false);
            TextViewUtils.setText(propPriceTextView, propPrice + "");
            ObjectAnimator xAnima2 = ObjectAnimator.ofFloat(propPriceLinear, "scaleX", 1f, 1.6f, 1f);
            ObjectAnimator yAnima2 = ObjectAnimator.ofFloat(propPriceLinear, "scaleY", 1f, 1.6f, 1f);
            AnimatorSet xyAnimatorSet2 = new AnimatorSet();
            xyAnimatorSet2.setDuration(500);
            xyAnimatorSet2.play(xAnima2).with(yAnima2);
            xyAnimatorSet2.start();
        }
    }

    /**
     * Entry point for count changes. With showAnim, addAnim chooses the gain or the spend
     * sequence, and isShowCoinReduce only affects the gain. Without animation the tile switches to
     * count mode at once, with the light background shown and the add icon hidden.
     */
    public void setPropCount(int propCount, boolean showAnim, boolean addAnim, boolean isShowCoinReduce) {
        if (showAnim) {
            if (addAnim) {
                addPropAnim(isShowCoinReduce, propImgSrc, propCount);
            } else {
                reducePropAnim(propImgSrc, propCount);
            }
        } else {
            countIsZero = false;
            this.propCount = propCount;
            ViewVisibleUtils.setVisibleGone(propPriceLinear, false);
            ViewVisibleUtils.setVisibleGone(propCountTextView, true);
            ViewVisibleUtils.setVisibleGone(propAddImg, false);
            ViewVisibleUtils.setVisibleGone(proplightBgImg, true);
            TextViewUtils.setText(propCountTextView, "x" + propCount);
        }
    }

    public void setPropPrice(int price, boolean showAnim) {
        // The price is stored first so that the animated path, which calls reducePropAnim with a
        // count of 0, shows this new price in the price row.
        propPrice = price;
        if (showAnim) {
            reducePropAnim(propImgSrc, 0);
        } else {
            // The direct path matches the zero branch of reducePropAnim but plays no pulses, and
            // it also hides the light background.
            countIsZero = true;
            ViewVisibleUtils.setVisibleGone(propPriceLinear, true);
            ViewVisibleUtils.setVisibleGone(propCountTextView, false);
            ViewVisibleUtils.setVisibleGone(propAddImg, true);
            ViewVisibleUtils.setVisibleGone(proplightBgImg, false);
            TextViewUtils.setText(propPriceTextView, price + "");
        }
    }
}
