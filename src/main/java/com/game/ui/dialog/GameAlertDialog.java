/*
 * Shows a centered game alert. Its message comes from a string resource, optionally under a title
 * and optionally as a one-second countdown, with cancel and confirm buttons laid side by side or
 * stacked. Callers configure it through the chained setters, then call showWithListener.
 * onCreateView measures the button texts to choose the layout, and refreshViews applies the
 * settings to the views. A button click reports DIALOG_CANCEL or DIALOG_POSITIVE with requestCode
 * and tag to the listener before dismissing, and the socket event CLOSE_GAME_ALERT can close the
 * dialog from outside.
 */
package com.game.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.logger.AppLogger;

import com.game.friends.android.R;
import com.game.ui.dialog.callback.DialogResultListener;
import com.lanvalix.common.util.DeviceUtils;
import com.lanvalix.md.base.ui.MDLayoutDialogFragment;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.micosocket.MicoSocketManager;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * 游戏提示弹窗
 */
public class GameAlertDialog extends MDLayoutDialogFragment implements MicoSocketManager.MicoSocketListener {

    // 标题
    @BindView(R.id.id_alert_dialog_title_tv)
    TextView titleTv;
    // 只有内容的提示内容
    @BindView(R.id.id_alert_dialog_content_tv)
    TextView contentOnlyTv;
    // 带标题的提示内容
    @BindView(R.id.id_alert_dialog_content_with_title_tv)
    TextView contentWithTitleTv;

    // 竖排布局
    @BindView(R.id.id_vertical_btn)
    LinearLayout verticalLinear;

    /**
     * Shown only when hideButtons is true, in place of the two regular button rows.
     */
    @BindView(R.id.id_vertical_exit_btn)
    LinearLayout verticalExitLinear;

    @BindView(R.id.id_alert_dialog_cancel_light_tv_1)
    TextView verticalCancelLightTv;
    @BindView(R.id.id_alert_dialog_confirm_light_tv_1)
    TextView verticalConfirmLightTv;
    @BindView(R.id.id_alert_dialog_cancel_tv_1)
    TextView verticalCancelTv;
    @BindView(R.id.id_alert_dialog_confirm_tv_1)
    TextView verticalConfirmTv;

    // 横排布局
    @BindView(R.id.id_horizontal_btn)
    LinearLayout horizontalLinear;

    @BindView(R.id.id_alert_dialog_cancel_light_tv)
    TextView horizontalCancelLightTv;
    @BindView(R.id.id_alert_dialog_confirm_light_tv)
    TextView horizontalConfirmLightTv;
    @BindView(R.id.id_alert_dialog_cancel_tv)
    TextView horizontalCancelTv;
    @BindView(R.id.id_alert_dialog_confirm_tv)
    TextView horizontalConfirmTv;


    // 增加退出房间按钮
    @BindView(R.id.id_exit_tv)
    TextView exitRoomTv;


    // 继续游戏按钮
    @BindView(R.id.id_continue_play_tv)
    TextView continuePlayTv;


    /**
     * 用于支持外部控制
     * 倒数计时
     */
    private long countDown = -1;
    /**
     * 默认的提示文案 string res
     */
    private int contentRes = -1;

    public static GameAlertDialog newInstance() {
        return new GameAlertDialog();
    }

    /**
     * 支持同时存在多个对话框时区分不同的 dialog
     */
    private int requestCode = -1;

    /**
     * Cleared in dismiss, onCancel and onDestroyView, so a result is delivered only by a button
     * click, which calls it before dismissing.
     */
    private DialogResultListener listener;

    /**
     * True while the message is a countdown; updateCountDown does nothing unless it is set.
     */
    private boolean countingDown = false;

    /**
     * When neither highlight flag is set, this picks which variant of each button pair shows: true
     * shows plain cancel with light confirm, and false shows the reverse.
     */
    private boolean cancelFirst = false;

    /**
     * Recomputed in onCreateView from the measured button text widths whenever buttons are shown.
     */
    private boolean useVerticalLayout = false;

    /**
     * Checked before confirmHighlighted, so it wins when both are true; it makes both light
     * variants show, while confirmHighlighted makes both plain variants show.
     */
    private boolean cancelHighlighted = false;
    private boolean confirmHighlighted = false;

    private String title;

    private String confirmText;

    private Object tag;

    /**
     * Applied through setCancelable in refreshViews, which only happens when contentRes is set.
     */
    private boolean cancelable;

    /**
     * When true, both button rows are hidden, the alternate row is shown, and onCreateView skips
     * the width measurement.
     */
    private boolean hideButtons = false;

    /**
     * Spans the window width, sizes to content height, centers the dialog and sets the dim amount
     * behind it to 0.3.
     */
    @Override
    protected void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.dimAmount = 0.3f;
    }

    /**
     * Ticks are always posted on contentOnlyTv, even when the count is drawn in
     * contentWithTitleTv, so removing them from that view stops the chain; nulling the task turns
     * later postCountDown calls into no-ops.
     */
    private void cancelCountDown() {
        if (ObjectUtils.isNotNull(contentOnlyTv) && ObjectUtils.isNotNull(countDownTask)) {
            contentOnlyTv.removeCallbacks(countDownTask);
            countDownTask = null;
        }
    }

    /**
     * Schedules one tick a second later; the tick reschedules itself while the count stays above
     * zero.
     */
    private void postCountDown() {
        if (ObjectUtils.isNotNull(contentOnlyTv) && ObjectUtils.isNotNull(countDownTask)) {
            contentOnlyTv.postDelayed(countDownTask, 1000);
        }
    }

    private void refreshViews() {

        if (contentRes == -1) {
            //  如果有外部设置提示内容的资源id，则必填，反之则什么都不会显示
            return;
        }

        setCancelable(cancelable);

        // A blank title means the plain content view shows alone; otherwise the title and the
        // titled content view show instead.
        boolean isNoTitle = ObjectUtils.isBlank(title);
        ViewVisibleUtils.setVisibleGone(contentOnlyTv, isNoTitle);
        ViewVisibleUtils.setVisibleGone(contentWithTitleTv, !isNoTitle);
        ViewVisibleUtils.setVisibleGone(titleTv, !isNoTitle);
        if (!isNoTitle) {
            // 如果有标题则用带标题的文本框显示
            TextViewUtils.setText(contentWithTitleTv, ResUtils.getStringOrEmpty(contentRes));
            TextViewUtils.setText(titleTv, title);
        }

        ViewVisibleUtils.setVisibleGone(verticalExitLinear, hideButtons);

        if (!hideButtons) {
            // 设置操作按钮布局
            if (!useVerticalLayout) {
                // 横向布局
                verticalLinear.setVisibility(View.GONE);
                horizontalLinear.setVisibility(View.VISIBLE);

                if (cancelHighlighted) {
                    // 被高亮为取消的情况
                    ViewVisibleUtils.setVisibleGone(horizontalCancelTv, false);
                    ViewVisibleUtils.setVisibleGone(horizontalCancelLightTv, true);
                    ViewVisibleUtils.setVisibleGone(horizontalConfirmTv, false);
                    ViewVisibleUtils.setVisibleGone(horizontalConfirmLightTv, true);
                } else if (confirmHighlighted) {
                    // 被高亮为确认的情况
                    ViewVisibleUtils.setVisibleGone(horizontalCancelTv, true);
                    ViewVisibleUtils.setVisibleGone(horizontalCancelLightTv, false);
                    ViewVisibleUtils.setVisibleGone(horizontalConfirmTv, true);
                    ViewVisibleUtils.setVisibleGone(horizontalConfirmLightTv, false);
                } else {
                    // 由在前或者在后控制
                    ViewVisibleUtils.setVisibleGone(horizontalCancelTv, cancelFirst);
                    ViewVisibleUtils.setVisibleGone(horizontalCancelLightTv, !cancelFirst);
                    ViewVisibleUtils.setVisibleGone(horizontalConfirmTv, !cancelFirst);
                    ViewVisibleUtils.setVisibleGone(horizontalConfirmLightTv, cancelFirst);
                }
            } else {
                // 竖向布局
                verticalLinear.setVisibility(View.VISIBLE);
                horizontalLinear.setVisibility(View.GONE);

                if (cancelHighlighted) {
                    // 被高亮为取消的情况
                    ViewVisibleUtils.setVisibleGone(verticalCancelTv, false);
                    ViewVisibleUtils.setVisibleGone(verticalCancelLightTv, true);
                    ViewVisibleUtils.setVisibleGone(verticalConfirmTv, false);
                    ViewVisibleUtils.setVisibleGone(verticalConfirmLightTv, true);
                } else if (confirmHighlighted) {
                    // 被高亮为确认的情况
                    ViewVisibleUtils.setVisibleGone(verticalCancelTv, true);
                    ViewVisibleUtils.setVisibleGone(verticalCancelLightTv, false);
                    ViewVisibleUtils.setVisibleGone(verticalConfirmTv, true);
                    ViewVisibleUtils.setVisibleGone(verticalConfirmLightTv, false);
                } else {
                    // 由在前或者在后控制
                    ViewVisibleUtils.setVisibleGone(verticalCancelTv, cancelFirst);
                    ViewVisibleUtils.setVisibleGone(verticalCancelLightTv, !cancelFirst);
                    ViewVisibleUtils.setVisibleGone(verticalConfirmTv, !cancelFirst);
                    ViewVisibleUtils.setVisibleGone(verticalConfirmLightTv, cancelFirst);
                }
            }
        } else {
            // The varargs form hides both rows at once, and the plain message is centered
            // horizontally.
            ViewVisibleUtils.setVisibleGone(false, verticalLinear, horizontalLinear);
            contentOnlyTv.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // Only a negative countDown skips the countdown. setCountDown(0) leaves 0 here, so
        // startCountDown still runs and shows 0. The no-countdown text always goes to
        // contentOnlyTv, the view shown when there is no title.
        if (countDown < 0) {
            // 不需要倒计时
            countingDown = false;
            TextViewUtils.setText(contentOnlyTv, ResUtils.getStringOrEmpty(contentRes));
        } else {
            // 需要倒数计时
            startCountDown();
        }
    }

    /**
     * contentRes must be a format string that takes the count. Example with countDown 3: the text
     * shows 3 at once, then 2, 1 and 0 at one-second steps; the tick that reaches 0 does not
     * repost.
     */
    private void startCountDown() {
        // 开始倒计时
        countingDown = true;
        // The count shows in the content view that refreshViews made visible.
        final TextView contentTv = ObjectUtils.isBlank(title) ? contentOnlyTv : contentWithTitleTv;
        countDownTask = new Runnable() {
            @Override
            public void run() {
                countDown--;
                if (countDown > 0) {
                    postCountDown();
                } else {
                    // Clamps the value so that a tick starting from 0 or less still shows 0.
                    countDown = 0;
                }
                // 更新倒计时显示
                TextViewUtils.setText(contentTv, ResUtils.getFormattedString(contentRes, countDown));
            }
        };
        // 先刷新一次UI显示
        TextViewUtils.setText(contentTv, ResUtils.getFormattedString(contentRes, countDown));
        // 倒计时任务
        postCountDown();
    }

    /**
     * The current tick; postCountDown posts whatever this field holds, so updateCountDown cancels
     * before starting a new task, keeping a single chain running.
     */
    private Runnable countDownTask;

    /**
     * The listener is cleared first so no result follows dismissal; any Throwable from stopping
     * the countdown or from the base dismiss is swallowed.
     */
    @Override
    public void dismiss() {
        try {
            listener = null;
            cancelCountDown();
            super.dismiss();
        } catch (Throwable throwable) {
        }
    }

    /**
     * A cancel reports no result, because the listener is dropped here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        listener = null;
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Registered on each view creation and removed in onDestroyView, so onEvent receives
        // CLOSE_GAME_ALERT only while the view exists.
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.CLOSE_GAME_ALERT);

        View contentView = inflater.inflate(R.layout.game_room_dialog_layout, container, false);
        ButterKnife.bind(this, contentView);
        // 自定义确定按钮
        if (ObjectUtils.isNotBlank(confirmText)) {
            TextViewUtils.setText(verticalConfirmTv, confirmText);
            TextViewUtils.setText(verticalConfirmLightTv, confirmText);
            TextViewUtils.setText(horizontalConfirmTv, confirmText);
            TextViewUtils.setText(horizontalConfirmLightTv, confirmText);
        }
        // Stacking is used when the two visible horizontal button texts plus 192 dp do not fit the
        // screen width. Example: a 1080 px screen, texts of 300 and 320 px, and 192 dp as 576 px
        // total 1196, above 1080, so the buttons stack.
        if (!hideButtons) {
            int screenWidth = DeviceUtils.getScreenWidthPixels(getActivity());
            double cancelTextWidth = 0;
            double confirmTextWidth = 0;
            // The measured pair matches what refreshViews will show: both light views when cancel
            // is highlighted, both plain views when confirm is, otherwise plain cancel with light
            // confirm or the reverse, per cancelFirst.
            if (cancelHighlighted || confirmHighlighted) {
                // 如果被高亮了，则根据高亮tv宽度进行判断
                if (cancelHighlighted) {
                    confirmTextWidth = horizontalConfirmLightTv.getPaint().measureText(horizontalConfirmLightTv.getText().toString());
                    cancelTextWidth = horizontalCancelLightTv.getPaint().measureText(horizontalCancelLightTv.getText().toString());
                } else if (confirmHighlighted) {
                    confirmTextWidth = horizontalConfirmTv.getPaint().measureText(horizontalConfirmTv.getText().toString());
                    cancelTextWidth = horizontalCancelTv.getPaint().measureText(horizontalCancelTv.getText().toString());
                }
            } else {
                // 否则就根据正在呈现的tv进行比较
                if (cancelFirst) {
                    cancelTextWidth = horizontalCancelTv.getPaint().measureText(horizontalCancelTv.getText().toString());
                    confirmTextWidth = horizontalConfirmLightTv.getPaint().measureText(horizontalConfirmLightTv.getText().toString());
                } else {
                    cancelTextWidth = horizontalCancelLightTv.getPaint().measureText(horizontalCancelLightTv.getText().toString());
                    confirmTextWidth = horizontalConfirmTv.getPaint().measureText(horizontalConfirmTv.getText().toString());
                }
            }
            AppLogger.d("screenWidth: " + screenWidth + " cancelTextWidth: " + cancelTextWidth + " confirmTextWidth: " + confirmTextWidth
                    + " other: " + DeviceUtils.dpToPx(192));
            if (screenWidth < cancelTextWidth + confirmTextWidth + DeviceUtils.dpToPx(192)) {
                // 屏幕宽度不足时，使用竖直布局
                useVerticalLayout = true;
            } else {
                useVerticalLayout = false;
            }
        }
        // 刷新显示页面
        refreshViews();

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Drops the listener and unregisters from MicoSocketManager, balancing the registration in
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        listener = null;
        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.CLOSE_GAME_ALERT);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @OnClick({
            R.id.id_alert_dialog_cancel_view_1,
            R.id.id_alert_dialog_cancel_light_tv_1,
            R.id.id_alert_dialog_confirm_light_tv_1,
            R.id.id_alert_dialog_confirm_view_1,
            R.id.id_alert_dialog_cancel_view,
            R.id.id_alert_dialog_cancel_light_tv,
            R.id.id_alert_dialog_confirm_view,
            R.id.id_alert_dialog_confirm_light_tv,
            R.id.id_continue_play_tv,
            R.id.id_exit_tv
    })
    public void onSelectGame(View view) {
        // Cancel ids and the continue view report DIALOG_CANCEL; confirm ids and the exit view
        // report DIALOG_POSITIVE, each with requestCode and tag. The listener is called before
        // dismiss because dismiss clears it.
        switch (view.getId()) {
            case R.id.id_alert_dialog_cancel_view_1:
            case R.id.id_alert_dialog_cancel_light_tv_1:
                if (ObjectUtils.isNotNull(listener)) {
                    listener.onDialogResult(requestCode, DialogWhich.DIALOG_CANCEL, tag);
                }
                dismiss();
                break;
            case R.id.id_alert_dialog_confirm_light_tv_1:
            case R.id.id_alert_dialog_confirm_view_1:
                if (ObjectUtils.isNotNull(listener)) {
                    listener.onDialogResult(requestCode, DialogWhich.DIALOG_POSITIVE, tag);
                }
                dismiss();
                break;
            case R.id.id_alert_dialog_cancel_view:
            case R.id.id_alert_dialog_cancel_light_tv:

            case R.id.id_continue_play_tv:
                if (ObjectUtils.isNotNull(listener)) {
                    listener.onDialogResult(requestCode, DialogWhich.DIALOG_CANCEL, tag);
                }
                dismiss();
                break;
            case R.id.id_alert_dialog_confirm_view:
            case R.id.id_alert_dialog_confirm_light_tv:

            case R.id.id_exit_tv:
            {
                if (ObjectUtils.isNotNull(listener)) {
                    listener.onDialogResult(requestCode, DialogWhich.DIALOG_POSITIVE, tag);
                }
                dismiss();
            }

                break;
            default:
                break;
        }
    }


    /*********************对外可调用接口块start*****************************/

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns 0 without showing anything, and the FragmentManager overload below is empty too,
        // so showWithListener reaches the base show through super.
        return 0;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
    }

    public GameAlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Required, because refreshViews returns early while it is -1; with a countdown it must be a
     * format string that takes one number.
     */
    public GameAlertDialog setContentRes(int contentRes) {
        this.contentRes = contentRes;
        return this;
    }

    public GameAlertDialog setHideButtons(boolean hideButtons) {
        this.hideButtons = hideButtons;
        return this;
    }


    /**
     * Passed back in every result; the value 10008 also makes the dialog close on
     * CLOSE_GAME_ALERT.
     */
    public GameAlertDialog setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public GameAlertDialog setCancelFirst(boolean cancelFirst) {
        this.cancelFirst = cancelFirst;
        return this;
    }

    public boolean isCountingDown() {
        return countingDown;
    }

    public GameAlertDialog setConfirmHighlighted(boolean confirmHighlighted) {
        this.confirmHighlighted = confirmHighlighted;
        return this;
    }

    /**
     * Restarts the count from a new value while the dialog is added and counting; the old tick is
     * removed first so two chains never run.
     */
    public void updateCountDown(long countDown) {
        if (!isAdded() || !countingDown) {
            // 未弹出对话框或未在倒计时时不做处理
            return;
        }
        cancelCountDown();
        this.countDown = countDown;
        startCountDown();
    }

    /**
     * Positive values mark the dialog as counting and 0 or less clears the flag, though
     * refreshViews still counts down from 0; only a negative value shows plain text.
     */
    public GameAlertDialog setCountDown(long countDown) {
        this.countDown = countDown;
        if (countDown > 0) {
            countingDown = true;
        } else {
            countingDown = false;
        }
        return this;
    }

    public GameAlertDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }


    public GameAlertDialog setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Stored until refreshViews applies it through the base setCancelable; it defaults to false.
     */
    public GameAlertDialog setCancelable2(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Returns null and shows nothing for a null manager; otherwise it stores the listener and
     * shows the dialog under the fixed tag UserFilterFragment. The listener must be passed here,
     * since nothing else assigns it.
     */
    public GameAlertDialog showWithListener(FragmentManager fragmentManager, DialogResultListener listener) {
        if (ObjectUtils.isNull(fragmentManager)) {
            return null;
        }
        this.listener = listener;
        super.show(fragmentManager, "UserFilterFragment");
        return this;
    }

    /*********************对外可调用接口块end*****************************/

    @Override
    public void onEvent(int what, Object... args) {
        // Only CLOSE_GAME_ALERT is handled, and it dismisses only a dialog whose requestCode is
        // 10008; any other dialog stays open.
        switch (what) {
            case MicoSocketManager.CLOSE_GAME_ALERT:

                if (requestCode == 10008) {
                    dismiss();
                }
                break;
        }
    }
}
