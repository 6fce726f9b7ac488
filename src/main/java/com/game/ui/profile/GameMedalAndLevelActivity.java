package com.game.ui.profile;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.md.base.ui.MDBaseActivity;

/**
 * Entry page for the user's medals and level: one row opens the activity medals, the other the
 * grade titles.
 */
public class GameMedalAndLevelActivity extends MDBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_medal_and_level);
    }

    @OnClick({R.id.id_medal_view, R.id.id_level_view})
    public void onViewClick(View view) {
        if (view.getId() == R.id.id_medal_view) {
            GameNavigator.openActivityMedal(this);
        } else {
            GameNavigator.openRankTitle(this);
        }
    }
}
