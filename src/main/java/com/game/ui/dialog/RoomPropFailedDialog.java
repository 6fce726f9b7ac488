/*
 * Shows a full-screen result card with a player's avatar, name and prize coins, and, when retry is
 * allowed, a confirm button with a 10-second countdown. Pressing confirm stops the countdown,
 * locks the close and confirm controls and sends socket events. The ticket-count, ticket-price and
 * purchase results then arrive in onEvent, which plays a short ticket animation and dismisses,
 * moves on to a ticket request or pay dialog, or unlocks the controls after a failure. Closing by
 * button, back key or countdown expiry goes through dismissWithEvent, which sends exit or stay.
 * Socket listeners live from onAttach to onDetach.
 */
package com.game.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.room.GameRank;
import com.game.net.apihandler.PropTicketPriceHandler;
import com.game.net.handler.BuyPropTicketInGameRoomHandler;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.net.handler.PropTicketCountHandler;
import com.lanvalix.net.utils.ApiErrorHandler;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class RoomPropFailedDialog extends MDFullScreenDialogFragment implements MicoSocketManager.MicoSocketListener {

    @BindView(R.id.id_avatar_img)
    MicoImageView avatarImg;
    @BindView(R.id.id_name_text)
    TextView namtText;
    @BindView(R.id.id_victory_coin_num_text)
    TextView winCoinNumText;
    @BindView(R.id.id_confirm_tv)
    TextView confirmTv;
    @BindView(R.id.id_confirm_progress)
    ProgressBar progressBar;
    @BindView(R.id.id_consume_coins)
    TextView consumeCoinsTv;
    @BindView(R.id.id_dialog_close)
    FrameLayout closeDialog;

    /**
     * Player whose avatar and name fill the card; newInstance sets it before the views are bound.
     */
    private GameRank gameRank;

    private long prizeCoins;

    /**
     * Non-null only while the retry countdown runs; it is cleared when confirm is pressed, when
     * the countdown finishes and in onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * Whether the confirm button and countdown are shown; when false the dialog offers only
     * closing, and closing always sends EVENT_ROOM_EXIT.
     */
    private boolean showRetry;
    /**
     * With retry, true makes closing exit the room instead of staying. It also gates
     * SEAT_OFF_AFTER_PROP_ALT after a ticket animation, and its negation is passed on to the
     * pay flow.
     */
    private boolean sendCloseEvent;

    @Override
    public int getLayoutId() {
        return R.layout.room_prop_fialed_dialog;
    }

    @OnClick({R.id.id_dialog_close, R.id.id_confirm_tv})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.id_confirm_tv:
                // Stopping the countdown first keeps its onFinish from dismissing the dialog while
                // the ticket query is pending.
                if (ObjectUtils.isNotNull(countDownTimer)) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Close, confirm and the spinner stay in this locked state until a failed result
                // in onEvent unlocks them or a success dismisses the dialog.
                setCloseEnabled(false);
                confirmTv.setEnabled(false);
                ViewVisibleUtils.setVisibleGone(progressBar, true);
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.QUERY_PROP_TICKET_COUNT);
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_PROP_UNAVAILABLE);
                break;
            case R.id.id_dialog_close:
                dismissWithEvent();
                break;
            default:
                break;
        }
    }

    // Tells the room whether to leave or stay, then closes the dialog
    private void dismissWithEvent() {
        // Outcomes: showRetry false sends EVENT_ROOM_EXIT whatever sendCloseEvent is; showRetry
        // true with sendCloseEvent true also exits; showRetry true with sendCloseEvent false sends
        // EVENT_ROOM_STAY.
        if (!showRetry)
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_ROOM_EXIT);
        else {
            if (sendCloseEvent)
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_ROOM_EXIT);
            else
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_ROOM_STAY);
        }

        dismiss();
    }

    /**
     * Fields are assigned before showDialog so that bindViews finds them set when the view is
     * built; the returned dialog is already being shown.
     */
    public static RoomPropFailedDialog newInstance(FragmentManager fragmentManager, GameRank gameRank, long prizeCoins, boolean showRetry, boolean sendCloseEvent) {
        RoomPropFailedDialog dialog = new RoomPropFailedDialog();
        dialog.gameRank = gameRank;
        dialog.prizeCoins = prizeCoins;
        dialog.showRetry = showRetry;
        dialog.sendCloseEvent = sendCloseEvent;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @Override
    public void bindViews(View view) {

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // A back press that ObjectUtils.isFastDoubleClick rejects is not consumed;
                    // returning false leaves it to the dialog's default key handling.
                    if (!ObjectUtils.isFastDoubleClick()) {
                        dismissWithEvent();
                        return true;
                    }
                }
                return false;
            }
        });


        // The avatar is loaded only when user info is present.
        if (ObjectUtils.isNotNull(gameRank.gameUserInfo)) {
            GameAvatarLoader.load(gameRank.gameUserInfo.userAvatar, GameImageSource.MID, avatarImg);
        }


        // Prize coins become text by plain string concatenation before being formatted into the
        // resource, so 1500 appears as "1500".
        TextViewUtils.setText(winCoinNumText, ResUtils.getFormattedString(R.string.string_win_prized, prizeCoins + ""));
        TextViewUtils.setText(namtText, gameRank.gameUserInfo.userName);


        // The ticket cost label stays hidden until a ticket-count or purchase result reveals it.
        ViewVisibleUtils.setVisibleInVisible(consumeCoinsTv, false);

        if (showRetry) {
            // The starting "(10s)" label matches the 10,000 ms countdown started next; each tick
            // then overwrites it.
            TextViewUtils.setText(confirmTv, ResUtils.getStringOrEmpty(R.string.string_play_prop_again) + " (10s)");
            startCountDown();
            confirmTv.setEnabled(true);
            ViewVisibleUtils.setVisibleGone(progressBar, false);
        } else {
            // Without retry both the confirm button and the spinner are removed, leaving only the
            // close control.
            ViewVisibleUtils.setVisibleGone(progressBar, false);
            ViewVisibleUtils.setVisibleGone(confirmTv, false);
        }
    }

    public void startCountDown() {
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division truncates, so 9,400 ms remaining shows "(9s)".
                TextViewUtils.setText(confirmTv, ResUtils.getStringOrEmpty(R.string.string_play_prop_again) + " (" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Expiry behaves like pressing close: the button is disabled, the timer reference
                // cleared, and dismissWithEvent sends exit or stay.
                TextViewUtils.setText(confirmTv, ResUtils.getStringOrEmpty(R.string.string_play_prop_again) + " (0s)");
                confirmTv.setEnabled(false);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
                countDownTimer = null;
                dismissWithEvent();
            }
        };
        countDownTimer.start();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Registering here and removing the same three event types in onDetach means onEvent
        // receives results only while the dialog is attached.
        MicoSocketManager.getInstance()
                .addListener(this, MicoSocketManager.PROP_TICKET_PRICE_RESULT)
                .addListener(this, MicoSocketManager.BUY_PROP_TICKET_RESULT)
                .addListener(this, MicoSocketManager.PROP_TICKET_COUNT_RESULT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling here stops further ticks or a late onFinish from touching the dialog after it
        // is destroyed.
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        MicoSocketManager.getInstance()
                .removeListener(this, MicoSocketManager.PROP_TICKET_PRICE_RESULT)
                .removeListener(this, MicoSocketManager.BUY_PROP_TICKET_RESULT)
                .removeListener(this, MicoSocketManager.PROP_TICKET_COUNT_RESULT);
    }

    /**
     * Each event type carries its own result object in msg[0], cast to the matching handler's
     * Result class.
     */
    @Override
    public void onEvent(int eventType, Object... msg) {
        if (eventType == MicoSocketManager.PROP_TICKET_COUNT_RESULT) {
            PropTicketCountHandler.Result result = (PropTicketCountHandler.Result) msg[0];
            if (result.flag) {
                // Free and paid tickets count together: 0 free plus 2 paid gives 2, so one ticket
                // is shown as consumed and animated, while 0 plus 0 sends QUERY_PROP_TICKET
                // instead.
                if (result.freeTicketCount + result.ticketCount > 0) {
                    TextViewUtils.setText(consumeCoinsTv, ResUtils.getFormattedString(R.string.string_change_room_return_coins, "1"));
                    // The ticket icon is sized to a 24 dp square; setCompoundDrawables uses these
                    // bounds as given.
                    Drawable drawable = ResUtils.getDrawable2(R.drawable.ic_ticket_s);
                    drawable.setBounds(0, 0, ResUtils.dpToPx(24), ResUtils.dpToPx(24));
                    consumeCoinsTv.setCompoundDrawables(null, null, drawable, null);
                    ViewVisibleUtils.setVisibleInVisible(consumeCoinsTv, true);
                    confirmTv.setEnabled(false);
                    ViewVisibleUtils.setVisibleGone(progressBar, false);

                    // The label rises 20 dp and fades from full opacity to 0.3 over 1,000 ms, with
                    // both animators running together.
                    ObjectAnimator translationY = ObjectAnimator.ofFloat(consumeCoinsTv, "translationY", 0, -ResUtils.dpToPxFloat(20));
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(consumeCoinsTv, "alpha", 1, 0.3f);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setDuration(1000);
                    animatorSet.play(translationY).with(alpha);
                    animatorSet.start();
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // The dialog is dismissed directly here, so dismissWithEvent's exit or
                            // stay event is not sent on this path.
                            if (sendCloseEvent)
                                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SEAT_OFF_AFTER_PROP_ALT);

                            dismiss();
                        }
                    });

                } else {
                    // The controls stay locked with the spinner showing after this request is
                    // sent.
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.QUERY_PROP_TICKET);
                }
            } else {
                // A failed count query unlocks confirm and close and shows the server error, so
                // the user can try again or leave.
                confirmTv.setEnabled(true);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
                ApiErrorHandler.showApiError(result.errorCode);
                setCloseEnabled(true);
            }
        } else if (eventType == MicoSocketManager.PROP_TICKET_PRICE_RESULT) {
            PropTicketPriceHandler.Result result = (PropTicketPriceHandler.Result) msg[0];
            // A null result unlocks the controls without showing any error.
            if (ObjectUtils.isNotNull(result)) {
                if (result.flag) {
                    TextViewUtils.setText(consumeCoinsTv, ResUtils.getFormattedString(R.string.string_change_room_return_coins, result.ticketPrice + ""));
                    // The request goes out only when SensitiveWordFilter.lastCheckedUid is at
                    // least the ticket price: with a price of 100, a value of 150 sends
                    // PROP_TICKET_REQUEST and leaves the controls locked, while a value of 50
                    // shows a toast and opens the pay dialog.
                    if (SensitiveWordFilter.lastCheckedUid >= result.ticketPrice) {
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_TICKET_REQUEST, !sendCloseEvent);
                    } else {
                        ToastUtils.showToast(R.string.string_coin_not_enough);
                        // The pay dialog receives the ticket price and !sendCloseEvent, the same
                        // flag sent with PROP_TICKET_REQUEST.
                        MDBasePayDialogFragment.create(getActivity().getSupportFragmentManager(),
                                true,
                                PaySource.PropTicket,
                                result.ticketPrice,
                                !sendCloseEvent);
                    }
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                    setCloseEnabled(true);
                    confirmTv.setEnabled(true);
                    ViewVisibleUtils.setVisibleGone(progressBar, false);
                }
            } else {
                setCloseEnabled(true);
                confirmTv.setEnabled(true);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
            }
        } else if (eventType == MicoSocketManager.BUY_PROP_TICKET_RESULT) {
            // A successful purchase reveals the cost label with whatever text it last received,
            // such as the price set from the price result, and runs the same rise and fade before
            // dismissing.
            BuyPropTicketInGameRoomHandler.Result result = (BuyPropTicketInGameRoomHandler.Result) msg[0];

            if (result.flag) {
                confirmTv.setEnabled(false);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
                ViewVisibleUtils.setVisibleGone(consumeCoinsTv, true);

                ObjectAnimator translationY = ObjectAnimator.ofFloat(consumeCoinsTv, "translationY", 0, -ResUtils.dpToPxFloat(20));
                ObjectAnimator alpha = ObjectAnimator.ofFloat(consumeCoinsTv, "alpha", 1, 0.3f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.setDuration(1000);
                animatorSet.play(translationY).with(alpha);
                animatorSet.start();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        if (sendCloseEvent)
                            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SEAT_OFF_AFTER_PROP_ALT);

                        dismiss();
                    }
                });

            } else {
                // A failed purchase unlocks close and confirm and hides the spinner, without an
                // error message.
                setCloseEnabled(true);
                confirmTv.setEnabled(true);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
            }
        }
    }

    /**
     * Both visibility and the enabled flag change so that the hidden close control cannot take
     * clicks.
     */
    private void setCloseEnabled(boolean enabled) {
        ViewVisibleUtils.setVisibleInVisible(closeDialog, enabled);
        closeDialog.setEnabled(enabled);
    }
}
