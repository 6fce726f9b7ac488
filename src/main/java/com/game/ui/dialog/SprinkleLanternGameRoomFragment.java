package com.game.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;

import widget.ui.textview.MicoEditText;

/**
 * Declares the same bound views as SprinkleLanternFragment and also listens to the socket manager.
 */
public class SprinkleLanternGameRoomFragment extends MDFullScreenDialogFragment implements MicoSocketManager.MicoSocketListener {

    @BindView(R.id.id_lantern_nums)
    TextView lanternNums;
    @BindView(R.id.id_input_lantern_nums)
    MicoEditText inputNumEdit;
    @BindView(R.id.id_lessen_layout)
    FrameLayout lessenLayout;
    @BindView(R.id.id_add_layout)
    FrameLayout addLayout;
    @BindView(R.id.id_need_lantern_nums)
    TextView needLanternNums;
    @BindView(R.id.id_confirm)
    TextView confirmView;
    @BindView(R.id.id_progress)
    ProgressBar progressView;
    @BindView(R.id.id_need_show_buy)
    LinearLayout needShowBuy;

    /**
     * Uses the same four click ids as SprinkleLanternFragment, so its layout must contain all of
     * them.
     */
    @OnClick({R.id.id_cancel, R.id.id_confirm, R.id.id_lessen_layout, R.id.id_add_layout})
    public void onclick(View view) {
        throw null;
    }
}
