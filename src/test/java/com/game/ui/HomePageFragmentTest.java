package com.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.share.sheet.ShareSheetDialog;

import com.game.friends.android.R;
import com.game.ui.garage.GarageActivity;
import com.game.ui.profile.VipShopActivity;
import com.game.ui.setting.ApkUpdateActivity;
import com.game.ui.toptopshow.TopShowActivity;
import com.game.ui.toptopshow.TopShowCardActivity;
import com.game.ui.toptopshow.TopShowSynthesisActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.update.TipUpdateUtils;
import com.lanvalix.model.pref.extend.MeExtendPref;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import widget.md.view.layout.VzonePullRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    private GameServer server;
    private MDMainActivity home;
    private VzonePullRefreshLayout refreshLayout;

    private void openHome() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, 777201L);
        home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(3000);
        refreshLayout = home.findViewById(R.id.id_refresh_layout);
    }

    @After
    public void stopServer() {
        System.clearProperty("gameserver.latestVersionCode");
        server.stop();
    }

    @Test
    public void gridLoadsFromServerAndPullRefreshes() throws Exception {
        openHome();
        assertNotNull(MeExtendPref.getActivityInfo());
        assertEquals(3, refreshLayout.getRecyclerView().getAdapterCount());
        MeExtendPref.saveActivityInfo(null);

        refreshLayout.startRefresh();
        assertTrue(refreshLayout.isRefreshing());
        AppTestSupport.runFor(3000);
        assertFalse(refreshLayout.isRefreshing());
        assertNotNull(MeExtendPref.getActivityInfo());
    }

    @Test
    public void failedRefreshKeepsTheTiles() throws Exception {
        openHome();
        server.stop();
        refreshLayout.startRefresh();
        AppTestSupport.runFor(3000);

        assertFalse(refreshLayout.isRefreshing());
        assertEquals(3, refreshLayout.getRecyclerView().getAdapterCount());
    }

    @Test
    public void optionalUpdateShowsItsPromptAtHomeAfterSignIn() throws Exception {
        // The operators have published 141 (the app is 140): a setting the stand-in reads at start.
        System.setProperty("gameserver.latestVersionCode", "141");
        openHome();

        Activity prompt = AppTestSupport.openNextScreen(home);
        assertTrue(prompt instanceof ApkUpdateActivity);
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.id_apk_update_close_view).getVisibility());
    }

    @Test
    public void ownAvatarOpensTheMeDrawerWhoseRowsOpenTheOwnPages() throws Exception {
        openHome();
        // As a top-show push does.
        TipUpdateUtils.postTipCountAdd(MDUpdateTipType.TIP_NEW_TOP_SHOW_ME);
        AppTestSupport.openMeDrawer(home);
        DrawerLayout drawer = home.findViewById(R.id.id_drawer_layout);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertEquals("Tester", ((TextView) home.findViewById(R.id.id_me_name_tv)).getText().toString());
        assertTrue(home.findViewById(R.id.id_me_top_show_dot).isShown());

        int[] rows = {R.id.id_me_top_show_tv, R.id.id_me_card_draw_tv, R.id.id_me_synthesis_tv, R.id.id_me_garage_tv, R.id.id_me_vip_shop_tv};
        Class<?>[] pages = {TopShowActivity.class, TopShowCardActivity.class, TopShowSynthesisActivity.class, GarageActivity.class, VipShopActivity.class};
        shadowOf(home).clearNextStartedActivities();
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        AppTestSupport.runFramesFor(home, 800);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        AppTestSupport.openMeDrawer(home);
        home.findViewById(R.id.id_me_share_app_tv).performClick();
        AppTestSupport.runFramesFor(home, 800);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        boolean shareSheet = false;
        for (androidx.fragment.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            shareSheet |= fragment instanceof ShareSheetDialog;
        }
        assertTrue(shareSheet);
    }
}
