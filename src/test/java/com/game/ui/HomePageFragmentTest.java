package com.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.extend.MeExtendPref;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import widget.md.view.layout.VzonePullRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    private GameServer server;
    private VzonePullRefreshLayout refreshLayout;

    @Before
    public void openHome() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, 777201L);
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(3000);
        refreshLayout = home.findViewById(R.id.id_refresh_layout);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void gridLoadsFromServerAndPullRefreshes() {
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
    public void failedRefreshKeepsTheTiles() {
        server.stop();
        refreshLayout.startRefresh();
        AppTestSupport.runFor(3000);

        assertFalse(refreshLayout.isRefreshing());
        assertEquals(3, refreshLayout.getRecyclerView().getAdapterCount());
    }
}
