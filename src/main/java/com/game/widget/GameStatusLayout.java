/*
 * Builds a centred column of three text views (game name, countdown, invite button) and sets what
 * they show from the room's GameStatus. updateCountDownTime is the entry point for status changes.
 * It first cancels any running timer, then either starts a one-second CountDownTimer (Ready with a
 * positive count) or passes the status to loadGameFinished. loadGameFinished hides the invite
 * button once the game is Ongoing or the room is the prop guide room, and stops the countdown for
 * any state other than Ready. currentCountDownTime is shared by the timer callbacks and
 * stopCountDown, and it reads -1 whenever no timer runs.
 */
package com.game.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.model.room.GameInfo;
import com.game.model.room.GameStatus;
import com.lanvalix.data.model.GameType;

/**
 * Status strip of a game room: the game name, the start countdown while the room is Ready, and
 * the invite button while the game has not started.
 */
public class GameStatusLayout extends FrameLayout {

    private final TextView gameNameTv;
    private final TextView countDownTv;
    private final TextView inviteTv;
    /**
     * The single running timer; it is replaced on each updateCountDownTime and set to null once
     * stopped.
     */
    private CountDownTimer countDownTimer;
    /**
     * -1 means no countdown; 0 means a timer ran to its end, until the next stop resets it.
     */
    private long currentCountDownTime = -1;
    private boolean propGuideRoom;
    private boolean lorneNo;
    private long lastSeatTime;
    private String lorneNoTag;
    private GameType gameType;
    private GameSizeFrameLayout gameSizeFrameLayout;

    public GameStatusLayout(Context context) {
        this(context, null);
    }

    public GameStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        gameNameTv = new TextView(context);
        countDownTv = new TextView(context);
        inviteTv = new TextView(context);
        // Hidden until a Ready countdown starts.
        countDownTv.setVisibility(View.GONE);
        column.addView(gameNameTv);
        column.addView(countDownTv);
        column.addView(inviteTv);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void initGameInfo(GameInfo gameInfo) {
        if (gameInfo != null) {
            gameNameTv.setText(gameInfo.getGameName());
        }
    }

    public void setInviteTitle(int resId) {
        inviteTv.setText(resId);
    }

    public void setInvitationClickListener(View.OnClickListener listener) {
        inviteTv.setOnClickListener(listener);
    }

    /**
     * In the prop guide round no invitation is offered.
     */
    public void setPropGuideRoom(boolean propGuideRoom) {
        this.propGuideRoom = propGuideRoom;
        inviteTv.setVisibility(propGuideRoom ? View.GONE : View.VISIBLE);
    }

    public void setLorneNo(boolean lorneNo, long lastSeatTime, String lorneNoTag) {
        this.lorneNo = lorneNo;
        this.lastSeatTime = lastSeatTime;
        this.lorneNoTag = lorneNoTag;
    }

    public void setGameSizeFrameLayout(GameSizeFrameLayout gameSizeFrameLayout) {
        this.gameSizeFrameLayout = gameSizeFrameLayout;
    }

    public void setGamingBgView(GameType gameType) {
        this.gameType = gameType;
    }

    /**
     * Once the game has loaded, the strip shows what fits the room's state.
     */
    public void loadGameFinished(GameStatus gameStatus) {
        boolean ongoing = GameStatus.Ongoing == gameStatus;
        // The prop guide flag keeps the button hidden even before the game starts, matching
        // setPropGuideRoom.
        inviteTv.setVisibility(ongoing || propGuideRoom ? View.GONE : View.VISIBLE);
        // Ready leaves a running countdown alone, so calling this during a countdown does not
        // cancel it.
        if (GameStatus.Ready != gameStatus) {
            stopCountDown();
        }
    }

    /**
     * Seconds left before the game starts, or -1 when no countdown runs.
     */
    public long getCurrentCountDownTime() {
        return currentCountDownTime;
    }

    /**
     * Counts down the given seconds while the room is Ready; any other state stops it.
     */
    public void updateCountDownTime(long countDown, GameStatus gameStatus) {
        // Cancelling first keeps two timers from writing to countDownTv at the same time.
        stopCountDown();
        // Zero or negative seconds are handled like a non-Ready state: no timer starts and the
        // countdown stays hidden.
        if (GameStatus.Ready != gameStatus || countDown <= 0) {
            loadGameFinished(gameStatus);
            return;
        }
        currentCountDownTime = countDown;
        countDownTv.setText(String.valueOf(countDown));
        countDownTv.setVisibility(View.VISIBLE);
        // Total duration in milliseconds with a tick each second; for example, countDown 5 gives
        // 5000 ms.
        countDownTimer = new CountDownTimer(countDown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds so the display does not drop a second early: 4200 ms
                // left gives (4200+999)/1000 = 5, and 3999 ms gives 4.
                currentCountDownTime = (millisUntilFinished + 999) / 1000;
                countDownTv.setText(String.valueOf(currentCountDownTime));
            }

            @Override
            public void onFinish() {
                // 0 rather than -1 tells callers that the count reached its end instead of being
                // stopped.
                currentCountDownTime = 0;
                countDownTv.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The reset happens even when no timer was running, so the getter reads -1 after any stop.
        currentCountDownTime = -1;
        countDownTv.setVisibility(View.GONE);
    }

    /**
     * Cancels the timer so its callbacks no longer change the text views once the view is
     * released.
     */
    public void releaseView() {
        stopCountDown();
    }
}
