/*
 * Shows the car's tank after a successful add. The total capacity appears as text, while a
 * progress bar and a running number climb from the old level to the new one, with a fade flash
 * over the top. newInstance stores the values and bindViews starts showOilProgress. The dialog
 * closes itself after four seconds, or on a tap, and when it detaches it posts CarOilEvent with
 * the new level.
 */
package com.game.ui.dialog;

import android.animation.ValueAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.event.CarOilEvent;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

import app.util.ResUtils;
import lib.anim.core.AnimatorSet2;
import lib.anim.core.BaseAnimator;
import lib.anim.core.RepeatingAnimator;

import widget.ui.view.NumberRunningDelayTextView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * <p>加油成功界面
 */
public class AddOilSuccessDialog extends MDFullScreenDialogFragment {

    /**
     * A tap on the root closes the dialog early; onDetach still posts the event.
     */
    @OnClick({R.id.id_root_layout})
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.id_root_layout:
                dismiss();
                break;
        }
    }

    @BindView(R.id.id_total_oil_text)
    TextView totalOilText;
    @BindView(R.id.id_remainder_oil_text)
    NumberRunningDelayTextView remainderOilText;
    @BindView(R.id.progressbar1)
    ProgressBar progressView;
    @BindView(R.id.id_add_animation_view)
    View addAnimationView;

    private long carId;
    private int totalCount;
    private int addOilCount;
    /**
     * Level before this add; the new level is remainderOil + addOilCount.
     */
    private int remainderOil;
    private int oilCountInTank;
    @Override
    public int getLayoutId() {
        return R.layout.add_oil_success_dialog;
    }

    /**
     * Fades the overlay in over 160 ms, then out over 400 ms, and sets it gone at the end so it no
     * longer covers the layout.
     */
    private void playFadeAnimation() {
        ViewVisibleUtils.setVisibleGone(addAnimationView, true);
        RepeatingAnimator alphaAnimator1 = RepeatingAnimator.ofFloat(addAnimationView, "alpha", 0.0f, 1.0f);
        alphaAnimator1.setDuration(160);
        RepeatingAnimator alphaAnimator2 = RepeatingAnimator.ofFloat(addAnimationView, "alpha", 1.0f, 0.0f);
        alphaAnimator2.setDuration(400);
        AnimatorSet2 animatorSet = new AnimatorSet2();
        animatorSet.play(alphaAnimator1).before(alphaAnimator2);
        animatorSet.addListener(new BaseAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(BaseAnimator animator) {

            }

            @Override
            public void onAnimationEnd(BaseAnimator animator) {
                ViewVisibleUtils.setVisibleGone(addAnimationView, false);
            }

            @Override
            public void onAnimationRepeat(BaseAnimator animator) {

            }
        });
        animatorSet.start();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Reports the level after the add, for example 60 + 20 = 80, however the dialog was
        // closed.
        CarOilEvent.post(carId, totalCount, remainderOil + addOilCount, oilCountInTank);
    }

    public static AddOilSuccessDialog newInstance(FragmentManager fragmentManager, long carId,
                                                  int totalCount, int addOilCount, int remainderOil, int oilCountInTank) {

        AddOilSuccessDialog dialog = new AddOilSuccessDialog();
        dialog.carId = carId;
        dialog.totalCount = totalCount;
        dialog.addOilCount = addOilCount;
        dialog.remainderOil = remainderOil;
        dialog.oilCountInTank = oilCountInTank;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @Override
    public void bindViews(View view) {
        TextViewUtils.setText(totalOilText, totalCount + "");

        showOilProgress(remainderOil, addOilCount);
    }

    /**
     * The bar and the text share the same bands: below 10% of totalCount is red, 10% to 30%
     * inclusive is yellow, and above that is green. With totalCount 0 the double division gives
     * infinity or NaN, and the green branch is taken.
     */
    private void showOilProgress(final int remainderOil, int addOilCount) {

        playFadeAnimation();

        progressView.setMax(totalCount);

        double percent = remainderOil * 1.0 / totalCount;
        if (percent < 0.1) {
            progressView.setProgressDrawable(ResUtils.getDrawable2(R.drawable.layer_list_progress_drawable_red));
        } else if (percent >= 0.1 && percent <= 0.3) {
            progressView.setProgressDrawable(ResUtils.getDrawable2(R.drawable.layer_list_progress_drawable_yellow));
        } else {
            progressView.setProgressDrawable(ResUtils.getDrawable2(R.drawable.layer_list_progress_drawable_green));
        }

        // Animates over one second from the old level to the new one and redraws the band on each
        // step. For example, with totalCount 200, going from 15 to 65 is red up to 19, yellow from
        // 20 to 60 and green from 61.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(remainderOil, remainderOil + addOilCount).
                setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progressView.setProgress((int) valueAnimator.getAnimatedValue());
                if ((int)valueAnimator.getAnimatedValue() * 1.0 / totalCount < 0.1) {
                    progressView.setProgressDrawable(ResUtils.getDrawable2(R.drawable.layer_list_progress_drawable_red));
                } else if ((int)valueAnimator.getAnimatedValue() * 1.0 / totalCount >= 0.1 && (int)valueAnimator.getAnimatedValue() * 1.0 / totalCount <= 0.3) {
                    progressView.setProgressDrawable(ResUtils.getDrawable2(R.drawable.layer_list_progress_drawable_yellow));
                } else {
                    progressView.setProgressDrawable(ResUtils.getDrawable2(R.drawable.layer_list_progress_drawable_green));
                }
            }
        });
        valueAnimator.start();

        // Hands the new level, old level and added amount to the running-number view, whose text
        // changes drive the colour set below.
        remainderOilText.setContentWithColor(remainderOil + addOilCount, remainderOil, addOilCount);

        remainderOilText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Parses the whole text as an integer, so the view must show a bare number; any
                // other text throws NumberFormatException.
                if (Integer.parseInt(s.toString()) * 1.0 / totalCount < 0.1) {
                    remainderOilText.setTextColor(ResUtils.getColor2(R.color.colorE02020));
                } else if (Integer.parseInt(s.toString()) * 1.0 / totalCount >= 0.1 && Integer.parseInt(s.toString()) * 1.0/ totalCount <= 0.3) {
                    remainderOilText.setTextColor(ResUtils.getColor2(R.color.colorFFA800));
                } else {
                    remainderOilText.setTextColor(ResUtils.getColor2(R.color.color21CF54));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Closes the dialog four seconds after the progress starts, which also runs onDetach and
        // posts the event.
        remainderOilText.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 4000);
    }
}
