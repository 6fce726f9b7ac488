package com.game.test;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.pref.GameUserPref;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDBaseActivity;

import widget.ui.view.utils.TextViewUtils;

/**
 * Debug page for how games are loaded: from the bundled package or downloaded, and whether a
 * download updates the game. Each tap flips one setting and shows the new description.
 */
public class GameDowloadActivity extends MDBaseActivity {
    @BindView(R.id.id_game_load_type_tv)
    TextView gameLoadTypeTv;
    @BindView(R.id.id_game_update_tv)
    TextView gameUpdateTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_download_test);
        refreshDesc();
    }

    @OnClick(R.id.id_game_load_type_tv)
    public void onLoadTypeClick() {
        GameUserPref.setNativeLoad(!GameUserPref.isNativeLoad());
        refreshDesc();
    }

    @OnClick(R.id.id_game_update_tv)
    public void onUpdateClick() {
        GameUserPref.setUpdateEnabled(!GameUserPref.isUpdateEnabled());
        refreshDesc();
    }

    private void refreshDesc() {
        TextViewUtils.setText(gameLoadTypeTv, GameUserPref.getLoadTypeDesc());
        TextViewUtils.setText(gameUpdateTv, GameUserPref.getUpdateDesc());
    }
}
