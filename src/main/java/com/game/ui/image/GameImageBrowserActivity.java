/*
 * Image browser screen that uses the avatar layout for its bottom bar and takes no extra action
 * when a page is selected.
 */
package com.game.ui.image;

import com.game.friends.android.R;
import com.lanvalix.md.image.browser.ui.MDImageBrowserInfo;

public class GameImageBrowserActivity extends GameImageBrowserBaseActivity {
    @Override
    protected void onImageInfoSelected(MDImageBrowserInfo imageBrowserInfo) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.md_activity_image_browers_avatar;
    }
}
