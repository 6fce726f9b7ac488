/*
 * Drives the home screen of MDMainActivity under Robolectric against a GameServer that is started
 * before and stopped after each test. openHome signs a user in, builds the activity and keeps the
 * pull-refresh layout whose list the assertions count. putUpTile registers a home activity tile
 * through the server's admin route, so it must run before openHome, or before startRefresh, for
 * the tile to be in that load. The tests cover the tile grid and its refresh, a refresh that fails
 * because the server is gone, the optional-update prompt after sign-in, and the drawer opened from
 * the user's own avatar with the pages its rows start.
 */
package com.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.share.sheet.ShareSheetDialog;
import base.sys.utils.MeUserCache;

import com.game.friends.android.R;
import com.game.model.room.HomePageListInfo;
import com.game.ui.garage.GarageActivity;
import com.game.ui.profile.VipShopActivity;
import com.game.ui.setting.ApkUpdateActivity;
import com.game.ui.toptopshow.TopShowActivity;
import com.game.ui.toptopshow.TopShowCardActivity;
import com.game.ui.toptopshow.TopShowSynthesisActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.model.pref.data.NoticePref;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import widget.md.view.layout.VzonePullRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    /**
     * A new one is started for each test by startServer.
     */
    private GameServer server;
    /**
     * Set by openHome; the drawer test posts its gender and coin requests as this user.
     */
    private ServerState.User user;
    private MDMainActivity home;
    /**
     * Cached by openHome; the grid tests wait on its inner recycler's adapter count.
     */
    private VzonePullRefreshLayout refreshLayout;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    private void openHome() throws Exception {
        user = AppTestSupport.signIn(server, 777201L);
        // the sign-in's own start of home is not a screen that home started
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // setup() takes the activity through create, start and resume, so the home list starts
        // loading at once.
        home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        refreshLayout = home.findViewById(R.id.id_refresh_layout);
    }

    private void putUpTile(String activityId, String name) throws Exception {
        // The tile's link points at this server's own /activity/ path, and the position field
        // reuses the id string, so tile "1" gets position "1" and tile "2" gets position "2".
        AppTestSupport.postAsOtherDevice(server, "/admin/home_activity", "activityId", activityId, "name", name,
                "link", server.getHttpUrl() + "/activity/" + activityId, "fid", "", "position", activityId, "type", "1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void gridLoadsFromServerAndPullRefreshes() throws Exception {
        // The operators have put up an activity tile: it stands between the rooms and recharge.
        putUpTile("1", "Spring cup");
        openHome();
        // With one tile the adapter holds 4 items, and the tile is the item at adapter position 2
        // that is read below.
        AppTestSupport.waitFor("the server's tile came", () -> refreshLayout.getRecyclerView().getAdapterCount() == 4);
        // Lets the list lay out after the data arrives so that a view holder exists at position 2;
        // findViewHolderForAdapterPosition returns null for an item that is not laid out.
        AppTestSupport.runFor(300);
        // The bound HomePageListInfo is kept in the item view's info_tag, so the test reads the
        // model the row was bound with rather than its drawn text.
        HomePageListInfo tile = (HomePageListInfo) refreshLayout.getRecyclerView().findViewHolderForAdapterPosition(2)
                .itemView.getTag(R.id.info_tag);
        assertEquals("Spring cup", tile.activityInfoBean.getName());
        // the list has tiles: the empty and failed views' words are not shown
        assertFalse(home.findViewById(R.id.tv_empty).isShown());
        assertFalse(home.findViewById(R.id.id_load_refresh).isShown());

        putUpTile("2", "Summer cup");
        // The second tile reaches the list only through this refresh, which takes the list from 4
        // items to 5.
        refreshLayout.startRefresh();
        // The refreshing flag is already true right after startRefresh, before the server has
        // answered.
        assertTrue(refreshLayout.isRefreshing());
        // Both conditions must hold, so a refresh that ends without the new tile times out here
        // instead of passing.
        AppTestSupport.waitFor("the refresh ended", () -> !refreshLayout.isRefreshing() && refreshLayout.getRecyclerView().getAdapterCount() == 5);
        assertEquals(5, refreshLayout.getRecyclerView().getAdapterCount());
    }

    @Test
    public void failedRefreshKeepsTheTiles() throws Exception {
        putUpTile("1", "Spring cup");
        openHome();
        AppTestSupport.waitFor("the server's tile came", () -> refreshLayout.getRecyclerView().getAdapterCount() == 4);
        // With the server stopped, the refresh request gets no answer and the refresh has to end
        // as a failure.
        server.stop();
        refreshLayout.startRefresh();
        AppTestSupport.waitFor("the refresh ended", () -> !refreshLayout.isRefreshing());

        // The 4 items loaded earlier stay, and the failed-load view stays hidden because the list
        // is not empty.
        assertEquals(4, refreshLayout.getRecyclerView().getAdapterCount());
        assertFalse(home.findViewById(R.id.id_load_refresh).isShown());
    }

    @Test
    public void optionalUpdateShowsItsPromptAtHomeAfterSignIn() throws Exception {
        // The operators have published 141 (the app is 140), not a forced one.
        AppTestSupport.postAsOtherDevice(server, "/admin/release", "latestVC", "141", "forceUpdateVC", "0", "updateInfo", "New rooms");
        openHome();

        // openNextScreen gives the activity that home started, built as a live screen so its views
        // can be read.
        Activity prompt = AppTestSupport.openNextScreen(home);
        assertTrue(prompt instanceof ApkUpdateActivity);
        // A visible close control lets the user dismiss the prompt, which an update that is not
        // forced allows.
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.id_apk_update_close_view).getVisibility());
    }

    @Test
    public void ownAvatarOpensTheMeDrawerWhoseRowsOpenTheOwnPages() throws Exception {
        openHome();
        // The user, with a girl's figure and 10 coins, draws a card from the drawer's card draw: a new item.
        AppTestSupport.postAsPeer(server, user, "/api/topshow/save_gendar", "gendar", "2");
        AppTestSupport.buyCoins(server, user, 10);
        // Gives home time to finish its startup loads before the drawer is opened.
        AppTestSupport.runFor(2000);
        AppTestSupport.openMeDrawer(home);
        // The card draw row starts the card screen, which is opened here as a live activity.
        home.findViewById(R.id.id_me_card_draw_tv).performClick();
        Activity cards = AppTestSupport.openNextScreen(home);
        // the first tap learns the figure's gender from the server, the next one draws
        cards.findViewById(R.id.top_show_card_btn_1_tv).performClick();
        AppTestSupport.waitFor("the gender came", () -> MeUserCache.getTopshowGender() == 2);
        cards.findViewById(R.id.top_show_card_btn_1_tv).performClick();
        AppTestSupport.waitFor("the new item's tip came", () -> NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_ME) > 0);
        // Closing the card screen and running frames brings home back, so the drawer can reflect
        // the new tip.
        cards.finish();
        AppTestSupport.runFramesFor(home, 800);

        AppTestSupport.openMeDrawer(home);
        DrawerLayout drawer = home.findViewById(R.id.id_drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals("Tester", ((TextView) home.findViewById(R.id.id_me_name_tv)).getText().toString());
        // The dot beside the figure row shows because the card draw left an unread new-item tip
        // count above zero.
        assertTrue(home.findViewById(R.id.id_me_top_show_dot).isShown());

        // rows and pages are matched by index: the row at i must start the page at i.
        int[] rows = {R.id.id_me_top_show_tv, R.id.id_me_card_draw_tv, R.id.id_me_synthesis_tv, R.id.id_me_garage_tv, R.id.id_me_vip_shop_tv};
        Class<?>[] pages = {TopShowActivity.class, TopShowCardActivity.class, TopShowSynthesisActivity.class, GarageActivity.class, VipShopActivity.class};
        // Empties the queue of started screens so that each click below pops only the start it
        // caused.
        shadowOf(home).clearNextStartedActivities();
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the start it returns, so each pass checks only its
            // own row's start.
            assertEquals(pages[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        AppTestSupport.runFramesFor(home, 800);
        // Tapping a row also closes the drawer once frames have run.
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        AppTestSupport.openMeDrawer(home);
        home.findViewById(R.id.id_me_share_app_tv).performClick();
        AppTestSupport.runFramesFor(home, 800);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The share sheet is a dialog fragment, so the test looks for it among home's fragments
        // rather than among started screens.
        boolean shareSheet = false;
        for (androidx.fragment.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            shareSheet |= fragment instanceof ShareSheetDialog;
        }
        assertTrue(shareSheet);
    }
}
