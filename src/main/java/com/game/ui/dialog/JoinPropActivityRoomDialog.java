/*
 * Shows a full-screen confirmation that charges a ticket price and then moves the user into a
 * PropCandyBoom game room. When the dialog is opened from a game room, confirming sends
 * PROP_TICKET_REQUEST over the socket, and onEvent receives BUY_PROP_TICKET_RESULT or
 * PROP_TICKET_BUY_CANCEL. Otherwise a tagged store request buys the ticket, and
 * onPropTicketHandlerResult follows it with a tagged chooseGameRoom request whose answer opens the
 * room. A free change skips the ticket and goes straight to chooseGameRoom. Confirm is disabled
 * and progress is shown on tap, and the ticket failure and cancel handlers turn them back.
 */
package com.game.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import app.game.net.GameRoomRequests;
import app.game.net.StoreRequests;
import app.game.download.GameErrorHandler;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.prop.PropRechargeSuccessEvent;
import com.game.net.apihandler.PropTicketHandler;
import com.game.net.handler.BuyPropTicketInGameRoomHandler;
import com.game.net.handler.GameRoomChooseHandler;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.game.ui.util.event.RechargeNotEnoughEvent;
import com.game.util.GameRoomSource;
import com.game.util.log.GameLogger;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.data.model.GameType;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.net.utils.ApiErrorHandler;

import widget.ui.view.CenterImageSpan;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * 进入道具房间时的加入提示
 */
public class JoinPropActivityRoomDialog extends MDFullScreenDialogFragment implements MicoSocketManager.MicoSocketListener {

    @BindView(R.id.id_confirm_tv)
    TextView confirmTv;
    @BindView(R.id.id_progress_view)
    ProgressBar progressBar;
    @BindView(R.id.id_consume_coins)
    TextView consumeCoinsTv;

    /**
     * Ticket price. bindViews sets it to 0 for a free change, so the labels and any later price
     * comparison use 0.
     */
    private int price;
    /**
     * Sent only with PROP_SEAT_OFF, after a socket ticket purchase succeeds.
     */
    private int gameRoomId;
    private boolean isFreeChange;//是否免费更换
    /**
     * Picks the socket ticket path on confirm. Its negation is the last argument of every
     * chooseGameRoom call.
     */
    private boolean fromGameRoom;

    /**
     * The fields are set before showDialog, so they are in place whenever the view is bound.
     */
    public static JoinPropActivityRoomDialog newInstance(FragmentManager manager, int price, int gameRoomId, boolean fromGameRoom, boolean isFreeChange) {
        JoinPropActivityRoomDialog dialog = new JoinPropActivityRoomDialog();
        dialog.price = price;
        dialog.gameRoomId = gameRoomId;
        dialog.isFreeChange = isFreeChange;
        dialog.fromGameRoom = fromGameRoom;
        dialog.showDialog(manager);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.join_prop_activity_room_dialog;
    }

    @Subscribe
    public void GameRoomChooseResult(GameRoomChooseHandler.Result result) {
        // Only answers to this dialog's own tagged chooseGameRoom request are handled.
        if (result.isSenderEqualTo(this.resolveTag())) {
            GameLogger.d("JoinPropActivityRoomDialog \u8fdb\u5165\u6e38\u620f\u623f\u95f4\u7684\u63a5\u53e3\u7684result: " + result.flag);
            if (result.flag) {
                //进入游戏房间成功
                GameLogger.d("JoinPropActivityRoomDialog \u8fdb\u5165\u9053\u5177\u623f\u95f4");
                // Success opens the room with the returned room info and the H5 flag carried in
                // the result. Success and failure both end with the dismiss below.
                GameNavigator.openGameRoomDefault(getActivity(), result.gameRoomInfo, GameRoomSource.GO_PROP_ROOM, result.isFromH5);
            } else {
                //进入游戏房间失败
                GameLogger.d("JoinPropActivityRoomDialog \u8bf7\u6c42\u8fdb\u5165\u623f\u95f4\u5931\u8d25errorCode: " + result.errorCode);
                GameErrorHandler.showErrorCode(result.errorCode);
            }
            this.dismiss();
        }
    }

    @Subscribe
    public void PropRechargeSuccessEvent(PropRechargeSuccessEvent event) {
        if (ObjectUtils.isNotNull(event)) {
            // Any recharge success retries the ticket purchase through the store path with this
            // dialog's tag, whatever fromGameRoom is, so the answer lands in
            // onPropTicketHandlerResult.
            StoreRequests.requestPropTicket(this.resolveTag(), GameType.PropCandyBoom);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Socket listeners live from attach to detach, matching the removal in onDetach.
        MicoSocketManager.getInstance()
                .addListener(this, MicoSocketManager.BUY_PROP_TICKET_RESULT)
                .addListener(this, MicoSocketManager.PROP_TICKET_BUY_CANCEL);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance()
                .removeListener(this, MicoSocketManager.BUY_PROP_TICKET_RESULT)
                .removeListener(this, MicoSocketManager.PROP_TICKET_BUY_CANCEL);
    }

    @Subscribe
    public void onPropTicketHandlerResult(PropTicketHandler.Result result) {
        // Store ticket results from other senders are ignored.
        if (result.isSenderEqualTo(this.resolveTag())) {
            if (result.flag) {
                confirmTv.setEnabled(false);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
                ViewVisibleUtils.setVisibleGone(consumeCoinsTv, true);
                // The consumed-coins label rises 20 dp while fading from full opacity to 0.3, both
                // over 1000 ms.
                ObjectAnimator ty = ObjectAnimator.ofFloat(consumeCoinsTv, "translationY", new float[]{0f, -ResUtils.dpToPxFloat(20.0F)});
                ObjectAnimator alpha = ObjectAnimator.ofFloat(consumeCoinsTv, "alpha", new float[]{1f, 0.3f});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(1000);
                animatorSet.play(ty).with(alpha);
                animatorSet.start();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });

                GameLogger.d("JoinPropActivityRoomDialog \u5f00\u59cb\u8bf7\u6c42\u8fdb\u5165\u6e38\u620f\u623f\u95f4\u7684\u63a5\u53e3");
                //请求进入游戏房间
                GameRoomRequests.chooseGameRoom(this.resolveTag(), GameType.PropCandyBoom, !fromGameRoom);
            } else {
                // On failure the API error is shown, and confirm becomes usable again while the
                // dialog stays open.
                ApiErrorHandler.showApiError(result.errorCode);
                confirmTv.setEnabled(true);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
            }
        }
    }

    /**
     * @param event 购买时金币不足的event
     */
    @Subscribe
    public void onRechargeNotEnoughEvent(RechargeNotEnoughEvent event) {
        // Re-enables confirm and hides progress so a new attempt can be made. The dialog stays
        // open.
        if (ObjectUtils.isNotNull(event)) {
            confirmTv.setEnabled(true);
            ViewVisibleUtils.setVisibleGone(progressBar, false);
        }
    }

    @OnClick({R.id.id_confirm_tv, R.id.id_cancel})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_confirm_tv:
                // Disabled before any branch runs, so on the not-enough-coins branches it stays
                // disabled until a later handler re-enables it.
                confirmTv.setEnabled(false);
                ViewVisibleUtils.setVisibleGone(progressBar, true);
                // From a game room the ticket is bought through a socket event, and the result
                // comes back through BUY_PROP_TICKET_RESULT. Otherwise it goes
                // through tagged store requests.
                if (fromGameRoom) {
                    //从游戏房间进入道具房间
                    if (SensitiveWordFilter.lastCheckedUid >= price) {
                        // false is the only argument sent with the ticket request. The outcome is
                        // handled in onEvent.
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_TICKET_REQUEST, false);
                    } else {
                        ToastUtils.showToast(R.string.string_coin_not_enough);
                        // The pay dialog flag is true on this socket branch and false on the store
                        // branch.
                        MDBasePayDialogFragment.create(getActivity().getSupportFragmentManager(), true, PaySource.PropTicket, price, false);
                    }
                } else {
                    //免费更换时不消耗金币
                    if (isFreeChange) {
                        //请求进入游戏房间
                        GameRoomRequests.chooseGameRoom(this.resolveTag(), GameType.PropCandyBoom, !fromGameRoom);
                    } else {
                        // Example: a price of 100 with a cached balance of 150 buys the ticket,
                        // while a balance of 80 shows the toast and opens the pay dialog.
                        if (MeExtendPref.getMicoCoin() >= price) {
                            StoreRequests.requestPropTicket(this.resolveTag(), GameType.PropCandyBoom);
                        } else {
                            ToastUtils.showToast(R.string.string_coin_not_enough);
                            MDBasePayDialogFragment.create(getActivity().getSupportFragmentManager(), false, PaySource.PropTicket, price, false);
                        }
                    }
                }
                break;
            case R.id.id_cancel:
                //取消
                this.dismiss();
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        // Resets confirm, progress and the label to their starting state each time the view is
        // bound.
        confirmTv.setEnabled(true);
        ViewVisibleUtils.setVisibleGone(progressBar, false);
        // Hidden until a ticket purchase succeeds, when the success handlers show and animate it.
        ViewVisibleUtils.setVisibleInVisible(consumeCoinsTv, false);
        if (isFreeChange) {
            // Example: a price of 50 with a free change becomes 0, so both texts show 0.
            price = 0;
        }
        TextViewUtils.setText(consumeCoinsTv, ResUtils.getFormattedString(R.string.string_change_room_return_coins, price + ""));

        SpannableString spanString = new SpannableString(ResUtils.getFormattedString(R.string.string_start, price + ""));
        Drawable drawable = this.getResources().getDrawable(R.drawable.ic_coin_game_room);
        drawable.setBounds(0, 0, ResUtils.dpToPx(16.0F), ResUtils.dpToPx(16.0F));
        CenterImageSpan span = new CenterImageSpan(drawable);
        // The start text must contain ***, and those three characters are replaced by the 16 dp
        // coin icon.
        int indexOfStart = spanString.toString().indexOf("***");
        spanString.setSpan(span, indexOfStart, indexOfStart + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(confirmTv, spanString);
    }

    @Override
    public void onEvent(int what, Object... args) {
        // The first argument is cast to the socket ticket result type.
        if (what == MicoSocketManager.BUY_PROP_TICKET_RESULT) {
            handleTicketResult((BuyPropTicketInGameRoomHandler.Result) args[0]);
        } else if (what == MicoSocketManager.PROP_TICKET_BUY_CANCEL) {
            // A cancelled socket purchase only restores the button, and the dialog stays open.
            confirmTv.setEnabled(true);
            ViewVisibleUtils.setVisibleGone(progressBar, false);
        }
    }

    /**
     * On success, PROP_SEAT_OFF with gameRoomId (the seat the room asked a ticket for) is sent
     * right away, and the dismiss comes only when the 1000 ms animation ends. On failure the error
     * is shown and the dialog dismisses immediately.
     */
    private void handleTicketResult(BuyPropTicketInGameRoomHandler.Result result) {
        if (result.flag) {
            //开动效
            confirmTv.setEnabled(false);
            ViewVisibleUtils.setVisibleGone(progressBar, false);
            ViewVisibleUtils.setVisibleGone(consumeCoinsTv, true);
            // Same rise-and-fade as the store path: 20 dp up, with opacity going from 1 to 0.3.
            ObjectAnimator ty = ObjectAnimator.ofFloat(consumeCoinsTv, "translationY", new float[]{0f, -ResUtils.dpToPxFloat(20.0F)});
            ObjectAnimator alpha = ObjectAnimator.ofFloat(consumeCoinsTv, "alpha", new float[]{1f, 0.3f});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(1000);
            animatorSet.play(ty).with(alpha);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dismiss();
                }
            });
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_SEAT_OFF, gameRoomId);
        } else {
            //区别errorCode弹框
            GameErrorHandler.showErrorCode(result.errorCode);
            confirmTv.setEnabled(true);
            ViewVisibleUtils.setVisibleGone(progressBar, false);
            this.dismiss();
        }
    }

}
