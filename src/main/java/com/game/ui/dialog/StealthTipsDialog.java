/*
 * Shows a full-screen tip dialog for a VisibleTipType, but only when
 * VisibleTipType.isShowTipDialog allows it. The tip text comes from that type, and each toggle of
 * the checkbox is stored back through VisibleTipType.updateTipDialog. newInstance returns null
 * when the dialog is not shown, so callers must check the result.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.store.VisibleTipType;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

import widget.ui.view.utils.TextViewUtils;

public class StealthTipsDialog extends MDFullScreenDialogFragment {
    protected VisibleTipType tipType;
    @BindView(R.id.id_checkbox_view)
    CheckBox checkBox;
    @BindView(R.id.id_tip_content_tv)
    TextView tipContentTv;

    public static StealthTipsDialog newInstance(FragmentManager fragmentManager, VisibleTipType tipType) {
        StealthTipsDialog fragment = null;
        if (VisibleTipType.isShowTipDialog(tipType)) {
            fragment = new StealthTipsDialog();
            fragment.showDialog(fragmentManager);
            // bindViews reads this field both to pick the tip text and to key the checkbox update
            // for the right type.
            fragment.tipType = tipType;
        }
        return fragment;
    }

    @OnClick(R.id.id_close_view)
    public void onViewClick() {
        dismiss();
    }

    @Override
    public void bindViews(View view) {
        TextViewUtils.setText(tipContentTv, VisibleTipType.tipString(tipType));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VisibleTipType.updateTipDialog(tipType, isChecked);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stealth_tips;
    }
}
