/*
 * Shows a one-time guide overlay in the game room: a seat guide with a countdown when the user
 * already holds a mic seat, or a timed looker hint when not. The host calls buildGuideView to hand
 * over the mic, status and user layouts and the room state; the seat guide starts either there, if
 * the view is attached, or later from onAttachedToWindow, and both paths go through
 * showSeatedGuide's checks. Whether a tip still shows is decided by the two stores
 * GameTipPointPref and GameTipPointApkPref, and showing the seat guide calls dismissTipPoint so it
 * is not repeated. When the seat guide's timer ends it hides this view and shows the mic tip;
 * releaseView cancels the timers and drops the layout references, after which buildGuideView must
 * run again.
 */
package com.game.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.lanvalix.ui.click.RecyclerClickListener;

import app.pref.GameTipPointApkPref;
import app.pref.GameTipPointPref;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * <pre>
 *  游戏房间提示布局
 *  加入房间未上麦：显示一次游戏观战弹板提示
 *  加入房间直接上麦：显示一次上麦弹板提示
 * </pre>
 */
public class GameRoomSeatGuideTipView extends FrameLayout {

    //引导布局1
    private View viewSeatGuideBg1View;
    //引导布局2
    private View viewSeatGuideBg2View;
    //上麦引导提示
    private View viewSeatGuideTipView;
    //引导倒计时
    private TextView countDownTimeTv;
    //引导文本
    private TextView seatGuideTv;

    //知道了按钮
    private View guideTipTimeGotItView;

    //倒计时器
    private CountDownTimer seatCountDownTimer;
    private LayoutInflater layoutInflater;
    //麦位布局
    private GameMicLayout gameMicLayout;
    //游戏房间状态布局
    private GameStatusLayout gameStatusLayout;
    //游戏房间用户布局
    private GameRoomUserLayout gameRoomUserLayout;

    /**
     * Pending hide action for the looker hint, kept so releaseView can remove it before it fires;
     * the runnable clears the field itself when it runs.
     */
    private Runnable lookerGuideRunnable = null;
    /**
     * When this equals allSeatUserCount the seat guide shows the seats-full text instead of the
     * waiting text.
     */
    private int maxUserLimit;
    /**
     * Set in onAttachedToWindow and never reset here; buildGuideView reads it to decide whether
     * the seat guide can start at once.
     */
    private boolean isOnAttachedToWindow = false;
    private boolean isShowGuide = false;
    /**
     * True on the first join; it raises the seat guide's start threshold from 5 to 8 and both
     * guides' durations from 5000 to 8000 ms.
     */
    private boolean isInit = false;
    private boolean isAutoMicUp;
    /**
     * Set by buildGuideView when the seat tip is still pending and the countdown is 5 or less;
     * saveRoomSeatGuideFlag consumes and resets it.
     */
    public boolean isSaveTips;

    public GameRoomSeatGuideTipView(Context context) {
        super(context);
        initView(context);
    }

    public GameRoomSeatGuideTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameRoomSeatGuideTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GameRoomSeatGuideTipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        layoutInflater = LayoutInflater.from(context);
        // Inflated without a parent and then added below as this frame's only child, so the fields
        // point at views inside that child.
        ViewGroup rootViewFrame = (ViewGroup) layoutInflater.inflate(R.layout.include_game_room_seat_guide_tip_view, null);
        viewSeatGuideBg1View = rootViewFrame.findViewById(R.id.id_game_room_seat_guide_bg_1_view);
        viewSeatGuideBg2View = rootViewFrame.findViewById(R.id.id_game_room_seat_guide_bg_2_view);
        viewSeatGuideTipView = rootViewFrame.findViewById(R.id.id_game_guide_seat_tip_view);
        countDownTimeTv = rootViewFrame.findViewById(R.id.id_guide_tip_time_tv);
        seatGuideTv = rootViewFrame.findViewById(R.id.id_seat_user_guide_tv);
        guideTipTimeGotItView = rootViewFrame.findViewById(R.id.id_guide_tip_time_got_it_tv);

        addView(rootViewFrame);
    }

    public void buildGuideView(int maxUserLimit,
                               GameMicLayout gameMicLayout,
                               boolean isDebugModel,
                               boolean isAutoMicUp,
                               boolean isInit,
                               GameStatusLayout gameStatusLayout,
                               GameRoomUserLayout gameRoomUserLayout) {
        // In debug mode nothing is stored or shown, so a later showSeatedGuide can act only on
        // layouts stored by an earlier call.
        if (isDebugModel) {
            return;
        }

        // Stored for showSeatedGuide, which onAttachedToWindow may call after this method has
        // returned.
        this.isInit = isInit;
        this.gameRoomUserLayout = gameRoomUserLayout;
        this.maxUserLimit = maxUserLimit;
        this.gameMicLayout = gameMicLayout;
        this.isAutoMicUp = isAutoMicUp;
        this.gameStatusLayout = gameStatusLayout;
        // Compared against 5 and 8 below; a value of 0 or less is taken as no countdown running.
        long currentCountDownTime = gameStatusLayout.getCurrentCountDownTime();
        boolean isMeSeated = gameRoomUserLayout.isMeSeated();
        if (isMeSeated) {
            //已上麦
            //第一次上麦课程展示
            boolean shouldShowSeatGuide = GameTipPointPref.isShowTip("GAME_GUIDE_TIP_ROOM_SEAT");
            boolean needShowMicTip = true;
            // Example with isInit false: countdown 7 starts the 5000 ms guide and leaves the mic
            // tip to its timer; countdown 3 only sets isSaveTips and shows the mic tip now;
            // countdown 0 sets isSaveTips and also starts the guide.
            if (shouldShowSeatGuide && GameTipPointApkPref.isShowTipPoint("GAME_GUIDE_TIP_ROOM_SEAT")) {
                if (currentCountDownTime <= 5) {
                    //保存提示标记
                    isSaveTips = true;
                }

                //倒计时大于5秒或未在倒计时时执行引导
                if (currentCountDownTime > 5 || currentCountDownTime <= 0) {
                    // When detached, the guide waits for onAttachedToWindow, which reruns the same
                    // checks; needShowMicTip stays true, so the mic tip shows now and the guide
                    // hides it if it starts later.
                    if (isOnAttachedToWindow) {
                        showSeatedGuide();
                        // The mic tip is shown by the timer's onFinish once the guide ends. On the first
                        // join showSeatedGuide needs more than 8 s, so for 6 to 8 it is shown here.
                        needShowMicTip = isInit && currentCountDownTime > 5 && currentCountDownTime <= 8;
                    } else {
                        isShowGuide = true;
                    }
                }
            } else {
                // The tip is no longer wanted but its point is still pending, so the point is
                // dismissed to bring the two stores into line.
                if (!GameTipPointPref.isShowTip("GAME_GUIDE_TIP_ROOM_SEAT") && GameTipPointApkPref.isShowTipPoint("GAME_GUIDE_TIP_ROOM_SEAT")) {
                    GameTipPointApkPref.dismissTipPoint("GAME_GUIDE_TIP_ROOM_SEAT");
                }
            }

            if (needShowMicTip) {
                gameMicLayout.showMicTipView(isAutoMicUp);
            }
        } else {

            //未上麦隐藏所有引导图
            ViewVisibleUtils.setVisibleGone(viewSeatGuideBg1View, false);
            ViewVisibleUtils.setVisibleGone(viewSeatGuideBg2View, false);
            ViewVisibleUtils.setVisibleGone(viewSeatGuideTipView, false);
            //观战提示
            buildGuideLookerView(maxUserLimit, isMeSeated, isInit);
        }
    }

    /**
     * 构建未上麦观战
     *
     * @param isMeSeated 是否已上麦
     * @param isInit     是否第一次加入房间
     */
    private void buildGuideLookerView(int maxUserLimit, boolean isMeSeated, boolean isInit) {
        //最大显示时间
        long countTime;

        //第一次观战课程展示，如果已经上麦不需要提示
        if (!isMeSeated && GameTipPointPref.isShowTip("GAME_GUIDE_TIP_ROOM_LOOKER")
                && GameTipPointApkPref.isShowTipPoint("GAME_GUIDE_TIP_ROOM_LOOKER")) {

            // The caller has hidden the three seat guide views, so this shows the overlay without
            // them.
            setVisibility(View.VISIBLE);

            // 8000 ms on the first join, otherwise 5000 ms, after which the runnable hides this
            // view again.
            countTime = isInit ? 8 * 1000 : 5 * 1000;
            lookerGuideRunnable = new Runnable() {
                @Override
                public void run() {
                    //结束
                    lookerGuideRunnable = null;
                    setVisibility(View.GONE);
                }
            };
            // Posted on this view, so removeCallbacks in releaseView can cancel it.
            postDelayed(lookerGuideRunnable, countTime);
        } else {
            //不再需要提示时记录点位已显示
            if (!GameTipPointPref.isShowTip("GAME_GUIDE_TIP_ROOM_LOOKER") && GameTipPointApkPref.isShowTipPoint("GAME_GUIDE_TIP_ROOM_LOOKER")) {
                GameTipPointApkPref.dismissTipPoint("GAME_GUIDE_TIP_ROOM_LOOKER");
            }

            // This goes through releaseView, which also drops the stored layouts, so no seat guide
            // can start until buildGuideView runs again.
            hideGuideView();
        }
    }

    /**
     * 隐藏游戏房间引导提示
     */
    public void hideGuideSeatTipView() {
        // Does nothing while the seat tip view is hidden, for example while only the looker hint
        // is showing.
        if (viewSeatGuideTipView.getVisibility() == VISIBLE) {
            hideGuideView();
        }
    }

    /**
     * 隐藏游戏房间引导提示控件
     */
    public void hideGuideView() {
        //关闭引导
        releaseView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets later buildGuideView calls start the guide directly; the call below covers a
        // buildGuideView that ran before attachment and does nothing if no layouts were stored.
        isOnAttachedToWindow = true;
        showSeatedGuide();
    }


    /**
     * 构建上麦引导
     */
    private void buildGuideSeatView(boolean isAutoMicUp, long countDownTime) {
        //点位已显示
        GameTipPointApkPref.dismissTipPoint("GAME_GUIDE_TIP_ROOM_SEAT");
        // The point is dismissed as soon as the guide starts, so it is not shown again even if the
        // timer is later cancelled.
        setVisibility(View.VISIBLE);
        //显示提示布局
        ViewVisibleUtils.setVisibleGone(viewSeatGuideBg1View, true);
        ViewVisibleUtils.setVisibleGone(viewSeatGuideBg2View, true);
        ViewVisibleUtils.setVisibleGone(viewSeatGuideTipView, true);

        // countDownTime here is the guide length in milliseconds, 5000 or 8000, so the text always
        // starts at 5.
        String countTime = countDownTime >= 5 ? String.valueOf(5) : String.valueOf(countDownTime);
        TextViewUtils.setText(countDownTimeTv, ResUtils.getFormattedString(R.string.string_game_guide_tip_seat_time, countTime));
        // Ticks every 1000 ms for the guide length; onFinish runs only if releaseView has not
        // cancelled the timer first.
        seatCountDownTimer = new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down and capped at 5 for display: for an 8000 ms
                // guide, 7999 ms shows 5 and 4999 ms shows 4.
                long countDownTime = millisUntilFinished / 1000;
                String text = countDownTime >= 5 ? String.valueOf(5) : String.valueOf(countDownTime);
                TextViewUtils.setText(countDownTimeTv, ResUtils.getFormattedString(R.string.string_game_guide_tip_seat_time, text));
            }

            @Override
            public void onFinish() {
                // Clearing the field lets releaseView skip a timer that has already finished.
                seatCountDownTimer = null;
                setVisibility(View.GONE);
                if (ObjectUtils.isNotNull(gameMicLayout)) {
                    //引导结束后显示提示
                    gameMicLayout.showMicTipView(isAutoMicUp);
                }
            }
        };
        seatCountDownTimer.start();
    }


    /**
     * Starts the seat guide only with both layouts stored, the user seated, this view not yet
     * visible, which keeps a second timer from starting, and both stores still wanting the tip.
     */
    private void showSeatedGuide() {
        //上麦引导
        if (ObjectUtils.isNotNull(gameStatusLayout) &&
                ObjectUtils.isNotNull(gameRoomUserLayout) &&
                gameRoomUserLayout.isMeSeated() &&
                getVisibility() != VISIBLE &&
                GameTipPointPref.isShowTip("GAME_GUIDE_TIP_ROOM_SEAT") &&
                GameTipPointApkPref.isShowTipPoint("GAME_GUIDE_TIP_ROOM_SEAT")) {

            long currentCountDownTime = gameStatusLayout.getCurrentCountDownTime();
            // Example: countdown 7 with isInit true shows no guide, while with isInit false it
            // passes the check and gets a 5000 ms guide.
            long countCountDownTime = isInit ? 8 : 5;
            if (currentCountDownTime > countCountDownTime || currentCountDownTime <= 0) {
                int currentUserCount = gameRoomUserLayout.allSeatUserCount();
                // The mic tip stays hidden while the guide is up; the timer's onFinish shows it
                // again.
                gameMicLayout.hideMicTipView(false);

                // The full text is used only when the seated count equals maxUserLimit exactly.
                int tipTextId = maxUserLimit == currentUserCount ? R.string.string_seat_guide_full_tip : R.string.string_game_guide_tip_new_waiting;
                TextViewUtils.setText(seatGuideTv, tipTextId);

                long guideTime = isInit ? 8 * 1000 : 5 * 1000;
                //执行引导操作
                buildGuideSeatView(isAutoMicUp, guideTime);
            }
        } else if (!GameTipPointPref.isShowTip("GAME_GUIDE_TIP_ROOM_SEAT") && GameTipPointApkPref.isShowTipPoint("GAME_GUIDE_TIP_ROOM_SEAT")) {
            // Reached whenever a check above fails, including a missing layout; it only brings the
            // two tip stores into line.
            GameTipPointApkPref.dismissTipPoint("GAME_GUIDE_TIP_ROOM_SEAT");
        }
    }

    /**
     * 释放
     */
    public void releaseView() {
        //释放所有相关控件
        setVisibility(View.GONE);
        // Removing the looker runnable before nulling the field stops the pending hide from firing
        // after release.
        removeCallbacks(lookerGuideRunnable);
        lookerGuideRunnable = null;
        // With these dropped, any later showSeatedGuide, for example on a reattach, does nothing
        // until buildGuideView runs again.
        gameRoomUserLayout = null;
        gameStatusLayout = null;
        gameMicLayout = null;
        // Cancelling keeps onFinish from running, so the mic tip is not shown after release.
        if (ObjectUtils.isNotNull(seatCountDownTimer)) {
            //取消上麦计时器
            seatCountDownTimer.cancel();
            seatCountDownTimer = null;
        }
    }

    public void saveRoomSeatGuideFlag() {
        // Acts on the flag set by buildGuideView: when that call saw a countdown of 5 or less
        // while the tip was pending, the point is dismissed here.
        if (isSaveTips) {
            boolean shouldShowSeatGuide = GameTipPointPref.isShowTip("GAME_GUIDE_TIP_ROOM_SEAT");
            if (shouldShowSeatGuide && GameTipPointApkPref.isShowTipPoint("GAME_GUIDE_TIP_ROOM_SEAT")) {
                //保存提示标记
                GameTipPointApkPref.dismissTipPoint("GAME_GUIDE_TIP_ROOM_SEAT");
            }
        }

        // Reset on every call, so the flag is used at most once.
        isSaveTips = false;
    }

    public void setCommonOnClickListener(RecyclerClickListener recyclerClickListener) {
        // The same listener gets clicks on the whole overlay and on the got-it view.
        setOnClickListener(recyclerClickListener);
        ViewUtil.setOnClickListener(guideTipTimeGotItView, recyclerClickListener);
    }
}
