/*
 * Full-screen dialog offering to leave the room with a prop ticket refund or to switch to another
 * room. Leaving sends PROP_TICKET_REFUND and waits for EVENT_RETURN_PROP_TICKET, listened for
 * while attached; a success plays a one-second rise-and-fade on the return label and then
 * dismisses and sends PROP_ACTIVITY_LINK, while a failure re-enables the leave button and shows
 * the API error. Changing room sends CHANGE_ROOM_FINISH_NOTICE and closes at once.
 */
package com.game.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.net.handler.ReturnPropTicketHandler;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.BaseResult;

import widget.ui.view.utils.ViewVisibleUtils;

public class PropChangeGameRoomDialog extends MDFullScreenDialogFragment implements MicoSocketManager.MicoSocketListener {

    @BindView(R.id.id_leave_room_progress)
    ProgressBar leaveRoomProgress;
    @BindView(R.id.id_change_room_progress)
    ProgressBar changeRoomProgress;

    @BindView(R.id.id_leave_room_tv)
    TextView leaveRoomTv;
    @BindView(R.id.id_change_room_tv)
    TextView changeRoomTv;

    @BindView(R.id.id_return_coins)
    TextView returnCoinsTv;

    /**
     * Shows the dialog before returning; no arguments are kept on the fragment.
     */
    public static PropChangeGameRoomDialog newInstance(FragmentManager manager, int intercooltag) {
        PropChangeGameRoomDialog fragment = new PropChangeGameRoomDialog();

        fragment.showDialog(manager);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.EVENT_RETURN_PROP_TICKET);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.EVENT_RETURN_PROP_TICKET);
    }

    @OnClick({R.id.id_leave_room_tv, R.id.id_change_room_tv})
    public void onclick(View view) {

        switch (view.getId()) {
            case R.id.id_leave_room_tv:
            // Disabling the button and showing the spinner block a second refund request until
            // onEvent either closes the dialog or restores them on failure.
            leaveRoomTv.setEnabled(false);
            ViewVisibleUtils.setVisibleInVisible(leaveRoomProgress, true);
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_TICKET_REFUND);
            break;

            case R.id.id_change_room_tv:
            // The spinner is shown, but the dialog dismisses right away without waiting for any
            // reply.
            changeRoomTv.setEnabled(false);
            ViewVisibleUtils.setVisibleInVisible(changeRoomProgress, true);
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.CHANGE_ROOM_FINISH_NOTICE);
            dismiss();
            break;
        }
    }


    @Override
    public void bindViews(View view) {
        // Every opening starts with both buttons enabled and both spinners hidden.
        leaveRoomTv.setEnabled(true);
        ViewVisibleUtils.setVisibleInVisible(leaveRoomProgress, false);

        changeRoomTv.setEnabled(true);
        ViewVisibleUtils.setVisibleInVisible(changeRoomProgress, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.prop_change_game_room_dialog;
    }

    @Override
    public void onEvent(int event, Object... args) {

        if (event == MicoSocketManager.EVENT_RETURN_PROP_TICKET) {
            BaseResult result = (ReturnPropTicketHandler.Result) args[0];
            // A null result is ignored, leaving the leave button disabled and its spinner showing.
            if (!ObjectUtils.isNotNull(result)) {
                return;
            }
            if (result.flag) {
                // The ticket icon is sized to 24 dp square and set as the right-hand compound
                // drawable; setCompoundDrawables uses the drawable's bounds, so they must be set
                // first.
                Drawable drawable = ResUtils.getDrawable2(R.drawable.ic_ticket_s);
                drawable.setBounds(0, 0, ResUtils.dpToPx(24f), ResUtils.dpToPx(24f));
                returnCoinsTv.setCompoundDrawables(null, null, drawable, null);
                ViewVisibleUtils.setVisibleInVisible(returnCoinsTv, true);


                // Over 1000 ms the label moves up 20 dp and fades from full to 30 percent opacity,
                // with both animators running together.
                ObjectAnimator translationY = ObjectAnimator.ofFloat(returnCoinsTv, "translationY", 0, -ResUtils.dpToPxFloat(20f));
                ObjectAnimator alpha = ObjectAnimator.ofFloat(returnCoinsTv, "alpha", 1f, 0.3f);
                AnimatorSet animSet = new AnimatorSet();
                animSet.setDuration(1000);
                animSet.play(translationY).with(alpha);
                animSet.start();
                animSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation2) {
                        super.onAnimationEnd(animation2);

                        dismiss();
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_ACTIVITY_LINK);


                    }
                });

            } else {
                // A failure restores the leave button and hides its spinner so the user can try
                // again.
                leaveRoomTv.setEnabled(true);
                ViewVisibleUtils.setVisibleInVisible(leaveRoomProgress, false);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }
}
