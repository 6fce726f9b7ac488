/*
 * Tests the VIP detail page for an account with no VIP: what it shows, an upgrade whose payment is
 * not completed, and an upgrade paid through a test purchase. openVipPage follows the user's path
 * from home through the recharge tile and the coin store's VIP badge. openNextLevel opens the
 * panel that holds the upgrade button. Results are checked on the local server's order records and
 * coin balance, in toasts, on which VIP background is visible, and on the "more to reach" label.
 */
package com.game.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.pay.ui.GameCoinActivity;
import com.game.ui.MDMainActivity;
import com.game.ui.dialog.VipUpdateDialog;
import com.game.util.QuarterVipHelper;
import com.lanvalix.AppTestSupport;
import com.lanvalix.library.pay.google.utils.GooglePayService;

import gameserver.GameServer;
import gameserver.ServerState;
import library.pay.google.model.Purchase;
import widget.md.view.layout.VzonePullRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipDetailActivityTest {
    private GameServer server;
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777102L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home (which loads the own profile and its quarter VIP), its recharge tile, then the store's VIP badge. */
    private VipDetailActivity openVipPage() throws Exception {
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        // The recharge tile at adapter position 2 is tapped only after the quarter VIP data has
        // loaded and that position has a view holder.
        AppTestSupport.waitFor(() -> QuarterVipHelper.getQuarterVip() != null
                && ((VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).getRecyclerView().findViewHolderForAdapterPosition(2) != null);
        // This empties the queue of started activities so that openNextScreen below returns the
        // store the tile opens, not a screen home started earlier.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the home started before the tap
        }
        RecyclerView grid = ((VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Time passes before the store is read, and again before its VIP badge is tapped, so it
        // has loaded.
        AppTestSupport.runFor(1000);
        GameCoinActivity store = (GameCoinActivity) AppTestSupport.openNextScreen(home);
        AppTestSupport.runFor(2000);
        store.findViewById(R.id.id_vip_frame).performClick();
        return (VipDetailActivity) AppTestSupport.openNextScreen(store);
    }

    /** The bouncing arrow opens the next-level panel that holds the upgrade button. */
    private static void openNextLevel(VipDetailActivity vip) {
        // The arrow reveals the next-level panel; the assert below fails if the tap was not
        // handled.
        vip.findViewById(R.id.id_drop_img).performClick();
        ShadowLooper.idleMainLooper(); // what the tap posted (taps enabled again) runs, as on a phone
        assertTrue(vip.findViewById(R.id.id_next_vip).isShown());
    }

    private static String needMoney(VipDetailActivity vip) {
        // Returns the label text that states how much more must be paid to reach the next level.
        return ((TextView) vip.findViewById(R.id.id_next_vip_need_money)).getText().toString();
    }

    @Test
    public void showsNoVipAndTheUpgradeEndsUnpaid() throws Exception {
        VipDetailActivity vip = openVipPage();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.id_vip0_bg_frame).getVisibility());
        assertEquals("Tester", ((TextView) vip.findViewById(R.id.id_vip0_name_text)).getText().toString());
        // With no VIP, the next level is VIP1 at 0.99 USD.
        assertEquals("Pay 0.99 USD more to reach VIP1", needMoney(vip));

        openNextLevel(vip);
        vip.findViewById(R.id.id_next_vip).performClick();
        // No test purchase is registered here, so the billing flow ends unpaid and the app shows
        // this toast.
        AppTestSupport.waitFor(() -> "Payment not completed".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Payment not completed", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, user.coins);
        // The upgrade still creates a server order for coins_100, which stays unpaid with no coins
        // credited.
        assertEquals("coins_100", server.getState().orders.values().iterator().next().productId);
        assertFalse(server.getState().orders.values().iterator().next().paid);

        // one Rules control, the no-VIP card's own; the rules open on it
        assertFalse(vip.findViewById(R.id.id_vip_rule_click_view).isShown());
        // Before the tap the rules list is hidden; only the no-VIP card's own Rules control opens
        // it.
        assertFalse(vip.findViewById(R.id.id_vip_rule_linear).isShown());
        vip.findViewById(R.id.id_vip0_rule_click_view).performClick();
        ShadowLooper.idleMainLooper(); // what the tap posted (taps enabled again) runs, as on a phone
        assertTrue(vip.findViewById(R.id.id_vip_rule_linear).isShown());
    }

    @Test
    public void aPaidUpgradeRaisesTheLevel() throws Exception {
        VipDetailActivity vip = openVipPage();
        // the test's own purchase: billing ends the flow for this product as paid
        GooglePayService.INSTANCE.addTestPurchase(new Purchase("coins_100", "GPA.7", "token-vip-1", ""));
        // The purchase must be registered before the upgrade tap starts the billing flow.
        openNextLevel(vip);
        vip.findViewById(R.id.id_next_vip).performClick();
        // A paid upgrade must update the server order, switch to the VIP1 to VIP7 background, move
        // the target on to VIP2, and show the level-up dialog before the asserts run.
        AppTestSupport.waitFor(() -> !server.getState().orders.isEmpty() && server.getState().orders.values().iterator().next().paid
                && vip.findViewById(R.id.id_vip1_7_bg_frame).getVisibility() == View.VISIBLE && "Pay 9.01 USD more to reach VIP2".equals(needMoney(vip))
                && vip.getSupportFragmentManager().getFragments().stream().anyMatch(VipUpdateDialog.class::isInstance));

        assertTrue(server.getState().orders.values().iterator().next().paid);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.id_vip1_7_bg_frame).getVisibility());
        assertEquals("Pay 9.01 USD more to reach VIP2", needMoney(vip));
        VipUpdateDialog shown = null;
        // The loop keeps the last VipUpdateDialog found, or null if none exists, which
        // assertNotNull then rejects.
        for (Fragment fragment : vip.getSupportFragmentManager().getFragments()) {
            shown = fragment instanceof VipUpdateDialog ? (VipUpdateDialog) fragment : shown;
        }
        assertNotNull(shown);
    }
}
