/*
 * Shows a full-screen prompt telling the user they were kicked, with the reason highlighted in the
 * message. The factory stores the reason in a field before showing, and bindViews later formats it
 * into the tip text. Every button closes the dialog, and confirm also opens the weapon shop. If
 * the box is checked, any close also clears the kicked-tip preference.
 */
package com.game.ui.dialog;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

import app.pref.GameUserPref;
import app.util.ResUtils;

import widget.ui.view.utils.TextViewUtils;

/**
 * <p>描述：被踢的提示弹窗<p>
 */
public class ReboundPromptDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_being_kicked_tips)    TextView beingKickedTips;
    @BindView(R.id.id_checkbox_view)        CheckBox checkBox;
    private String kickReason;
    public static ReboundPromptDialog showDialog(FragmentManager fragmentManager, String kickReason) {
        ReboundPromptDialog fragment = new ReboundPromptDialog();
        // Held only in this instance field and set before showDialog, so bindViews can read it.
        fragment.kickReason = kickReason;
        fragment.showDialog(fragmentManager);
        return fragment;
    }

    @OnClick({R.id.id_root_layout, R.id.id_confirm_view, R.id.id_cancel})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.id_root_layout|| i== R.id.id_cancel ){
            // When the box is checked, home shows this prompt no more (setKickedTipShown(false)).
            if (checkBox.isChecked()){
                GameUserPref.setKickedTipShown(false);
            }
            dismiss();
        }else if(i== R.id.id_confirm_view){
            if (checkBox.isChecked()){
                GameUserPref.setKickedTipShown(false);
            }
            GameNavigator.openWeaponShop(getActivity());
            dismiss();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void bindViews(View view) {
        // The raw template is read only to find where the placeholder begins. The text before it
        // is the same in the formatted string, so the index carries over.
        String stringTips = ResUtils.getStringOrEmpty( R.string.string_kick_tips);
        String string = ResUtils.getFormattedString(R.string.string_kick_tips, kickReason);
        SpannableString msp = new SpannableString(string);
        int start = stringTips.indexOf("%s");
        // The colour runs from the placeholder to the end of the text. For example, a template
        // "Kicked for: %s" with the reason "spam" gives start 12 and end 16, so only "spam" is
        // coloured.
        int end = msp.toString().length();
        msp.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.color0091FF)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(beingKickedTips,msp);

    }

    @Override
    public int getLayoutId() {
        return R.layout.rebound_prompt_dialog;
    }
}
