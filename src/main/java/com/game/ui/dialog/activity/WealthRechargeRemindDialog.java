/*
 * Lets the user send a remind message to a list of user ids. create stores the ids and shows the
 * dialog. bindViews hides the cancel icon and the send button and wires a text watcher, and the
 * click handler either fills preset texts or sends. The send button stays hidden while the input
 * is blank and fades in once text appears, and the send branch still checks for blank text.
 */
package com.game.ui.dialog.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.msg.WealthMsgSender;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;

import java.util.List;

import widget.ui.textview.GameTextWatcher;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class WealthRechargeRemindDialog extends MDSimpleDialogFragment {

    @BindView(R.id.id_cancel)
    ImageView cancelImg;
    @BindView(R.id.id_container_bg)
    LinearLayout containerBg;
    @BindView(R.id.id_game_thanks_1_text)
    TextView gameThanks1Text;
    @BindView(R.id.id_game_thanks_1_view)
    ImageView gameThanks1View;
    @BindView(R.id.id_game_thanks_2_text)
    TextView gameThanks2Text;
    @BindView(R.id.id_game_thanks_2_view)
    ImageView gameThanks2View;
    @BindView(R.id.id_game_thanks_3_text)
    TextView gameThanks3Text;
    @BindView(R.id.id_game_thanks_3_view)
    ImageView gameThanks3View;
    @BindView(R.id.id_game_input_et)
    EditText inputEt;
    @BindView(R.id.id_game_input_send)
    TextView sendView;
    @BindView(R.id.id_edit_frame)
    FrameLayout editFrame;

    /**
     * Set by create before showDialog and passed unchanged to WealthMsgSender; nothing here checks
     * it for null or empty.
     */
    private List<Long> targetUids;

    /**
     * Returns the dialog already shown; the ids are assigned before showDialog is called.
     */
    public static WealthRechargeRemindDialog create(FragmentManager fragmentManager, List<Long> targetUids) {
        WealthRechargeRemindDialog dialog = new WealthRechargeRemindDialog();
        dialog.targetUids = targetUids;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @Override
    public void bindViews(View view) {
        // The cancel icon is hidden, but a tap on the root view still dismisses.
        ViewVisibleUtils.setVisibleGone(cancelImg, false);
        inputEt.addTextChangedListener(new GameTextWatcher(getActivity(), inputEt) {
            @Override
            protected void onTextChanged(Activity activity, EditText editText, String text) {
                if (ObjectUtils.isNotNull(editText)) {
                    if (ObjectUtils.isNotBlank(editText.getText().toString())) {
                        // Visibility is checked first so that repeated keystrokes do not restart
                        // the 1000 ms fade-in.
                        if (sendView.getVisibility() != View.VISIBLE) {
                            ViewUtil.animateAlphaShow(sendView, 1000);
                        }
                    } else {
                        // Clearing the text back to blank hides the button again.
                        ViewVisibleUtils.setVisibleGone(sendView, false);
                    }
                }
            }
        });
        // The button starts hidden; the watcher reveals it once the text is non-blank.
        ViewVisibleUtils.setVisibleGone(sendView, false);
    }

    @OnClick({R.id.id_root_view, R.id.id_cancel, R.id.id_game_thanks_click_1_view, R.id.id_game_thanks_click_2_view,
            R.id.id_game_thanks_click_3_view, R.id.id_game_input_send})
    public void onViewClickListener(View v) {
        // The cancel icon and the root view share the dismiss branch.
        switch (v.getId()) {
            case R.id.id_cancel:
            case R.id.id_root_view:
                dismiss();
                break;
            case R.id.id_game_thanks_click_1_view:
                // Each preset replaces the whole input rather than appending, then moves the
                // cursor to the end so further typing extends it.
                TextViewUtils.setText(inputEt, R.string.string_game_wealth_msg_remind_1);
                inputEt.setSelection(inputEt.getText().length());
                break;
            case R.id.id_game_thanks_click_2_view:
                TextViewUtils.setText(inputEt, R.string.string_game_wealth_msg_remind_2);
                inputEt.setSelection(inputEt.getText().length());
                break;
            case R.id.id_game_thanks_click_3_view:
                TextViewUtils.setText(inputEt, R.string.string_game_wealth_msg_remind_3);
                inputEt.setSelection(inputEt.getText().length());
                break;
            case R.id.id_game_input_send:
                String text = inputEt.getText().toString();
                // Blank text is not sent, but the dialog still closes.
                if (ObjectUtils.isNotBlank(text)) {
                    WealthMsgSender.sendRemindMsg(text, targetUids);
                }
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_wealth_remind_dialog_layout;
    }
}
