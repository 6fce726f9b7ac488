/*
 * Implements every DrawerLayout.DrawerListener callback as a no-op, so a subclass can override
 * only the drawer events it needs and the rest are ignored.
 */
package com.game.ui.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * <p>DrawerLayout空实现监听</p>
 * */
public class EmptyDrawerListener implements DrawerLayout.DrawerListener {
    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
