/*
 * Makes a frame that works as a tap target and can be moved by long-press-and-drag. ACTION_DOWN
 * starts a 500 ms timer, and lifting the finger before it fires calls callOnClick. When the timer
 * fires, checkPosition decides whether the finger lies inside the box the margins describe: if so,
 * a drag starts with a 1.1 scale; if not, the gesture is cancelled. While dragging, raw screen
 * deltas are added to the start-side margin and topMargin, keeping them in [0, maxLeft) and [0,
 * maxTop). The position lives only in FrameLayout.LayoutParams margins, so the parent must supply
 * that parameter type or the casts fail.
 */
package com.game.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.util.log.GameLogger;

import com.lanvalix.md.base.ui.ActivityUiUtils;

import widget.ui.view.utils.ViewUtil;

public class GameMsgDragLayout extends FrameLayout {


    /**
     * Raw screen coordinates of the last touch. Before the drag starts, ACTION_MOVE keeps
     * overwriting them. As a result, checkPosition tests where the finger is when the timer fires,
     * and the first drag delta excludes movement made during the wait.
     */
    int lastX,lastY;
    int offsetX, offsetY;

    /**
     * Exclusive upper bounds for the start-side and top margins, equal to the screen size minus 44
     * dp. For a screen 1080 px wide at 3x density, 44 dp is 132 px and maxLeft is 948.
     */
    private int maxLeft = 0, maxTop = 0;
    private long delay = 500;
    private int hairHeight = 0;
    /**
     * Per-gesture flags, reset on every down, up and cancel. The timer sets isStartDrag when the
     * position check passes and isCancelDrag when it fails.
     */
    private boolean isStartDrag = false, isCancelDrag = false;

    public GameMsgDragLayout(Context context) {
        super(context);
        initView(context);
    }

    public GameMsgDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameMsgDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GameMsgDragLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 判断按下的位置是否落在当前view的范围内
     * @return 是否在view范围之内（没有布局参数时也返回true）
     */
    private boolean checkPosition(){
        // Margins are compared directly with raw screen coordinates, and the edges count as
        // inside. Left-to-right example: leftMargin 100, width 200, topMargin 50 and height 80
        // accept x from 100 to 300 and y from 50 to 130.
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if(ObjectUtils.isNotNull(layoutParams)){
            GameLogger.info("layoutParams.rightMargin:"+layoutParams.rightMargin+", lastX:" + lastX + ", getWidth():" + getWidth());
            GameLogger.info("layoutParams.leftMargin:"+layoutParams.leftMargin+", lastY:"+ lastY+ ", getHeight():" + getHeight()+",layoutParams.topMargin:"+layoutParams.topMargin);
            if(ActivityUiUtils.isRtl(getContext())){

                // In right-to-left layouts the box is measured from the right screen edge. Screen
                // width 1080, rightMargin 100 and view width 200 give right 980 and left 780.
                int right = ResUtils.getScreenWidth() - layoutParams.rightMargin;
                int left = right - getWidth();
                GameLogger.info("layoutParams. ResourceUtils.getScreenWidth():" + ResUtils.getScreenWidth() + ", left:" + left+", right:" + right);
                if(left > lastX || right < lastX||
                        layoutParams.topMargin + getHeight() < lastY || layoutParams.topMargin > lastY){
                    return false;
                }
            } else {
                GameLogger.info("layoutParams.leftMargin > lastX:" + (layoutParams.leftMargin > lastX) + ",  layoutParams.leftMargin + getWidth() < lastX:"+(layoutParams.leftMargin + getWidth() < lastX)+", layoutParams.topMargin + getHeight() < lastY:"+
                        (layoutParams.topMargin + getHeight() < lastY)+", layoutParams.topMargin > lastY:"+(layoutParams.topMargin > lastY));
                if( layoutParams.leftMargin > lastX || layoutParams.leftMargin + getWidth() < lastX ||
                        layoutParams.topMargin + getHeight() < lastY|| layoutParams.topMargin > lastY){
                    return false;
                }
            }

        }
        return true;
    }
    private void initView(Context context) {
        maxLeft = ResUtils.getScreenWidth()
                - ResUtils.dpToPx(44.0F);
        maxTop = ResUtils.getScreenHeight()
                - ResUtils.dpToPx(44.0F);

    }

    /**
     * Places the view with its start-side margin at maxLeft and 42 dp from the top, creating
     * WRAP_CONTENT parameters if none are set yet. Drag moves must keep that margin below maxLeft,
     * so the first moves can only go back toward the start side.
     */
    public void initPosition() {
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        if (ObjectUtils.isNull(layoutParams)) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        if(ActivityUiUtils.isRtl(getContext())){
            layoutParams.rightMargin = maxLeft;
        } else {
            layoutParams.leftMargin = maxLeft;

        }
        layoutParams.topMargin = ResUtils.dpToPx(42.0F);
        setLayoutParams(layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates stay fixed to the screen while the view moves under the finger, so the
        // deltas are not skewed by the changing margins.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isCancelDrag = false;
                isStartDrag = false;
                lastX = rawX;
                lastY = rawY;
                postDelayed(delayRunnable, delay);
                break;
            case MotionEvent.ACTION_UP:
                // A click fires only if the finger lifts before the timer runs. Once it has run,
                // either isStartDrag or isCancelDrag is true.
                if (!isCancelDrag) {
                    if(!isStartDrag){
                        callOnClick();
                    }
                }
                // 抬起时继续执行取消时的复位逻辑
            case MotionEvent.ACTION_CANCEL:
                // Removing the callback stops a pending timer from entering drag mode after the
                // finger has gone. The scale returns to 1 whether or not it was enlarged.
                removeCallbacks(delayRunnable);
                isCancelDrag = false;
                isStartDrag = false;
                ViewUtil.animateScale(GameMsgDragLayout.this, 200, 1f);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isCancelDrag) {
                    if (!isStartDrag) {
                        lastX = rawX;
                        lastY = rawY;
                        return true;
                    }

                    offsetX = rawX - lastX;
                    offsetY = rawY - lastY;
                    LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                    if(ActivityUiUtils.isRtl(getContext())){
                        // A step is applied only when both new margins stay in range; otherwise
                        // the whole step, vertical part included, is skipped. The anchor is still
                        // updated below, so the next step measures from the current finger. In
                        // right-to-left layouts a rightward move (positive offsetX) shrinks
                        // rightMargin.
                        if (layoutParams.rightMargin - offsetX >= 0 && layoutParams.rightMargin - offsetX < maxLeft && layoutParams.topMargin + offsetY >= 0 && layoutParams.topMargin + offsetY < maxTop) {
                            layoutParams.rightMargin = layoutParams.rightMargin - offsetX;
                            layoutParams.topMargin = layoutParams.topMargin + offsetY;
                            setLayoutParams(layoutParams);
                        }
                    } else {
                        if (layoutParams.leftMargin + offsetX >= 0 && layoutParams.leftMargin + offsetX < maxLeft && layoutParams.topMargin + offsetY >= 0 && layoutParams.topMargin + offsetY < maxTop) {
                            layoutParams.leftMargin = layoutParams.leftMargin + offsetX;
                            // The start margin is kept equal to leftMargin, because a start margin
                            // that has been set takes precedence over leftMargin when the layout
                            // direction is resolved.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                layoutParams.setMarginStart(layoutParams.leftMargin);
                            }
                            layoutParams.topMargin = layoutParams.topMargin + offsetY;
                            setLayoutParams(layoutParams);
                        }
                    }

                    //下次运算时，上次一的位置应该更新到这一次的位置
                    lastX = rawX;
                    lastY = rawY;
                }
                break;
        }
        // Every event is consumed, so the whole gesture stays with this view; clicks come only
        // from the explicit callOnClick.
        return true;
    }

    // 长按事件监听
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            if (checkPosition()) {
                isStartDrag = true;
                ViewUtil.animateScale(GameMsgDragLayout.this, 200, 1.1f);
            } else {
                isCancelDrag = true;
            }
        }
    };
}
