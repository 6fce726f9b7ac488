/*
 * A report dialog where the user picks one of six reasons, or types their own under "other", and
 * submits a report against another user. The reported uid and chat text travel in the fragment
 * arguments and are read back in onCreate. The code makes the reason buttons act as a
 * single-choice group, and the confirm button's enabled state follows the choice and the typed
 * text. A keyboard observer shifts the panel up while the keyboard is open. Closing without
 * confirming shows a cancellation toast from onDestroy.
 */
package com.game.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.sys.ReportEnum;
import com.game.ui.gameroom.KeyboardHeightObserver;
import com.lanvalix.common.util.DeviceUtils;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.model.service.MeService;

import app.game.net.GameUserRequests;
import app.util.ResUtils;

import app.text.TextWatcherAdapter;

import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 *   举报弹窗
 *
 * */

public class ReportReasonDialog extends MDFullScreenDialogFragment implements KeyboardHeightObserver.KeyboardListener {

    // 举报参数
    private   long reportUid;
    private   String chatString;

    @BindView(R.id.id_frame_root)                    FrameLayout frameContainerView;
    @BindView(R.id.id_root_layout)                   RelativeLayout rootView;
    @BindView(R.id.id_single_election_1)             AppCompatRadioButton singleElectionBtn1;
    @BindView(R.id.id_single_election_2)             AppCompatRadioButton singleElectionBtn2;
    @BindView(R.id.id_single_election_3)             AppCompatRadioButton singleElectionBtn3;
    @BindView(R.id.id_single_election_4)             AppCompatRadioButton singleElectionBtn4;
    @BindView(R.id.id_single_election_5)             AppCompatRadioButton singleElectionBtn5;
    @BindView(R.id.id_single_election_6)             AppCompatRadioButton singleElectionBtn6;

    @BindView(R.id.id_confirm_view)                  TextView  confirmText;
    @BindView(R.id.id_report_reason_cancel)          ImageView  cancelImage;
    @BindView(R.id.id_other_reasons)                 EditText  otherReasonEdit;//其他的理由

    /**
     * Starts at 0 until a reason is tapped, and the chosen ReportEnum code is sent as it is.
     */
    private int reasonCode = 0; //原因值
    /**
     * Starts true so that any close other than confirm, such as the cancel icon or back, counts as
     * a cancellation in onDestroy.
     */
    private boolean cancelled = true;
    /**
     * Overwritten each time the keyboard opens; the initial 10 dp value is not read before that.
     */
    private float translationY = ResUtils.dpToPxFloat(10);

    public static ReportReasonDialog show(FragmentManager fm,
                                          long reportUid, String chatString) {
        ReportReasonDialog fragment = new ReportReasonDialog();
        // Passing the values through arguments lets them survive the fragment being recreated,
        // unlike plain fields.
        Bundle arg = new Bundle();
        arg.putLong("reportUid", reportUid);
        arg.putString("chatString", chatString);
        fragment.setArguments(arg);
        fragment.showDialog(fm);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = this.getArguments();
        reportUid = arg.getLong("reportUid");
        chatString = arg.getString("chatString");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so the toast appears unless confirm cleared the flag first.
        if (cancelled) {
            ToastUtils.showToast(R.string.cancel_report);
        }
    }

    @OnClick({R.id.id_frame_root, R.id.id_linear_root, R.id.id_confirm_view, R.id.id_root_layout, R.id.id_title_text,
            R.id.id_report_reason_cancel,R.id.id_single_election_1, R.id.id_single_election_2,
            R.id.id_single_election_3, R.id.id_single_election_4, R.id.id_single_election_5,
            R.id.id_single_election_6})
    public void onViewClickListener(final View view) {
        int i = view.getId();
        if (i == R.id.id_confirm_view) {
            // Cleared before dismiss so that the onDestroy that follows skips the cancellation
            // toast.
            cancelled = false;
            // Sends the signed-in user's uid, the reported uid, the reason code, the chat text and
            // the trimmed free text. The free text is sent whatever reason is chosen, so it may
            // hold text typed before another reason was picked.
            GameUserRequests.reportUser(resolveTag(), MeService.getMeUid(), reportUid, reasonCode, chatString, otherReasonEdit.getText().toString().trim());
            dismiss();
        } else if (i == R.id.id_report_reason_cancel) {
            cancelled = true;
            dismiss();
        }else if (i == R.id.id_frame_root||
                i == R.id.id_linear_root
                ||    i == R.id.id_root_layout
                ||i == R.id.id_title_text) {
           KeyboardUtils.hideKeyBoard(getActivity(), otherReasonEdit);
        }else if(i==R.id.id_single_election_1){
            reasonCode = ReportEnum.HARASSMENTININSULTS.code;
            ViewUtil.setChecked(singleElectionBtn1, true);
            ViewUtil.setChecked(singleElectionBtn2, false);
            ViewUtil.setChecked(singleElectionBtn3, false);
            ViewUtil.setChecked(singleElectionBtn4, false);
            ViewUtil.setChecked(singleElectionBtn5, false);
            ViewUtil.setChecked(singleElectionBtn6, false);
            ViewUtil.setEnabled(confirmText, true);
            ViewVisibleUtils.setVisibleGone(otherReasonEdit,false);
            KeyboardUtils.hideKeyBoard(getActivity(), otherReasonEdit);
        }else if(i==R.id.id_single_election_2){
            reasonCode = ReportEnum.SEXUALCONTENTS.code;
            ViewUtil.setChecked(singleElectionBtn1, false);
            ViewUtil.setChecked(singleElectionBtn2, true);
            ViewUtil.setChecked(singleElectionBtn3, false);
            ViewUtil.setChecked(singleElectionBtn4, false);
            ViewUtil.setChecked(singleElectionBtn5, false);
            ViewUtil.setChecked(singleElectionBtn6, false);
            ViewUtil.setEnabled(confirmText, true);
            ViewVisibleUtils.setVisibleGone(otherReasonEdit,false);
            KeyboardUtils.hideKeyBoard(getActivity(), otherReasonEdit);
        }else if(i==R.id.id_single_election_3){
            reasonCode = ReportEnum.ADVERTISING.code;
            ViewUtil.setChecked(singleElectionBtn1, false);
            ViewUtil.setChecked(singleElectionBtn2, false);
            ViewUtil.setChecked(singleElectionBtn3, true);
            ViewUtil.setChecked(singleElectionBtn4, false);
            ViewUtil.setChecked(singleElectionBtn5, false);
            ViewUtil.setChecked(singleElectionBtn6, false);
            ViewUtil.setEnabled(confirmText, true);
            ViewVisibleUtils.setVisibleGone(otherReasonEdit,false);
            KeyboardUtils.hideKeyBoard(getActivity(), otherReasonEdit);
        }else if(i==R.id.id_single_election_4){
            reasonCode = ReportEnum.ILLEGALCONTENTS.code;
            ViewUtil.setChecked(singleElectionBtn1, false);
            ViewUtil.setChecked(singleElectionBtn2, false);
            ViewUtil.setChecked(singleElectionBtn3, false);
            ViewUtil.setChecked(singleElectionBtn4, true);
            ViewUtil.setChecked(singleElectionBtn5, false);
            ViewUtil.setChecked(singleElectionBtn6, false);
            ViewUtil.setEnabled(confirmText, true);
            ViewVisibleUtils.setVisibleGone(otherReasonEdit,false);
            KeyboardUtils.hideKeyBoard(getActivity(), otherReasonEdit);
        }else if(i==R.id.id_single_election_5){
            reasonCode = ReportEnum.FRAUD.code;
            ViewUtil.setChecked(singleElectionBtn1, false);
            ViewUtil.setChecked(singleElectionBtn2, false);
            ViewUtil.setChecked(singleElectionBtn3, false);
            ViewUtil.setChecked(singleElectionBtn4, false);
            ViewUtil.setChecked(singleElectionBtn5, true);
            ViewUtil.setChecked(singleElectionBtn6, false);
            ViewUtil.setEnabled(confirmText, true);
            ViewVisibleUtils.setVisibleGone(otherReasonEdit,false);
            KeyboardUtils.hideKeyBoard(getActivity(), otherReasonEdit);
        }else if(i==R.id.id_single_election_6){
            reasonCode = ReportEnum.OTHER.code;
            ViewUtil.setChecked(singleElectionBtn1, false);
            ViewUtil.setChecked(singleElectionBtn2, false);
            ViewUtil.setChecked(singleElectionBtn3, false);
            ViewUtil.setChecked(singleElectionBtn4, false);
            ViewUtil.setChecked(singleElectionBtn5, false);
            ViewUtil.setChecked(singleElectionBtn6, true);
            // "Other" enables confirm only while the field holds non-blank input. It then
            // shows the field, focuses it and opens the keyboard.
            ViewUtil.setEnabled(confirmText, !TextUtils.isEmpty(otherReasonEdit.getText().toString().trim()));
            ViewVisibleUtils.setVisibleGone(otherReasonEdit,true);
            otherReasonEdit.requestFocus();
            KeyboardUtils.showKeyBoard(otherReasonEdit);
        }
    }


    @Override
    public void bindViews(final View view) {
        // The observer is not kept in a field; it reports keyboard changes back through
        // onKeyboardVisibilityChanged.
        new KeyboardHeightObserver(rootView,this);//监听键盘高度
       otherReasonEdit.addTextChangedListener(new TextWatcherAdapter() {
           @Override
           public void onTextChanged(CharSequence s, int start, int before, int count) {
               super.onTextChanged(s, start, before, count);
               // Any non-blank text enables confirm and blank text disables it; for example,
               // typing only spaces keeps it disabled.
               ViewUtil.setEnabled(confirmText,!TextUtils.isEmpty(s.toString().trim()));

           }
       });
    }


    @Override
    public void onKeyboardVisibilityChanged(boolean visible,int keyboardHeight) {
        if (visible) {
            // Lifts the panel clear of the keyboard by the keyboard height, minus half the space
            // around the frame, minus 48 dp. For example, a keyboard of 800 px, a root of 2000 px,
            // a frame of 1200 px and 48 dp as 144 px give 800 - 400 - 144 = 256 px.
            translationY = (keyboardHeight - (rootView.getHeight() - frameContainerView.getHeight()) / 2 - DeviceUtils.dpToPx(48));
            // Negating the absolute value always moves the view up over 100 ms, even when the
            // formula comes out negative.
            ViewUtil.animateObjectTranslationY(rootView, 100, -Math.abs(translationY));

        } else {
            // When the keyboard hides, the panel returns to its resting position.
            ViewUtil.animateObjectTranslationY(rootView, 100, Math.abs(0));
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.report_reason_dialog;
    }
}
