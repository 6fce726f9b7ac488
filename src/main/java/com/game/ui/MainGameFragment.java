/*
 * Game tab container that MDMainActivity places; it supplies HomePageFragment as its child, plus
 * its layout and container tag, and sets up no other child fragments.
 */
package com.game.ui;

import androidx.fragment.app.Fragment;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDTabContainerFragment;

public class MainGameFragment extends MDTabContainerFragment {
    @Override
    protected Fragment createChildFragment() {
        return new HomePageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.md_fragment_main_game;
    }

    @Override
    protected void setupChildFragments() {

    }

    @Override
    protected String getContainerTag() {
        return "MainGameFragment";
    }
}
