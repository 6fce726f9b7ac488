/*
 * Full-screen confirmation dialog asking whether to stop taking part in a prop activity.
 * newInstance builds and shows it at once; the view binding wires the three buttons to onclick,
 * and bindViews fills the title and body text after the views are injected. Only the yes button
 * reaches the socket manager, and every button ends by dismissing.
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

public class NoContinueParticipatePropDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_title_text)
    TextView titleText;
    @BindView(R.id.id_content_text)
    TextView contentText;

    /**
     * Shows the dialog through showDialog before returning, so the caller gets an instance that is
     * already handed to the manager; no arguments are stored.
     */
    public static NoContinueParticipatePropDialog newInstance(FragmentManager manager) {
        NoContinueParticipatePropDialog dialog = new NoContinueParticipatePropDialog();

        dialog.showDialog(manager);
        return dialog;
    }

    @Override
    public void bindViews(View view) {
        TextViewUtils.setText(titleText, R.string.string_no_longer_involved_prop);
        TextViewUtils.setText(contentText, R.string.string_give_up_title);
    }

    @OnClick({R.id.id_yes_tv, R.id.id_no_tv, R.id.id_close_view})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_yes_tv:
                // Yes sends PROP_ACTIVITY_LINK before dismissing. No and close send nothing,
                // so listeners never hear about them.
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_ACTIVITY_LINK);
                dismiss();
                break;
            case R.id.id_no_tv:
            case R.id.id_close_view:
                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.prop_no_continue_participate;
    }
}
