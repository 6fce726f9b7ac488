/*
 * Dialog for sprinkling lanterns, driven by Otto bus replies. bindViews builds the coin and
 * lantern image spans and requests the lantern balance; the reply supplies owned lanterns, coin
 * balance, goods id and unit price. Each count change, whether typed or made with the lessen and
 * add views, recomputes buyCount as the count minus owned lanterns, toggles confirm and shows the
 * priced buy line when lanterns are missing. Confirm sprinkles directly, buys the shortfall first
 * when coins cover it, or opens the pay dialog; the purchase reply chains into the sprinkle
 * request, whose success posts the result and closes the dialog.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import app.game.net.GameRoomRequests;
import app.game.net.InviteApi;

import com.squareup.otto.Subscribe;

import com.game.friends.android.R;
import com.game.model.room.GameRoomIdentity;
import com.game.net.apihandler.GetLanternBalanceHandler;
import com.game.net.apihandler.PurchaseLanternHandler;
import com.game.net.handler.SprinkleGiftHandler;
import com.game.ui.util.event.RechargeNotEnoughEvent;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.base.ui.event.ValueEvent;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.service.MeService;

import widget.ui.view.utils.KeyboardUtils;
import widget.ui.textview.MicoEditText;
import widget.ui.view.CenterImageSpan;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class SprinkleLanternFragment extends MDFullScreenDialogFragment {

    /**
     * Values from the last successful balance reply; they stay 0 until one arrives, and a zero
     * lanternPrice keeps count changes from enabling confirm.
     */
    private int lanternBalance;
    private int coinBalance;
    private int goodsId;
    private int lanternPrice;
    /**
     * Lanterns still to buy for the current input (count minus lanternBalance); zero or negative
     * when owned lanterns suffice. It is updated only while lanternPrice is positive.
     */
    private int buyCount;
    /**
     * Count fixed when confirm is pressed; the purchase and sprinkle replies reuse it, so later
     * edits do not alter the request in flight.
     */
    private int lanternCount;
    /**
     * Room passed to the sprinkle and pay requests.
     */
    private GameRoomIdentity roomIdentity;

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

    /**
     * Image spans built once in bindViews and reused on every redraw of the buy line.
     */
    private CenterImageSpan lanternSpan, coinSpan;


    /**
     * Renders the buy line from buyCount and lanternPrice, so both must be current; callers invoke
     * it only when buyCount is positive.
     */
    private void updateNeedLanternText() {
        String lanternStr = "" + buyCount;
        String coinStr = "" + buyCount * lanternPrice;

        // The unformatted template is read only to locate marker positions; the formatted string
        // is what gets shown.
        String oriStr = ResUtils.getStringOrEmpty(R.string.need_to_buy);
        // positions are shifted by the formatted values replacing the 4-char placeholders
        int coinEnd = oriStr.indexOf("%2$s") + lanternStr.length() - 4 + coinStr.length();
        int lanternIconStart = oriStr.indexOf("~3.*") + lanternStr.length() - 4;
        String showStr = ResUtils.getFormattedString(R.string.need_to_buy, buyCount, buyCount * lanternPrice);
        SpannableString s = new SpannableString(showStr);
        // Offsets assume one 4-character placeholder, filled by the count, before each marker.
        // With buyCount 5 and price 20, lanternStr is "5" and coinStr is "100". lanternIconStart
        // is the marker's template index minus 3. coinEnd is the %2$s index minus 3 plus 3, the
        // index just after the coin amount, where the one-character coin span goes.
        s.setSpan(lanternSpan, lanternIconStart, lanternIconStart + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(coinSpan, coinEnd, coinEnd + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        TextViewUtils.setText(needLanternNums, s);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the keyboard that bindViews opened on start.
        KeyboardUtils.hideKeyBoard(getActivity(), null);
    }

    @Subscribe
    public void onGetLanternBalanceHandler(GetLanternBalanceHandler.Result result) {
        // Bus replies reach every subscriber; the tag check keeps only replies to this dialog's
        // own requests.
        if (!result.isSenderEqualTo(resolveTag())) return;

        // A failed reply leaves the previous values in place, which are zeros on first load.
        if (result.flag) {
            TextViewUtils.setText(lanternNums, " " + result.lanternBalance);
            this.lanternBalance = result.lanternBalance;
            this.coinBalance = result.coinBalance;
            this.goodsId = result.goodsId;
            this.lanternPrice = result.lanternPrice;
        }
    }

    @Subscribe
    public void onPurchaseLanternHandler(PurchaseLanternHandler.Result result) {
        if (!result.isSenderEqualTo(resolveTag())) return;

        // Purchase success continues straight into sprinkling lanternCount; on failure the spinner
        // hides and confirm is re-enabled for a retry.
        if (result.flag) {
            GameRoomRequests.sprinkleGift(resolveTag(), roomIdentity, goodsId, lanternCount, MeService.getMeAvatar());
        } else {
            ViewVisibleUtils.setVisibleGone(progressView, false);
            confirmView.setEnabled(true);
        }
    }

    @Subscribe
    public void onRechargeNotEnoughEvent(RechargeNotEnoughEvent event) {
        //充值余额不足弹窗的各种状态的分发
        ViewVisibleUtils.setVisibleGone(progressView, false);
        // There is no sender check here, so any recharge outcome restores the controls; the toast
        // appears only when the event was not cancelled.
        confirmView.setEnabled(true);
        if (!event.cancel)
            ToastUtils.showToast(R.string.string_coin_not_enough);
    }

    @Subscribe
    public void onSprinkleGiftHandler(SprinkleGiftHandler.Result result) {
        if (!result.isSenderEqualTo(resolveTag())) return;

        // Controls are restored whatever the outcome; on success the gift id and count are posted
        // and the dialog closes.
        ViewVisibleUtils.setVisibleGone(progressView, false);
        confirmView.setEnabled(true);
        if (result.flag) {
            ValueEvent.post(result.giftId, lanternCount);
            dismiss();
        }
    }

    @OnClick({R.id.id_cancel, R.id.id_confirm, R.id.id_lessen_layout, R.id.id_add_layout})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_cancel:
                dismiss();
                break;
            case R.id.id_confirm:
                // Reads the field again rather than relying on buyCount; the spinner shows and
                // confirm stays disabled until a reply restores them.
                lanternCount = Integer.valueOf(inputNumEdit.getText().toString());
                ViewVisibleUtils.setVisibleGone(progressView, true);
                confirmView.setEnabled(false);
                // Three paths: owned lanterns suffice, so sprinkle; coins cover
                // buyCount*lanternPrice, so buy and let the purchase reply sprinkle; otherwise
                // open the pay dialog with the shortfall. For example, buyCount 3 at price 10
                // costs 30, and with coinBalance 12 the dialog is asked for 18.
                if (lanternCount > lanternBalance) {
                    if (MeExtendPref.getMicoCoin() >= buyCount * lanternPrice) {
                        InviteApi.purchaseLantern(resolveTag(), buyCount, goodsId);
                    } else {
                        MDBasePayDialogFragment.createLantern(getFragmentManager(), false, buyCount * lanternPrice - coinBalance, buyCount, goodsId, lanternCount, this, roomIdentity);
                    }
                } else
                    GameRoomRequests.sprinkleGift(resolveTag(), roomIdentity, goodsId, lanternCount, MeService.getMeAvatar());
                break;
            case R.id.id_lessen_layout:
                // Decrement never goes below 0: a blank or zero field becomes "0".
                if (ObjectUtils.isNotBlank(inputNumEdit.getText().toString()) && Integer.valueOf(inputNumEdit.getText().toString()) > 0) {
                    String iiStr = Integer.valueOf(inputNumEdit.getText().toString()) - 1 + "";
                    TextViewUtils.setText(inputNumEdit, iiStr);
                } else {
                    TextViewUtils.setText(inputNumEdit, "0");
                }
                String inputStr = inputNumEdit.getText().toString();
                // Moves the cursor to the end after the programmatic text change.
                inputNumEdit.setSelection(inputStr.length());
                // Same recompute as the text watcher: with 4 lanterns owned, a count of 7 gives
                // buyCount 3 and shows the buy line, while 3 gives -1 and hides it.
                if (ObjectUtils.isNotBlank(inputStr) && Integer.valueOf(inputStr.toString()) > 0) {
                    if (lanternPrice > 0) {
                        confirmView.setEnabled(true);
                        buyCount = Integer.valueOf(inputStr) - lanternBalance;
                        if (buyCount > 0) {
                            setNeedShowBuyVisible(true);
                            updateNeedLanternText();
                        } else {
                            setNeedShowBuyVisible(false);
                        }
                    } else {
                        confirmView.setEnabled(false);
                    }
                } else {
                    setNeedShowBuyVisible(false);
                    confirmView.setEnabled(false);
                }

                break;
            case R.id.id_add_layout:

                String iiString;
                // A blank field becomes "1"; otherwise the parsed count goes up by one.
                if (ObjectUtils.isNotBlank(inputNumEdit.getText().toString())) {
                    iiString = Integer.valueOf(inputNumEdit.getText().toString()) + 1 + "";

                    TextViewUtils.setText(inputNumEdit, iiString);
                } else {
                    TextViewUtils.setText(inputNumEdit, "1");
                }
                String input = inputNumEdit.getText().toString();
                inputNumEdit.setSelection(input.length());
                // Same recompute as after a decrement.
                if (ObjectUtils.isNotBlank(input) && Integer.valueOf(input.toString()) > 0) {
                    if (lanternPrice > 0) {
                        confirmView.setEnabled(true);
                        buyCount = Integer.valueOf(input) - lanternBalance;
                        if (buyCount > 0) {
                            setNeedShowBuyVisible(true);
                            updateNeedLanternText();
                        } else {
                            setNeedShowBuyVisible(false);
                        }
                    } else {
                        confirmView.setEnabled(false);
                    }
                } else {
                    setNeedShowBuyVisible(false);
                    confirmView.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sprinkle_lantern;
    }

    @Override
    public void bindViews(View root) {
        // The buy line starts hidden until a count needs purchases.
        setNeedShowBuyVisible(false);

        // The coin icon is bounded to a 12dp square and the lantern icon to 14dp; both spans must
        // exist before updateNeedLanternText can run.
        Drawable coinDraw = getResources().getDrawable(R.drawable.ic_coin_game_room);
        coinDraw.setBounds(0, 0, ResUtils.dpToPx(12.0F), ResUtils.dpToPx(12.0F));
        coinSpan = new CenterImageSpan(coinDraw);
        Drawable lbrawable = getResources().getDrawable(R.drawable.ic_lantern_30);
        lbrawable.setBounds(0, 0, ResUtils.dpToPx(14.0F), ResUtils.dpToPx(14.0F));
        lanternSpan = new CenterImageSpan(lbrawable);

        // The answer comes back as a GetLanternBalanceHandler.Result whose sender is matched
        // against resolveTag().
        InviteApi.getLanternBalance(resolveTag());

        inputNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parse failures, such as a number beyond int range, are swallowed, so typing
                // never crashes; confirm is then disabled.
                try {
                    // Blank or non-positive input disables confirm and hides the buy line; a
                    // positive count while the price is still 0 only disables confirm.
                    if (ObjectUtils.isNotBlank(s.toString()) && Integer.valueOf(s.toString()) > 0) {
                        if (lanternPrice > 0) {
                            confirmView.setEnabled(true);
                            buyCount = Integer.valueOf(s.toString()) - lanternBalance;
                            if (buyCount > 0) {
                                setNeedShowBuyVisible(true);
                                updateNeedLanternText();
                            } else {
                                setNeedShowBuyVisible(false);
                            }
                        } else {
                            confirmView.setEnabled(false);
                        }
                    } else {
                        setNeedShowBuyVisible(false);
                        confirmView.setEnabled(false);
                    }
                } catch (Throwable t) {
                    confirmView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Placeholder balance until the reply updates it.
        TextViewUtils.setText(lanternNums, " 0");

        // In right-to-left layouts the lessen and add views swap background drawables.
        if (ActivityUiUtils.isRtl((Context) getActivity())) {
            lessenLayout.setBackgroundResource(R.drawable.add_drawable);
            addLayout.setBackgroundResource(R.drawable.lessen_drawable);
        } else {
            lessenLayout.setBackgroundResource(R.drawable.lessen_drawable);
            addLayout.setBackgroundResource(R.drawable.add_drawable);
        }
        // Opens the keyboard on the count field; onDestroy hides it again.
        KeyboardUtils.showKeyBoardOnStart(inputNumEdit);
    }

    private void setNeedShowBuyVisible(boolean b) {
        ViewVisibleUtils.setVisibleInVisible(needShowBuy, b);
    }
}
