/*
 * Shows a player's win result, with avatar, coin count and a result sound, and can offer a
 * ten-second "play again" button that spends a prop ticket. A confirm tap sends a ticket-count
 * query over MicoSocketManager. The replies arrive in onEvent, which either plays a short
 * rise-and-fade of the cost label and then dismisses, or moves on to a ticket query, a ticket
 * request or a pay dialog. Socket listeners live from onAttach to onDetach, and whichever of
 * dismiss or onDestroy runs first releases the sound player. Closing without a replay reports one
 * of two close events, chosen by the play-again mode.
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
import com.game.util.SoundEffectPlayer;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.net.handler.PropTicketCountHandler;
import com.lanvalix.net.utils.ApiErrorHandler;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class RoomPropVictoryDialog extends MDFullScreenDialogFragment implements MicoSocketManager.MicoSocketListener {

    @BindView(R.id.id_avatar_img)
    MicoImageView avatarImg;
    @BindView(R.id.id_win_coin_num_text)
    TextView winCoinNumText;
    @BindView(R.id.id_confirm_tv)
    TextView confirmTv;
    @BindView(R.id.id_confirm_progress)
    ProgressBar progressBar;
    @BindView(R.id.id_consume_coins)
    TextView consumeCoinsTv;
    @BindView(R.id.id_dialog_close)
    FrameLayout closeDialog;

    private GameRank gameRank;
    private long winCoinCount;
    /**
     * Picks the cost path. When true, closing sends the plain close event and a finished replay
     * also posts SEAT_OFF_AFTER_PROP.
     */
    private boolean playAgainFree;
    private int soundId;
    /**
     * When false, the confirm button and countdown are never set up, so the dialog can only be
     * closed.
     */
    private boolean showPlayAgain;
    private SoundEffectPlayer soundPlayer;
    /**
     * Non-null only while the countdown runs. It is cleared on finish, on confirm and on destroy,
     * so a later cancel is skipped.
     */
    private CountDownTimer countDownTimer;

    /**
     * PROP_VICTORY_CLOSE_PAID is sent only when a replay was offered and is not free. With no
     * replay offered, or a free one, PROP_VICTORY_CLOSE is sent instead.
     */
    private void finishWithResult() {
        if (!showPlayAgain) {
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_VICTORY_CLOSE);
        } else if (playAgainFree) {
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_VICTORY_CLOSE);
        } else {
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_VICTORY_CLOSE_PAID);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Nulling the player after release stops onDestroy, which makes the same check, from
        // releasing it a second time.
        if (ObjectUtils.isNotNull(soundPlayer)) {
            soundPlayer.stopAndRelease(soundId);
            soundPlayer = null;
        }
    }

    public void startCountDown() {
        // Ten seconds to choose playing again; the dialog closes itself when the time runs out.
        countDownTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onFinish() {
                TextViewUtils.setText(confirmTv, ResUtils.getStringOrEmpty(R.string.string_play_prop_again) + " (0s)");
                // The label is pinned to 0s and the button disabled before closing, so the last
                // frame shows the timeout rather than a stale second.
                confirmTv.setEnabled(false);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
                // Cleared before finishWithResult so that onDestroy does not cancel a timer that
                // has already finished.
                countDownTimer = null;
                finishWithResult();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds come from integer division, so 9400 ms left shows "9s" and 900 ms shows
                // "0s".
                TextViewUtils.setText(confirmTv, ResUtils.getStringOrEmpty(R.string.string_play_prop_again) + " (" + millisUntilFinished / 1000 + "s)");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers for the three reply events handled in onEvent. onDetach removes the same three
        // so the shared manager keeps no reference to a detached dialog.
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.PROP_TICKET_PRICE_RESULT).addListener(this, MicoSocketManager.BUY_PROP_TICKET_RESULT).addListener(this, MicoSocketManager.PROP_TICKET_COUNT_RESULT);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a countdown that is still running, so its onFinish cannot fire after the dialog
        // is destroyed.
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (ObjectUtils.isNotNull(soundPlayer)) {
            soundPlayer.stopAndRelease(soundId);
            soundPlayer = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.PROP_TICKET_PRICE_RESULT).removeListener(this, MicoSocketManager.BUY_PROP_TICKET_RESULT).removeListener(this, MicoSocketManager.PROP_TICKET_COUNT_RESULT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_prop_victory_dialog;
    }

    @OnClick({R.id.id_dialog_close, R.id.id_confirm_tv})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_confirm_tv:
                // The close button is hidden and the spinner shown while the query is pending. The
                // failure branches in onEvent restore both.
                setCloseEnabled(false);
                ViewVisibleUtils.setVisibleGone(progressBar, true);
                // Stopping the countdown here keeps the timer from auto-closing the dialog while
                // the ticket query is pending.
                if (ObjectUtils.isNotNull(countDownTimer)) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // The dialog then waits for PROP_TICKET_COUNT_RESULT, which onEvent handles.
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.QUERY_PROP_TICKET_COUNT);
                break;
            case R.id.id_dialog_close:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    /**
     * State is assigned directly to fields rather than through arguments. The result sound is
     * loaded here and released in dismiss or on destroy.
     */
    public static RoomPropVictoryDialog newInstance(FragmentManager manager, GameRank gameRank, long winCoinCount, boolean playAgain, boolean playAgainFree) {
        RoomPropVictoryDialog fragment = new RoomPropVictoryDialog();
        fragment.gameRank = gameRank;
        fragment.winCoinCount = winCoinCount;
        fragment.showPlayAgain = playAgain;
        fragment.playAgainFree = playAgainFree;
        fragment.soundPlayer = new SoundEffectPlayer();
        if (ObjectUtils.isNotNull(fragment.soundPlayer)) {
            fragment.soundId = fragment.soundPlayer.loadSound(R.raw.game_rank_result, 1);
        }
        fragment.showDialog(manager);
        return fragment;
    }

    @Override
    public void bindViews(View root) {
        // With no rank there is nothing to show, so the dialog closes at once and still reports
        // the close event.
        if (gameRank == null) {
            finishWithResult();
            return;
        }
        // Back closes through finishWithResult so that the close event is sent. A press flagged as
        // a fast double click returns false and is left to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!ObjectUtils.isFastDoubleClick()) {
                        finishWithResult();
                        return true;
                    }
                }
                return false;
            }
        });
        if (ObjectUtils.isNotNull(gameRank.gameUserInfo))
            GameAvatarLoader.loadImage(gameRank.gameUserInfo.userAvatar, GameImageSource.MID, avatarImg);
        TextViewUtils.setText(winCoinNumText, winCoinCount + "");
        // The cost label stays hidden until a ticket reply fills it in.
        ViewVisibleUtils.setVisibleInVisible(consumeCoinsTv, false);
        if (showPlayAgain) {
            // The first label matches the timer's ten seconds until the first tick updates it.
            TextViewUtils.setText(confirmTv, ResUtils.getStringOrEmpty(R.string.string_play_prop_again) + " (10s)");
            startCountDown();
            confirmTv.setEnabled(true);
            ViewVisibleUtils.setVisibleGone(progressBar, false);
        } else {
            ViewVisibleUtils.setVisibleGone(progressBar, false);
            // With no replay offered, only the close button and the back key can end the dialog.
            ViewVisibleUtils.setVisibleGone(confirmTv, false);
        }
    }

    /**
     * Visibility and enabled state change together, so a hidden close button cannot take clicks.
     */
    private void setCloseEnabled(boolean en) {
        ViewVisibleUtils.setVisibleInVisible(closeDialog, en);
        closeDialog.setEnabled(en);
    }

    @Override
    public void onEvent(int what, Object... args) {
        // Any ticket, free or bought, lets the replay go ahead at a cost of one. For example, 0
        // free plus 2 bought gives 2 and shows a cost of "1", while 0 plus 0 falls to the ticket
        // query below.
        if (what == MicoSocketManager.PROP_TICKET_COUNT_RESULT) {
            PropTicketCountHandler.Result result = (PropTicketCountHandler.Result) args[0];
            if (result.flag) {
                if ((result.freeTicketCount + result.ticketCount) > 0) {
                    TextViewUtils.setText(consumeCoinsTv, ResUtils.getFormattedString(R.string.string_change_room_return_coins, "1"));
                    Drawable coinsGraw = ResUtils.getDrawable2(R.drawable.ic_ticket_s);
                    // A drawable passed to setCompoundDrawables needs bounds set first to be
                    // drawn; here it is a 24dp square.
                    coinsGraw.setBounds(0, 0, ResUtils.dpToPx(24), ResUtils.dpToPx(24));
                    consumeCoinsTv.setCompoundDrawables(null, null, coinsGraw, null);
                    ViewVisibleUtils.setVisibleInVisible(consumeCoinsTv, true);
                    // From here confirm stays disabled and close stays hidden, so nothing can
                    // interrupt the closing animation.
                    confirmTv.setEnabled(false);
                    ViewVisibleUtils.setVisibleGone(progressBar, false);
                    // Moves the label up 20dp and fades it to 30% opacity together, over the one
                    // second set on the AnimatorSet.
                    ObjectAnimator trans = ObjectAnimator.ofFloat(consumeCoinsTv, "translationY", 0, -ResUtils.dpToPxFloat(20));
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(consumeCoinsTv, "alpha", 1f, 0.3f);

                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(1000);
                    set.play(trans).with(alpha);
                    set.start();
                    // The dialog closes only after the animation ends. SEAT_OFF_AFTER_PROP is
                    // posted first, and only for a free replay.
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (playAgainFree)
                                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SEAT_OFF_AFTER_PROP);
                            dismiss();
                        }
                    });
                } else {
                    // The spinner stays on and close stays hidden while this follow-up request
                    // runs.
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.QUERY_PROP_TICKET);
                }
            } else {
                // A failure restores the controls so the player can retry or close, and shows the
                // server error code.
                confirmTv.setEnabled(true);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
                ApiErrorHandler.showApiError(result.errorCode);
                setCloseEnabled(true);
            }
        } else if (what == MicoSocketManager.PROP_TICKET_PRICE_RESULT) {
            PropTicketPriceHandler.Result result = (PropTicketPriceHandler.Result) args[0];
            // A null reply restores the controls without a message. A failed reply does the same
            // and also shows its error code.
            if (ObjectUtils.isNotNull(result)) {
                if (result.flag) {
                    // The cost label now holds the ticket price in place of the single ticket.
                    TextViewUtils.setText(consumeCoinsTv, ResUtils.getFormattedString(R.string.string_change_room_return_coins, result.ticketPrice + ""));
                    if (SensitiveWordFilter.lastCheckedUid >= result.ticketPrice) {
                        // The boolean sent with the request is true only for a paid replay.
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_TICKET_REQUEST, !playAgainFree);
                    } else {
                        // With too few coins a toast appears and the pay dialog opens for the
                        // ticket price, passing on the same paid-replay flag. The spinner and
                        // hidden close button are left as they are.
                        ToastUtils.showToast(R.string.string_coin_not_enough);
                        MDBasePayDialogFragment.create(getActivity().getSupportFragmentManager(), true, PaySource.PropTicket, result.ticketPrice, !playAgainFree);
                    }
                } else {
                    setCloseEnabled(true);
                    confirmTv.setEnabled(true);
                    ViewVisibleUtils.setVisibleGone(progressBar, false);
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            } else {
                setCloseEnabled(true);
                confirmTv.setEnabled(true);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
            }
        } else if (what == MicoSocketManager.BUY_PROP_TICKET_RESULT) {
            BuyPropTicketInGameRoomHandler.Result result = (BuyPropTicketInGameRoomHandler.Result) args[0];
            if (result.flag) {
                // A successful purchase plays the same rise-and-fade exit as the ticket-count
                // path, keeping whatever cost text the label already holds.
                ViewVisibleUtils.setVisibleInVisible(consumeCoinsTv, true);
                confirmTv.setEnabled(false);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
                ObjectAnimator trans = ObjectAnimator.ofFloat(consumeCoinsTv, "translationY", 0, -ResUtils.dpToPxFloat(20));
                ObjectAnimator alpha = ObjectAnimator.ofFloat(consumeCoinsTv, "alpha", 1f, 0.3f);

                AnimatorSet set = new AnimatorSet();
                set.setDuration(1000);
                set.play(trans).with(alpha);
                set.start();
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (playAgainFree)
                            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SEAT_OFF_AFTER_PROP);
                        dismiss();
                    }
                });
            } else {
                // A failed purchase only restores the controls. Unlike the other failure paths, it
                // shows no error.
                setCloseEnabled(true);
                confirmTv.setEnabled(true);
                ViewVisibleUtils.setVisibleGone(progressBar, false);
            }
        }
    }
}
