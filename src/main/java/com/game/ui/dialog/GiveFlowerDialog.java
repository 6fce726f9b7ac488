/*
 * Shows a full-screen dialog where the user picks or types a number of flowers to send to a target
 * user in a room, shows how many coins that amount costs after free flowers are used, and sends
 * the gift. newInstance stores the arguments and shows the dialog, then bindViews fills the preset
 * list, the free-count label and the cost, and keeps needCoins in step with the input. sendFlower
 * takes one of two routes chosen by useSocket: a socket event through MicoSocketManager, or a
 * request through GameUserRequests. The result comes back through onEvent or the Otto handler, and
 * both re-enable the confirm button and dismiss on success. guideMode adds a guide overlay, and
 * while that overlay is visible it changes what clicks do and which flag is sent with the gift.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.event.RechargeSuccessEvent;
import com.game.friends.android.R;
import com.game.model.goods.FlowerGoodsType;
import com.game.model.goods.FlowerInfoBean;
import com.game.net.apihandler.GiveFlowerHandler;
import com.game.ui.adapter.GiveFlowerAdapter;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.game.util.KeyboardHeightWatcher;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.utils.StatsLogger;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.dialog.ToastUtils;

import lib.anim.core.RepeatingAnimator;
import app.game.net.GameUserRequests;
import com.squareup.otto.Subscribe;

import java.util.List;

import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Socket events reach this dialog only between onAttach and onDetach, so results that arrive while
 * it is detached are not delivered here.
 */
public class GiveFlowerDialog extends MDFullScreenDialogFragment implements MicoSocketManager.MicoSocketListener {

    /**
     * Set only by newInstance. When true, the guide overlay is shown; while the overlay stays
     * visible, outside taps and the arrow are ignored and the gift is sent with the guide flag.
     */
    private boolean guideMode;
    @BindView(R.id.id_free_time_tv)
    TextView freeTimeTv;
    @BindView(R.id.id_input_relatve)
    RelativeLayout inputRelative;
    @BindView(R.id.id_input_num_edit)
    EditText inputNumEdit;
    @BindView(R.id.id_arrow_img)
    ImageView arrowImg;
    /**
     * Holds the preset amounts, the free counts and the unit price. bindViews reads it without a
     * null check, so newInstance must be given a non-null value.
     */
    private FlowerInfoBean flowerInfo;
    private boolean useSocket;
    /**
     * Coins that the current amount costs beyond the free flowers, or 0. It is recomputed on the
     * first bind, on each non-empty text change and on each preset pick, and sendFlower compares
     * it with the balance.
     */
    private int needCoins;
    @BindView(R.id.id_need_coins_tv)
    TextView needCoinsTv;
    @BindView(R.id.id_confirm_tv)
    TextView confirmTv;
    @BindView(R.id.id_progress_view)
    ProgressBar progressView;
    /**
     * Passed unchanged to both send routes.
     */
    private long targetUid;
    private long roomId;

    @BindView(R.id.id_card_view)
    CardView cardView;
    @BindView(R.id.id_num_recycler)
    ExtendRecyclerView extendRecycleView;
    private GiveFlowerAdapter numAdapter;

    @BindView(R.id.id_root_layout)
    RelativeLayout rootlayout;
    @BindView(R.id.id_frame_root)
    FrameLayout rootFrame;

    @BindView(R.id.id_guide_toptop_Linear)
    LinearLayout guideToptopLinear;
    @BindView(R.id.id_guide_finger_img)
    MicoImageView guideFingerImg;
    @BindView(R.id.id_close_img)
    ImageView flowerGuideCloseImg;

    @Override
    public void dismiss() {
        // In guide mode the socket manager is told the guide is gone whenever the dialog closes,
        // whatever closed it.
        if(guideMode){
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.REMOVE_FLOWER_GUIDE);
        }
        super.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and removed in onDetach, so result and resend events are handled only
        // while the dialog is attached.
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.GIVE_FLOWER_RESULT)
                .addListener(this, MicoSocketManager.SEND_FLOWER);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance().removeListener(this,MicoSocketManager.GIVE_FLOWER_RESULT)
                .removeListener(this, MicoSocketManager.SEND_FLOWER);
    }

    @Subscribe
    public void onGiveFlowerHandlerResult(GiveFlowerHandler.Result result) {
        // Only results whose sender matches this dialog's tag are handled, so results for other
        // requests on the same bus are ignored.
        if (result.isSenderEqualTo(resolveTag())) {
            confirmTv.setEnabled(true);
            ViewVisibleUtils.setVisibleGone(progressView, false);
            // The button and spinner that sendFlower changed are restored first. Then success
            // closes the dialog and failure shows the error for the code.
            if (result.flag) {
                this.dismiss();
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Subscribe
    public void onRechargeSuccessEvent(RechargeSuccessEvent event){
        // A recharge for flower goods retries the send, so once the missing coins are bought the
        // gift goes out without another tap.
        if(ObjectUtils.isNotNull(event)){
            if(event.extendInfo instanceof FlowerGoodsType){
               sendFlower();
            }
        }
    }

    @OnClick({R.id.id_root_layout, R.id.id_cancel, R.id.id_confirm_tv, R.id.id_close_img, R.id.id_arrow_img})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_root_layout:
            case R.id.id_cancel:
                // In guide mode, while the overlay is visible, tapping outside or cancel does
                // nothing, which keeps the user on the guided step.
                if(!guideMode || (guideToptopLinear.getVisibility()!=View.VISIBLE)) {
                    this.dismiss();
                }
                break;
            case R.id.id_confirm_tv:
                KeyboardUtils.hideKeyBoard(getActivity(), inputNumEdit);
                sendFlower();
                break;
            case R.id.id_arrow_img:
                if(guideMode && (guideToptopLinear.getVisibility() == View.VISIBLE )){
                    return;
                }
                // Toggles the preset list and turns the arrow half a turn: 0 to 180 when opening
                // and 180 to 360 when closing. A full cycle therefore ends at the starting angle.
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
            case R.id.id_close_img:
                // Closing the guide is reported by socket or by a room status request, matching
                // the route used for sending. Then all three guide views are hidden.
                if(useSocket){
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.REPORT_FLOWER_GUIDE_REQUEST);
                }else{
                    GameUserRequests.requestRoomStatus(resolveTag());
                }
                ViewVisibleUtils.setVisibleGone(false, guideToptopLinear, guideFingerImg, flowerGuideCloseImg);
                break;
        }
    }

    private void sendFlower() {
        StatsLogger.logEvent("click_flower_send");

        if (useSocket) {
            if (SensitiveWordFilter.lastCheckedUid >= needCoins) {
                // Once the check passes, the button is disabled and the spinner shown until
                // onEvent gets a result. The last argument is true only when guide mode is on and
                // the overlay is still visible.
                confirmTv.setEnabled(false);
                ViewVisibleUtils.setVisibleGone(progressView, true);
                // Expects a numeric amount in the field. The confirm button is kept disabled while
                // the field is empty or zero.
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.GIVE_FLOWER, targetUid, roomId, Integer.valueOf(inputNumEdit.getText().toString()), FlowerGoodsType.SUNFLOWER.value(),
                        (guideToptopLinear.getVisibility() != View.VISIBLE || !guideMode) ? false : true);
            } else {
                // Otherwise a pay dialog for flower goods opens with the difference between
                // needCoins and flowerInfo.getCoins(). After a successful recharge,
                // onRechargeSuccessEvent calls this method again.
                ToastUtils.showToast(R.string.string_coin_not_enough);
                MDBasePayDialogFragment.createFlower(getActivity().getSupportFragmentManager(), true, needCoins - flowerInfo.getCoins(), FlowerGoodsType.SUNFLOWER);
            }
        } else {
            // Same flow on the request route, checked against the stored coin balance. The result
            // comes back through onGiveFlowerHandlerResult under this dialog's tag.
            if (MeExtendPref.getMicoCoin() >= needCoins) {
                confirmTv.setEnabled(false);
                ViewVisibleUtils.setVisibleGone(progressView, true);
                GameUserRequests.giveFlower(resolveTag(), targetUid, roomId, Integer.valueOf(inputNumEdit.getText().toString()), FlowerGoodsType.SUNFLOWER,
                        ((guideToptopLinear.getVisibility() == View.VISIBLE ) && guideMode) );
            } else {
                ToastUtils.showToast(R.string.string_coin_not_enough);
                MDBasePayDialogFragment.createFlower(getActivity().getSupportFragmentManager(), false, needCoins - flowerInfo.getCoins(), FlowerGoodsType.SUNFLOWER);
            }
        }
    }


    /**
     * The fields are assigned before showDialog is called, so bindViews can read them.
     */
    public static GiveFlowerDialog newInstance(FragmentManager fragmentManager, FlowerInfoBean flowerInfo, boolean useSocket, long targetUid, long roomId,boolean guideMode) {
        GiveFlowerDialog dialog = new GiveFlowerDialog();
        dialog.flowerInfo = flowerInfo;
        dialog.useSocket = useSocket;
        dialog.targetUid = targetUid;
        dialog.roomId = roomId;
        dialog.guideMode = guideMode;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @Override
    public void bindViews(View view) {
        // Back closes through dismiss, so the guide-removal event in dismiss also fires. A fast
        // repeated back press is not consumed and falls through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (!ObjectUtils.isFastDoubleClick())) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        // Lift the dialog content above the soft keyboard while it is shown
        KeyboardHeightWatcher.attach(rootlayout, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int height) {
                // Animating from 0 to 0 puts the content back at its resting position.
                RepeatingAnimator animator = RepeatingAnimator.ofFloat(rootFrame, "translationY", 0, 0);
                animator.setDuration(100);
                animator.start();
            }

            @Override
            public void onKeyboardShown(int height) {
                // Shifts the content up by the keyboard height minus the gap below a 330 dp block
                // centred on the screen. For example, with a 2000 px screen, 330 dp equal to 990
                // px and an 800 px keyboard, the gap is (2000-990)/2 = 505 and the shift is
                // -(800-505) = -295 px.
                RepeatingAnimator animator = RepeatingAnimator.ofFloat(rootFrame, "translationY", 0, -(height-((ResUtils.getScreenHeight()-ResUtils.dpToPx(330))/2)));
                animator.setDuration(100);
                animator.start();
            }
        });
        KeyboardUtils.hideKeyBoard(getActivity(), inputNumEdit);

        // The free count is owned flowers plus system-free ones, and the label shows only when
        // that sum is positive.
        ViewVisibleUtils.setVisibleGone(freeTimeTv, (flowerInfo.getOwnFlowerCount() + flowerInfo.getSysFreeFlowerCount()) > 0);
        if ((flowerInfo.getOwnFlowerCount() + flowerInfo.getSysFreeFlowerCount()) > 0) {
            TextViewUtils.setText(freeTimeTv, ResUtils.getFormattedString(R.string.string_free_time, (flowerInfo.getOwnFlowerCount() + flowerInfo.getSysFreeFlowerCount()) + ""));
        }
        // The field starts at the preset at index 1, so the list needs at least two entries.
        TextViewUtils.setText(inputNumEdit, flowerInfo.getFlowerList().get(1) + "");
        // Only flowers beyond the free ones cost coins. For example, 10 flowers with 3 free at a
        // unit price of 5 cost (10-3)*5 = 35, while 2 flowers with 3 free cost 0.
        if ((Integer.valueOf(inputNumEdit.getText().toString()) - (flowerInfo.getOwnFlowerCount() + flowerInfo.getSysFreeFlowerCount())) > 0) {
            needCoins = (Integer.valueOf(inputNumEdit.getText().toString()) - (flowerInfo.getOwnFlowerCount() + flowerInfo.getSysFreeFlowerCount())) * flowerInfo.getFlowerUnitPrice();
            TextViewUtils.setText(needCoinsTv, ResUtils.getFormattedString(R.string.string_flower_need_coin, needCoins + ""));
        } else {
            TextViewUtils.setText(needCoinsTv, ResUtils.getFormattedString(R.string.string_flower_need_coin, "0"));
            needCoins = 0;
        }
        confirmTv.setEnabled(Integer.valueOf(inputNumEdit.getText().toString()) > 0);

        inputNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On empty text the button is disabled and the label shows 0, and needCoins is
                // left as it was.
                if (s.toString().length() > 0) {
                    confirmTv.setEnabled(Integer.valueOf(s.toString()) > 0);
                    if ((Integer.valueOf(inputNumEdit.getText().toString()) - (flowerInfo.getOwnFlowerCount() + flowerInfo.getSysFreeFlowerCount())) > 0) {
                        needCoins = (Integer.valueOf(s.toString()) - (flowerInfo.getOwnFlowerCount() + flowerInfo.getSysFreeFlowerCount())) * flowerInfo.getFlowerUnitPrice();
                        TextViewUtils.setText(needCoinsTv, ResUtils.getFormattedString(R.string.string_flower_need_coin, needCoins + ""));
                    } else {
                        needCoins = 0;
                        TextViewUtils.setText(needCoinsTv, ResUtils.getFormattedString(R.string.string_flower_need_coin, "0"));
                    }
                } else {
                    confirmTv.setEnabled(false);
                    TextViewUtils.setText(needCoinsTv, ResUtils.getFormattedString(R.string.string_flower_need_coin, "0"));
                }
            }

            @Override
            public void afterTextChanged(Editable edit) {

            }
        });

        numAdapter = new GiveFlowerAdapter(getActivity());
        numAdapter.setClickListener(new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onRecyclerItemClick(RecyclerView recyclerView, View view, int itemPosition, AppCompatActivity activity) {
                // Each item carries its amount as a string tag under R.id.info_tag, and picking
                // any item closes the list.
                String tag = (String) ViewUtil.getTag(view, R.id.info_tag);
                ViewVisibleUtils.setVisibleGone(cardView, false);
                // The last item lets the user type a custom amount
                if (ObjectUtils.isEqualNonNull(tag, ResUtils.getStringOrEmpty(R.string.string_custom))) {
                    KeyboardUtils.showKeyBoardOnStart(inputNumEdit);
                    inputNumEdit.setEnabled(true);
                    SpannableString ss = new SpannableString(ResUtils.getStringOrEmpty(R.string.string_input_flower_num_tips));
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
                    ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inputNumEdit.setHint(ss);
                    TextViewUtils.setText(inputNumEdit, "");
                    inputNumEdit.setSelection(inputNumEdit.getText().length());
                    ViewVisibleUtils.setVisibleGone(arrowImg, false);
                } else {
                    // A preset sets the field and computes the cost from the tag in the same way
                    // as the first bind.
                    TextViewUtils.setText(inputNumEdit, tag);
                    if ((Integer.valueOf(tag) - (flowerInfo.getOwnFlowerCount() + flowerInfo.getSysFreeFlowerCount())) > 0) {
                        needCoins = (Integer.valueOf(tag) - (flowerInfo.getOwnFlowerCount() + flowerInfo.getSysFreeFlowerCount())) * flowerInfo.getFlowerUnitPrice();
                        TextViewUtils.setText(needCoinsTv, ResUtils.getFormattedString(R.string.string_flower_need_coin, needCoins + ""));
                    } else {
                        TextViewUtils.setText(needCoinsTv, ResUtils.getFormattedString(R.string.string_flower_need_coin, "0"));
                        needCoins = 0;
                    }
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        extendRecycleView.setLayoutManager(manager);
        List<String> flowerList = flowerInfo.getFlowerList();
        // The custom entry is appended to the list that flowerInfo returns, so it is the last item
        // shown.
        flowerList.add(ResUtils.getStringOrEmpty(R.string.string_custom));
        numAdapter.setData(flowerList);
        extendRecycleView.setAdapter(numAdapter);

        // The guide views and the finger image are shown only in guide mode.
        if(guideMode){
            ViewVisibleUtils.setVisibleGone(true, guideToptopLinear, guideFingerImg, flowerGuideCloseImg);
            ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger, guideFingerImg);
        }else{
            ViewVisibleUtils.setVisibleGone(false, guideToptopLinear, guideFingerImg, flowerGuideCloseImg);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.give_flower_dialog;
    }

    @Override
    public void onEvent(int what, Object... obj) {
        // Handles the socket result the same way as onGiveFlowerHandlerResult but without a tag
        // check. obj[0] must be a GiveFlowerHandler.Result.
        if (what == MicoSocketManager.GIVE_FLOWER_RESULT) {
            GiveFlowerHandler.Result result = (GiveFlowerHandler.Result) obj[0];
            confirmTv.setEnabled(true);
            ViewVisibleUtils.setVisibleGone(progressView, false);
            if (result.flag) {
                this.dismiss();
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        } else if (what == MicoSocketManager.SEND_FLOWER) {
            sendFlower();
        }
    }
}
