/*
 * Browses feed images with the base paging and the feed bottom-bar layout, and does nothing extra
 * when the page changes.
 */
package com.lanvalix.md.image.browser.ui;

import com.game.friends.android.R;

public class MDImageBrowserFeedActivity extends MDImageBrowserBaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.md_activity_image_browers_feed;
    }

    @Override
    protected void onInfoChanged(MDImageBrowserInfo info) {
    }
}
