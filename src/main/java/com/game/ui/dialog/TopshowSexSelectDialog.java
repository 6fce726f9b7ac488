/*
 * Full-screen dialog that asks the user to pick a top-show gender and stays open until a choice
 * succeeds. show() stores the two flags before the dialog is displayed. bindViews swallows the
 * back key and picks the prompt text. A tap on either frame locks both frames, shows that frame's
 * spinner and sends a modify request tagged with this dialog's tag. The Otto result handler clears
 * the loading state and, on success, closes the dialog, caches the gender and posts a status
 * change.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import base.sys.utils.MeUserCache;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.net.apihandler.ModifyTopshowSexHandler;
import com.lanvalix.md.base.event.StatusChangeEvent;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.model.vo.user.Gendar;

import app.game.net.TopShowRequests;

import com.squareup.otto.Subscribe;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class TopshowSexSelectDialog extends MDFullScreenDialogFragment {
    @BindView(R.id.id_boy_progress)
    ProgressBar boyProgress;
    @BindView(R.id.id_girl_progress)
    ProgressBar girlProgress;
    @BindView(R.id.id_boy_frame)
    FrameLayout boyFrame;
    @BindView(R.id.id_girl_frame)
    FrameLayout girlFrame;

    /**
     * Passed unchanged to StatusChangeEvent.post after a successful change; nothing else in this
     * class reads it.
     */
    public boolean sendEvent;
    /**
     * Chooses the prompt text in bindViews: true selects the game-draw description, false the
     * general tip.
     */
    public boolean isGameDraw = false;
    @BindView(R.id.id_top_show_gendar_sex_tv)
    TextView topShowGendarTv;

    public static TopshowSexSelectDialog show(FragmentManager fragmentManager, boolean isGameDraw, boolean sendEvent) {
        TopshowSexSelectDialog dialog = new TopshowSexSelectDialog();
        dialog.isGameDraw = isGameDraw;
        dialog.sendEvent = sendEvent;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void bindViews(View view) {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so back cannot close the dialog;
                // other keys get default handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        TextViewUtils.setText(topShowGendarTv, isGameDraw ? R.string.string_game_draw_sex_select_desc : R.string.string_select_sex_tips_2);
    }

    @OnClick({R.id.id_boy_frame, R.id.id_girl_frame})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_boy_frame: {//男
                // Both frames are disabled before the request so a second tap cannot send a
                // competing request; they are re-enabled only when a result carrying this dialog's
                // tag arrives.
                ViewUtil.setEnabled(boyFrame, false);
                ViewUtil.setEnabled(girlFrame, false);
                ViewVisibleUtils.setVisibleGone(boyProgress, true);
                ViewVisibleUtils.setVisibleGone(girlProgress, false);
                TopShowRequests.modifyTopshowSex(this.resolveTag(), Gendar.Male.value());
            }
            break;
            case R.id.id_girl_frame: {//女
                ViewUtil.setEnabled(boyFrame, false);
                ViewUtil.setEnabled(girlFrame, false);
                ViewVisibleUtils.setVisibleGone(boyProgress, false);
                ViewVisibleUtils.setVisibleGone(girlProgress, true);
                TopShowRequests.modifyTopshowSex(this.resolveTag(), Gendar.Female.value());
            }
            break;
        }
    }

    @Subscribe
    public void onModifyTopshowSexHandlerResult(ModifyTopshowSexHandler.Result result) {
        // Results sent by other senders are ignored, so a gender change made elsewhere does not
        // touch this dialog.
        if (!result.isSenderEqualTo(resolveTag())) {
            return;
        }
        // Loading state is cleared for both outcomes; on failure the dialog stays open with both
        // frames usable, so the user can choose again.
        boyFrame.setEnabled(true);
        girlFrame.setEnabled(true);
        ViewVisibleUtils.setVisibleGone(boyProgress, false);
        ViewVisibleUtils.setVisibleGone(girlProgress, false);

        if (result.flag) {
            // The cached gender and the posted event use result.sexCode from the result, not the
            // frame that was tapped.
            dismiss();
            MeUserCache.setTopshowGender(result.sexCode);
            StatusChangeEvent.post(result.sexCode, sendEvent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_topshow_sex_select;
    }
}
