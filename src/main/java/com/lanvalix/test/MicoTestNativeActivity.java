package com.lanvalix.test;

import android.os.Bundle;

import base.sys.test.TestStringsActivity;

import com.game.friends.android.R;

/**
 * The app's strings page: each shared string in every app language, filled with the app's name.
 */
public class MicoTestNativeActivity extends TestStringsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The rows are built inside super.onCreate, so the name is set before it.
        appName = getString(R.string.app_name);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addExtraItems() {
    }
}
