/*
 * Lets the player pick an amount of oil to put into a car and sends the request. newInstance
 * stores the car, option list, remaining oil, cap, tip text and room flag, then shows the dialog.
 * bindViews picks a starting amount and fills a drop-down list with the options plus a max label.
 * Confirm either shows a not-enough-oil banner or sends the amount: by socket event in a room, or
 * by a tagged request otherwise. Both replies end in handleAddOilResult, which on success swaps
 * this dialog for AddOilSuccessDialog, and every affordability check compares the shared
 * addOilCount with remainderOil.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.net.apihandler.AddOilHandler;
import com.game.ui.adapter.GiveFlowerAdapter;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.game.widget.AutoPlayTextView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.ui.click.RecyclerClickListener;

import app.game.net.GameUserRequests;
import app.pref.GameUserPref;
import app.util.ObjectUtils;
import app.util.ResUtils;
import lib.anim.core.RepeatingAnimator;
import com.squareup.otto.Subscribe;

import java.util.List;

import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * <p> 加油弹窗
 */
public class AddOilDialog extends MDFullScreenDialogFragment
        implements MicoSocketManager.MicoSocketListener {

    @BindView(R.id.id_remainder_oil_tv)
    TextView remainderOilTv;
    @BindView(R.id.id_input_num_text)
    TextView inputNumText;
    @BindView(R.id.id_arrow_img)
    ImageView arrowImg;
    @BindView(R.id.id_num_recycler)
    ExtendRecyclerView extendRecycleView;
    @BindView(R.id.id_frame_root)
    FrameLayout rootFrame;
    @BindView(R.id.id_confirm_tv)
    TextView confirmTv;
    @BindView(R.id.id_no_enough_oil_linear)
    LinearLayout noEnoughOilLinear;
    @BindView(R.id.id_tips_tv)
    AutoPlayTextView autoPlayTextView;
    @BindView(R.id.id_progress_view)
    ProgressBar progressView;
    @BindView(R.id.id_tips_linear_1)
    LinearLayout tipsLinear1;
    @BindView(R.id.id_tips_text_1)
    TextView tipsText1;
    @BindView(R.id.id_tips_linear_2)
    LinearLayout tipsLinear2;
    @BindView(R.id.id_tips_text_2)
    TextView tipsText2;
    @BindView(R.id.id_question_1_img)
    ImageView question1Img;
    @BindView(R.id.id_question_2_img)
    ImageView question2Img;
    @BindView(R.id.id_remainder_oil_tv_1)
    TextView remainderOilTv_1;
    @BindView(R.id.id_tips_tv_1)
    View tipsView;
    @BindView(R.id.id_card_view)
    CardView cardView;

    @BindView(R.id.id_root_layout)
    RelativeLayout rootlayout;

    /**
     * Oil the player has left to spend; each affordability check compares addOilCount against it.
     */
    private int remainderOil;
    /**
     * Amount currently chosen: set in bindViews and on each list pick, and sent on confirm.
     */
    private int addOilCount;
    /**
     * Option amounts as numeric strings, which getSelectableOil reads in ascending order;
     * bindViews appends the max label to this same list.
     */
    private List<String> oilOptions;
    private GiveFlowerAdapter adapter;
    private long carId;
    /**
     * Amount used when the max label is picked, or when remainderOil already reaches it.
     */
    private int maxOil;
    private String tips;
    private List<String> tipsList;
    /**
     * Picks the socket path or the request path for sending, and static flags or preferences for
     * the tip icons.
     */
    private boolean inRoom;
    /**
     * Fields are set before showDialog because bindViews reads them when the view is built.
     */
    public static AddOilDialog newInstance(FragmentManager fragmentManager, long carId, List<String> oilList, int remaindOil,
                                           int maxOil, String tips, List<String> tipsList, boolean inRoom) {
        AddOilDialog dialog = new AddOilDialog();
        dialog.oilOptions = oilList;
        dialog.remainderOil = remaindOil;
        dialog.carId = carId;
        dialog.maxOil = maxOil;
        dialog.tips = tips;
        dialog.tipsList = tipsList;
        dialog.inRoom = inRoom;
        dialog.showDialog(fragmentManager);
        return dialog;

    }

    @Override
    public int getLayoutId() {
        return R.layout.add_oil_dialog;
    }

    /**
     * The selected state marks a chosen amount above the remaining oil; an amount equal to it
     * stays unselected.
     */
    private void updateConfirmState() {
        if (addOilCount > remainderOil) {
            confirmTv.setSelected(true);
        } else {
            confirmTv.setSelected(false);
        }
    }

    /**
     * 加油数量：从可选项中取不超过剩余油量的档位
     *
     * @return 加油数量
     */
    private String getSelectableOil() {
        // Below the smallest option the smallest is still returned. For example, remainder 5 with
        // options 10, 20, 50 gives 10, which exceeds remainderOil, so confirm starts selected. The
        // list must be non-empty and hold numeric strings.
        if (remainderOil < Integer.valueOf(oilOptions.get(0))) {
            return oilOptions.get(0);
        }

        // Looks for the neighbouring pair around remainderOil and returns the lower one. For
        // example, remainder 35 with 10, 20, 50 stops at i=1 (20 <= 35 <= 50) and returns 20.
        for (int i = 0; i < oilOptions.size() - 1; i++) {
            if (Integer.valueOf(oilOptions.get(i)) <= remainderOil &&
                    Integer.valueOf(oilOptions.get(i + 1)) >= remainderOil) {
                return oilOptions.get(i);
            }
        }

        // Reached only when remainderOil is above the largest option; for example, 60 with 10, 20,
        // 50 gives 50.
        return oilOptions.get(oilOptions.size() - 1);
    }

    private int getMaxAddOil() {
        return maxOil;
    }

    /**
     * The banner shows only while the amount exceeds the remainder; each time it is shown, the tip
     * list is reloaded and flipping restarts.
     */
    private void updateNoEnoughOilTips() {
        ViewVisibleUtils.setVisibleGone(noEnoughOilLinear, addOilCount > remainderOil);
        if (addOilCount > remainderOil) {
            autoPlayTextView.setData(tipsList);
            autoPlayTextView.startFlipping();
        }
    }

    /**
     * Handles the reply to the request sent outside a room; the sender check skips replies tagged
     * for other senders.
     */
    @Subscribe
    public void onAddOilHandlerResult(AddOilHandler.Result result) {

        if (result.isSenderEqualTo(resolveTag())) {
            handleAddOilResult(result);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers for in-room add results; onDetach removes the same listener so no callbacks
        // reach a detached dialog.
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.ADD_OIL_RESULT);
    }

    @OnClick({R.id.id_arrow_img, R.id.id_cancel, R.id.id_confirm_tv, R.id.id_linear_root, R.id.id_question_1_img,
        R.id.id_root_layout, R.id.id_question_2_img})
    public void onClick(View view) {

        int viewId = view.getId();
        switch (viewId) {
            case R.id.id_arrow_img:
                // Opening rotates the arrow from 0 to 180 degrees and closing from 180 to 360,
                // which looks the same as 0, so the next opening starts from the right angle.
                if (cardView.getVisibility() == View.VISIBLE) {
                    ViewVisibleUtils.setVisibleGone(cardView, false);
                    RepeatingAnimator animator = RepeatingAnimator.ofFloat(view, "rotation", 180, 360);
                    animator.setDuration(100);
                    animator.start();
                } else {
                    ViewVisibleUtils.setVisibleGone(cardView, true);
                    RepeatingAnimator animator = RepeatingAnimator.ofFloat(view, "rotation", 0, 180);
                    animator.setDuration(100);
                    animator.start();
                }
                break;
            case R.id.id_cancel:
                dismiss();
                break;
            case R.id.id_confirm_tv:
                if (addOilCount > remainderOil) {
                    //没余额，底部出现tips
                    updateNoEnoughOilTips();
                } else {
                    // In a room the amount goes out as a socket event and the reply comes back
                    // through onEvent; otherwise the request carries resolveTag() so
                    // onAddOilHandlerResult can match it.
                    if (inRoom) {
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.ADD_OIL_IN_ROOM, carId, addOilCount);
                    } else {
                        GameUserRequests.addOil(resolveTag(), carId, addOilCount);
                    }
                }
                break;
            case R.id.id_question_1_img:
                // Outside a room the seen flag is saved to preferences at once, hiding this icon
                // next time; in a room the socket event carries false for the first tip and true
                // for the second.
                if (!inRoom) {
                    GameUserPref.setGarageTips1("tipsFlag", true);
                }else {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.GARAGE_TIPS_RESULT, false);
                }
                ViewVisibleUtils.setVisibleGone(tipsLinear1, true);
                // Both tip bubbles show the same tips text.
                TextViewUtils.setText(tipsText1, tips);
                break;
            case  R.id.id_question_2_img:
                if (!inRoom) {
                    GameUserPref.setGarageTips2("tipsFlag", true);
                }else {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.GARAGE_TIPS_RESULT, true);
                }
                ViewVisibleUtils.setVisibleGone(tipsLinear2, true);
                TextViewUtils.setText(tipsText2, tips);
                break;
            // A tap on the content closes at most one open bubble, the first before the second,
            // and hides its icon; this branch never closes the dialog.
            case R.id.id_linear_root:
                if (tipsLinear1.getVisibility() == View.VISIBLE) {
                    ViewVisibleUtils.setVisibleGone(tipsLinear1, false);
                    ViewVisibleUtils.setVisibleGone(question1Img, false);
                    // These static flags hide the icons in later in-room dialogs, because
                    // bindViews reads them when inRoom is set.
                    SensitiveWordFilter.sensitiveEnabled = true;
                } else if (tipsLinear2.getVisibility() == View.VISIBLE) {
                    ViewVisibleUtils.setVisibleGone(tipsLinear2, false);
                    ViewVisibleUtils.setVisibleGone(question2Img, false);
                    SensitiveWordFilter.notifyEnabled = true;
                }
                break;
            // Same bubble handling as id_linear_root, but when no bubble is open the tap closes
            // the dialog.
            case R.id.id_root_layout:
                if (tipsLinear1.getVisibility() == View.VISIBLE) {
                    ViewVisibleUtils.setVisibleGone(tipsLinear1, false);
                    ViewVisibleUtils.setVisibleGone(question1Img, false);
                    SensitiveWordFilter.sensitiveEnabled = true;
                } else if (tipsLinear2.getVisibility() == View.VISIBLE) {
                    ViewVisibleUtils.setVisibleGone(tipsLinear2, false);
                    ViewVisibleUtils.setVisibleGone(question2Img, false);
                    SensitiveWordFilter.notifyEnabled = true;
                }else {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void bindViews(View view) {

        // At or above the cap the max label is shown and the cap is used; for example, remainder
        // 120 with maxOil 100 gives 100, which is affordable.
        if (remainderOil >= maxOil) {
            TextViewUtils.setText(inputNumText, ResUtils.getStringOrEmpty(R.string.string_add_oil_max));
            addOilCount = getMaxAddOil();
        } else {
            TextViewUtils.setText(inputNumText, getSelectableOil());
            addOilCount = Integer.valueOf(getSelectableOil());
        }

        updateConfirmState();

        TextViewUtils.setText(remainderOilTv,
                ResUtils.getFormattedString(R.string.string_remainder_in_oil_drum,
                        String.valueOf(remainderOil)));

        adapter = new GiveFlowerAdapter(getActivity());

        adapter.setClickListener(new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onRecyclerItemClick(RecyclerView recyclerView, View itemView, int position, AppCompatActivity parentActivity) {

                // Reads the option string stored on the item under info_tag; the max label maps to
                // maxOil and any other text is parsed as a number.
                String addOilNumStr = (String) ViewUtil.getTag(itemView, R.id.info_tag);
                ViewVisibleUtils.setVisibleGone(cardView, false);
                TextViewUtils.setText(inputNumText, addOilNumStr);

                RepeatingAnimator animator = RepeatingAnimator.ofFloat(arrowImg, "rotation", 180, 360);
                animator.setDuration(100);
                animator.start();
                if (ObjectUtils.isEqualNonNull(
                        addOilNumStr, ResUtils.getStringOrEmpty(R.string.string_add_oil_max))) {
                    addOilCount = getMaxAddOil();
                } else {
                    addOilCount = Integer.valueOf(addOilNumStr);
                }
                updateConfirmState();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);

        extendRecycleView.setLayoutManager(layoutManager);

        // Appended only after getSelectableOil has run, since Integer.valueOf would fail on this
        // label; the item click handler matches it by text instead.
        oilOptions.add(ResUtils.getStringOrEmpty(R.string.string_add_oil_max));

        adapter.setData(oilOptions);

        extendRecycleView.setAdapter(adapter);

        // Hidden, but filled with the same remaining-oil text as remainderOilTv.
        ViewVisibleUtils.setVisibleInVisible(remainderOilTv_1, false);
        TextViewUtils.setText(remainderOilTv_1, ResUtils.getFormattedString(R.string.string_remainder_in_oil_drum,
                String.valueOf(remainderOil)));

        // In a room, icon visibility follows process-wide static flags that are set when a bubble
        // closes; outside a room it follows preference flags saved when the icon is tapped.
        if (inRoom) {
            ViewVisibleUtils.setVisibleGone(question1Img, !SensitiveWordFilter.sensitiveEnabled);
            ViewVisibleUtils.setVisibleGone(question2Img, !SensitiveWordFilter.notifyEnabled);
        }else {
            ViewVisibleUtils.setVisibleGone(question1Img, !GameUserPref.isGarageTips1("tipsFlag"));
            ViewVisibleUtils.setVisibleGone(question2Img, !GameUserPref.isGarageTips2("tipsFlag"));
        }
        ViewVisibleUtils.setVisibleInVisible(tipsView, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.ADD_OIL_RESULT);
        // Also stops the banner flipping that updateNoEnoughOilTips may have started.
        autoPlayTextView.stopFlipping();
    }

    /**
     * On success, for example, result.remainderOil 80 with addOilCount 20 passes 60 on, and the
     * success dialog animates from 60 to 80. On failure the error for the code is shown and this
     * dialog stays open.
     */
    private void handleAddOilResult(AddOilHandler.Result result) {

        if (result.flag) {
            dismiss();
            AddOilSuccessDialog.newInstance(getActivity().getSupportFragmentManager(), result.carId,
                    result.totalCount, result.addOilCount, result.remainderOil - result.addOilCount,
                    result.oilCountInTank);
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    /**
     * Socket callback for in-room adds; only ADD_OIL_RESULT is handled, and its first argument
     * must be an AddOilHandler.Result.
     */
    @Override
    public void onEvent(int what, Object... objects) {
        if (what == MicoSocketManager.ADD_OIL_RESULT ) {
            handleAddOilResult((AddOilHandler.Result) objects[0]);
        }
    }
}
