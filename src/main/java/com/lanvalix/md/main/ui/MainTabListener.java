package com.lanvalix.md.main.ui;

public interface MainTabListener {
    /**
     * Tab选中回调
     */
    void onTabSelected(int index);
}
