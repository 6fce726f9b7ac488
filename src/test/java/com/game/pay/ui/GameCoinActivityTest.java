/*
 * Robolectric tests of the coin store for a signed-in user. The product list mirrors the server's
 * products, and tapping the first one creates one order on the server. Whether billing returns a
 * purchase decides the outcome. Without one, the store shows a "Payment not completed" toast and
 * credits nothing. With one, the order is marked paid and 100 coins are credited and shown.
 */
package com.game.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import widget.nice.rv.NiceRecyclerView;

import gameserver.GameServer;
import library.pay.google.model.Purchase;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameCoinActivityTest {
    private GameServer server;
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        // Kept so the tests can read the user's coin balance on the server side.
        user = AppTestSupport.signIn(server, 777101L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void buyingCoinsUnpaidEndsCancelledAndCreditsNothing() throws Exception {
        GameCoinActivity store = (GameCoinActivity) AppTestSupport.openCoinStore();
        NiceRecyclerView list = ((PullRefreshLayout) store.findViewById(R.id.id_recycler_view)).getRecyclerView();
        assertEquals(server.getState().products.size(), list.getAdapterCount());

        // No test purchase is added here, so the billing flow ends unpaid.
        list.getChildAt(0).performClick();
        AppTestSupport.waitFor(() -> "Payment not completed".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertEquals("0", ((TextView) store.findViewById(R.id.id_game_coin_num_tv)).getText().toString());
        assertEquals(0L, user.coins);
        // An order is still created before payment, so exactly one unpaid order is left.
        assertEquals(1, server.getState().orders.size());
        assertFalse(server.getState().orders.values().iterator().next().paid);
    }

    @Test
    public void aPaidPurchaseFromTheBuyTapIsCreditedAndShown() throws Exception {
        GameCoinActivity store = (GameCoinActivity) AppTestSupport.openCoinStore();
        // the test's own purchase: billing ends the flow for this sku paid
        GooglePayService.INSTANCE.addTestPurchase(new Purchase(server.getState().products.get(0).productId, "GPA.1", "token-1", ""));
        ((PullRefreshLayout) store.findViewById(R.id.id_recycler_view)).getRecyclerView().getChildAt(0).performClick();
        // The wait ends when the coin label changes to 100, after which the server balance and the
        // order's paid flag are checked.
        AppTestSupport.waitFor(() -> "100".equals(((TextView) store.findViewById(R.id.id_game_coin_num_tv)).getText().toString()));

        assertEquals(100L, user.coins);
        assertTrue(server.getState().orders.values().iterator().next().paid);
        assertEquals("100", ((TextView) store.findViewById(R.id.id_game_coin_num_tv)).getText().toString());
    }
}
