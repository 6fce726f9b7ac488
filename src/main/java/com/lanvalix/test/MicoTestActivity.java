/*
 * Extends the shared test screen with two more entries: one opens the API-switch screen and one
 * opens the strings page.
 */
package com.lanvalix.test;

import android.view.View;

import base.sys.activity.BaseActivity;
import base.sys.test.AppTestActivity;
import base.sys.test.TestApiChangeActivity;

import com.lanvalix.md.base.ui.navigation.ActivityNavigator;

/**
 * The app's debug menu: the shared test entries plus the API switch and the strings page.
 */
public class MicoTestActivity extends AppTestActivity {

    @Override
    protected void addExtraItems() {
        // Each entry pairs a label with a click action, which gets the hosting activity to start
        // the next screen from.
        addItem("API switch", new ItemAction() {
            @Override
            public void onItemClick(BaseActivity activity, View itemView) {
                TestApiChangeActivity.start(activity);
            }
        });
        addItem("Strings", new ItemAction() {
            @Override
            public void onItemClick(BaseActivity activity, View itemView) {
                ActivityNavigator.startActivity(activity, MicoTestNativeActivity.class);
            }
        });
    }
}
