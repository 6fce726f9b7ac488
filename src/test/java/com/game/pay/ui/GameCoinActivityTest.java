package com.game.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.model.room.HomePageListInfo;
import com.game.model.HomePageTypeEnum;
import com.game.ui.MDMainActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import widget.md.view.layout.VzonePullRefreshLayout;
import widget.nice.rv.NiceRecyclerView;

import gameserver.GameServer;
import library.pay.google.model.Purchase;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameCoinActivityTest {
    private GameServer server;
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777101L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home's recharge tile opens the coin store. */
    private GameCoinActivity openCoinStore() throws Exception {
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(2000);
        shadowOf(home).getNextStartedActivity(); // the sign-in's start of home
        RecyclerView tiles = ((VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            HomePageListInfo tile = (HomePageListInfo) tiles.getChildAt(i).getTag(R.id.info_tag);
            if (tile != null && tile.homePageTypeEnum == HomePageTypeEnum.RECHARGE) {
                tiles.getChildAt(i).performClick();
            }
        }
        GameCoinActivity store = (GameCoinActivity) AppTestSupport.openNextScreen(home);
        AppTestSupport.runFor(3000);
        return store;
    }

    @Test
    public void buyingCoinsUnpaidEndsCancelledAndCreditsNothing() throws Exception {
        GameCoinActivity store = openCoinStore();
        NiceRecyclerView list = ((PullRefreshLayout) store.findViewById(R.id.id_recycler_view)).getRecyclerView();
        assertEquals(server.getState().products.size(), list.getAdapterCount());

        list.getChildAt(0).performClick();
        AppTestSupport.runFor(3000);

        assertEquals("Payment cancel", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ((TextView) store.findViewById(R.id.id_game_coin_num_tv)).getText().toString());
        assertEquals(0L, user.coins);
        assertEquals(1, server.getState().orders.size());
        assertFalse(server.getState().orders.values().iterator().next().paid);
    }

    @Test
    public void aPaidPurchaseFromTheBuyTapIsCreditedAndShown() throws Exception {
        GameCoinActivity store = openCoinStore();
        // the test's own purchase: billing ends the flow for this sku paid
        GooglePayService.INSTANCE.addTestPurchase(new Purchase(server.getState().products.get(0).productId, "GPA.1", "token-1", ""));
        ((PullRefreshLayout) store.findViewById(R.id.id_recycler_view)).getRecyclerView().getChildAt(0).performClick();
        AppTestSupport.runFor(3000);

        assertEquals(100L, user.coins);
        assertTrue(server.getState().orders.values().iterator().next().paid);
        assertEquals("100", ((TextView) store.findViewById(R.id.id_game_coin_num_tv)).getText().toString());
    }
}
