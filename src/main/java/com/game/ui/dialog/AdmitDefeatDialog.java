/*
 * Confirmation dialog for giving up: it shows a fixed title and message from string resources and
 * maps each of its three buttons either to a socket event plus close or to a plain close.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;

import widget.ui.view.utils.TextViewUtils;

/**
 * Asks whether to admit defeat. Only id_no_tv sends PROP_ACTIVITY_LINK (leave the room); the other
 * two buttons just close the dialog.
 */
public class AdmitDefeatDialog extends MDFullScreenDialogFragment {
    @BindView(R.id.id_title_text)
    TextView titleText;
    @BindView(R.id.id_content_text)
    TextView contentText;

    @Override
    public int getLayoutId() {
        return R.layout.admit_defeat_dialog;
    }

    public static AdmitDefeatDialog newInstance(FragmentManager fragmentManager) {
        AdmitDefeatDialog dialog = new AdmitDefeatDialog();
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @Override
    public void bindViews(View view) {
        // Both texts come from resources each time the view is bound.
        TextViewUtils.setText(titleText, R.string.string_admit_defeat);
        TextViewUtils.setText(contentText, R.string.string_give_up_content);
    }

    @OnClick({R.id.id_yes_tv, R.id.id_no_tv, R.id.id_close_view})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_yes_tv:
            case R.id.id_close_view:
                dismiss();
                break;
            case R.id.id_no_tv:
                // The event is sent before dismiss, so it goes out even though the dialog closes
                // right after.
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_ACTIVITY_LINK);
                dismiss();
                break;
        }
    }
}
