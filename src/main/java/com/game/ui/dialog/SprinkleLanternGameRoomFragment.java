/*
 * Room variant of the lantern sprinkle dialog that communicates through MicoSocketManager events.
 * It subscribes to four result events in onAttach and removes them in onDetach; bindViews disables
 * confirm and sends the balance request. The balance result fills price, balances and goods id,
 * then setCount re-evaluates the current count. Confirm sprinkles, buys the shortfall first, or
 * opens the room pay dialog. Result events restore the spinner and confirm, or on sprinkle success
 * post the outcome and dismiss.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.fragment.app.FragmentManager;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.room.GameRoomIdentity;
import com.game.net.apihandler.GetLanternBalanceHandler;
import com.game.net.handler.SprinkleGiftHandler;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.base.ui.event.ValueEvent;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;

import widget.ui.textview.MicoEditText;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class SprinkleLanternGameRoomFragment extends MDFullScreenDialogFragment implements MicoSocketManager.MicoSocketListener {

    /**
     * Filled by the balance reply; until it arrives lanternPrice is 0 and confirm stays disabled.
     */
    private int lanternBalance;
    private int coinBalance;
    private int goodsId;
    private int lanternPrice;
    /**
     * Count taken at confirm and posted with the sprinkle result.
     */
    private int lanternCount;
    private GameRoomIdentity roomIdentity;

    /**
     * Stores the room before showing the dialog; every purchase and sprinkle request carries it.
     */
    public static SprinkleLanternGameRoomFragment newInstance(FragmentManager fragmentManager, GameRoomIdentity roomIdentity) {
        SprinkleLanternGameRoomFragment fragment = new SprinkleLanternGameRoomFragment();
        fragment.roomIdentity = roomIdentity;
        fragment.showDialog(fragmentManager);
        return fragment;
    }

    @BindView(R.id.id_lantern_nums)
    TextView lanternNums;
    @BindView(R.id.id_input_lantern_nums)
    MicoEditText inputNumEdit;
    @BindView(R.id.id_lessen_layout)
    FrameLayout lessenLayout;
    @BindView(R.id.id_add_layout)
    FrameLayout addLayout;
    @BindView(R.id.id_need_lantern_nums)
    TextView needLanternNums;
    @BindView(R.id.id_confirm)
    TextView confirmView;
    @BindView(R.id.id_progress)
    ProgressBar progressView;
    @BindView(R.id.id_need_show_buy)
    LinearLayout needShowBuy;

    @OnClick({R.id.id_cancel, R.id.id_confirm, R.id.id_lessen_layout, R.id.id_add_layout})
    public void onclick(View view) {
        int id = view.getId();
        if (id == R.id.id_cancel) {
            dismiss();
        } else if (id == R.id.id_confirm) {
            // A non-positive count or a missing price returns before the spinner shows, so the
            // controls stay as they are.
            lanternCount = readCount();
            if (lanternCount <= 0 || lanternPrice <= 0) {
                return;
            }
            ViewVisibleUtils.setVisibleGone(progressView, true);
            confirmView.setEnabled(false);
            // Example: 7 requested with 4 owned gives buyCount 3; at price 10 that costs 30, and
            // if the room pay dialog is needed it is asked for 30 minus coinBalance.
            int buyCount = lanternCount - lanternBalance;
            if (buyCount > 0) {
                // In a room the coin balance is the one the room keeps; when it falls short the
                // room's pay dialog buys the lanterns and then sprinkles them.
                if (SensitiveWordFilter.lastCheckedUid >= buyCount * lanternPrice) {
                    // The purchase request carries lanternCount along with buyCount.
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PURCHASE_LANTERN_REQUEST, buyCount, goodsId, roomIdentity, lanternCount);
                } else {
                    MDBasePayDialogFragment.createLantern(getFragmentManager(), true, buyCount * lanternPrice - coinBalance, buyCount, goodsId, lanternCount, this, roomIdentity);
                }
            } else {
                // Enough lanterns are owned, so sprinkle without buying.
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SPRINKLE_GIFT_REQUEST, roomIdentity, goodsId, lanternCount, MeService.getMeAvatar());
            }
        } else if (id == R.id.id_lessen_layout) {
            // Decrement floors at 0; both buttons go through setCount, so confirm and the buy row
            // follow the new count.
            setCount(Math.max(readCount() - 1, 0));
        } else if (id == R.id.id_add_layout) {
            setCount(readCount() + 1);
        }
    }

    /**
     * Trims the text; blank, non-numeric or out-of-range text reads as 0, which confirm and
     * setCount treat as nothing chosen.
     */
    private int readCount() {
        try {
            return Integer.valueOf(inputNumEdit.getText().toString().trim());
        } catch (Throwable t) {
            return 0;
        }
    }

    /**
     * Shows the count and whether lanterns must be bought for it; confirm needs a positive count
     * and a known price.
     */
    private void setCount(int count) {
        // Example: 4 owned, price 10, count 7 enables confirm, shows the buy row and puts 3 in
        // needLanternNums; count 2 puts 0 there and hides the row.
        TextViewUtils.setText(inputNumEdit, String.valueOf(count));
        inputNumEdit.setSelection(inputNumEdit.getText().length());
        confirmView.setEnabled(count > 0 && lanternPrice > 0);
        int buyCount = count - lanternBalance;
        ViewVisibleUtils.setVisibleInVisible(needShowBuy, lanternPrice > 0 && buyCount > 0);
        TextViewUtils.setText(needLanternNums, String.valueOf(Math.max(buyCount, 0)));
    }

    @Override
    public void onEvent(int what, Object... args) {
        // args[0] is cast to the result type that matches each event code; a null result is
        // ignored after the cast.
        if (what == MicoSocketManager.LANTERN_BALANCE_RESULT) {
            GetLanternBalanceHandler.Result result = (GetLanternBalanceHandler.Result) args[0];
            if (ObjectUtils.isNotNull(result) && result.flag) {
                lanternBalance = result.lanternBalance;
                coinBalance = result.coinBalance;
                goodsId = result.goodsId;
                lanternPrice = result.lanternPrice;
                TextViewUtils.setText(lanternNums, " " + lanternBalance);
                // Re-applies the current field value so a count entered before the reply gets the
                // right confirm state.
                setCount(readCount());
            }
        } else if (what == MicoSocketManager.SPRINKLE_LANTERN_RESULT) {
            SprinkleGiftHandler.Result result = (SprinkleGiftHandler.Result) args[0];
            // Controls come back whatever the sprinkle outcome.
            ViewVisibleUtils.setVisibleGone(progressView, false);
            confirmView.setEnabled(true);
            if (ObjectUtils.isNotNull(result) && result.flag) {
                ValueEvent.post(result.giftId, lanternCount);
                dismiss();
            }
        } else if (what == MicoSocketManager.PURCHASE_LANTERN_FAILED) {
            ViewVisibleUtils.setVisibleGone(progressView, false);
            confirmView.setEnabled(true);
        } else if (what == MicoSocketManager.LANTERN_RECHARGE_RESULT) {
            // Same meaning as the recharge event outside a room: false means coins stayed short.
            ViewVisibleUtils.setVisibleGone(progressView, false);
            confirmView.setEnabled(true);
            if (!(Boolean) args[0]) {
                ToastUtils.showToast(R.string.string_coin_not_enough);
            }
        }
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        // Registered on attach and removed on detach, so results reach the fragment only while it
        // is attached.
        MicoSocketManager.getInstance()
                .addListener(this, MicoSocketManager.LANTERN_BALANCE_RESULT)
                .addListener(this, MicoSocketManager.SPRINKLE_LANTERN_RESULT)
                .addListener(this, MicoSocketManager.PURCHASE_LANTERN_FAILED)
                .addListener(this, MicoSocketManager.LANTERN_RECHARGE_RESULT);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance()
                .removeListener(this, MicoSocketManager.LANTERN_BALANCE_RESULT)
                .removeListener(this, MicoSocketManager.SPRINKLE_LANTERN_RESULT)
                .removeListener(this, MicoSocketManager.PURCHASE_LANTERN_FAILED)
                .removeListener(this, MicoSocketManager.LANTERN_RECHARGE_RESULT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sprinkle_lantern;
    }

    @Override
    public void bindViews(View root) {
        ViewVisibleUtils.setVisibleInVisible(needShowBuy, false);
        TextViewUtils.setText(lanternNums, " 0");
        // Confirm stays off until the balance result supplies a price.
        confirmView.setEnabled(false);
        // The room answers with LANTERN_BALANCE_RESULT.
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LANTERN_BALANCE_REQUEST);
    }
}
