/*
 * Browses the avatar wall with the avatar bottom-bar layout, and needs nothing extra when the page
 * changes. On a wall-update event it builds a new adapter from the current info list and attaches
 * it to the pager. This drops the cached pages and their loaded state, then returns to the page
 * that was current.
 */
package com.lanvalix.md.image.browser.ui;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.common.logger.EventLog;
import com.lanvalix.event.model.MDUpdateMeExtendType;
import com.lanvalix.event.model.MeExtendEvent;

import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * <p>
 * 头像墙
 * </p>
 * Description: 头像墙<br>
 */
public class MDImageBrowserAvatarActivity extends MDImageBrowserBaseActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.md_activity_image_browers_avatar;
    }

    @Subscribe
    public void onUpdateExtendMeEvent(MeExtendEvent event) {
        if (event.matches(MDUpdateMeExtendType.USER_AVATAR_WALL_UPDATE)) {
            EventLog.eventD("MDImageBrowserAvatarActivity onUpdateExtendMeEvent:" + MDUpdateMeExtendType.USER_AVATAR_WALL_UPDATE);
            if (ObjectUtils.isNotNull(adapter)) {
                List<MDImageBrowserInfo> infos = adapter.getInfos();
                // The new adapter copies the old adapter's list, so the same info objects carry
                // over with their finish flags.
                adapter = new MDImageBrowserAdapter(this, infos, from, uid);
                viewPager.setAdapter(adapter);

                // After setAdapter the pager is already on page 0, and setCurrentItem to the
                // current page reports no selection, so page 0 calls the listener directly.
                if (currentIndex == 0) {
                    pageChangeListener.onPageSelected(0);
                } else {
                    viewPager.setCurrentItem(currentIndex);
                }
            }
        }
    }

    @Override
    protected void onInfoChanged(MDImageBrowserInfo info) {
    }
}
