/*
 * Covers two ways the time-thief item is granted. One is a coin purchase through the confirm
 * dialog. The other is a Google Play subscription that the app finds when home starts, which the
 * server then verifies. Setup signs in and buys coins, and keeps the resulting balance in
 * `bought`. The tests use it to check that the exact coin cost was taken, or that no coins were
 * spent. Both paths end on the time-thief screen with its valid marker shown and a future end time
 * stored on the server under key 1 of the user's black-street end times.
 */
package com.game.ui.blackstreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.ui.dialog.TimeThiefChargeConfirmDialog;
import com.lanvalix.AppTestSupport;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.model.pref.extend.MeExtendPref;

import app.pref.BlackStoreGoodsPref;
import library.pay.google.model.Purchase;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BlackStreetActivityTest {
    private GameServer server;
    private ServerState.User user;
    /**
     * Coin balance after setup's purchase, as buyCoins returns it; the second test shows the
     * server balance equals it when nothing is spent.
     */
    private long bought;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777111L);
        bought = AppTestSupport.buyCoins(server, user, 150);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void buysTheTimeThiefWithCoinsAndItsTileLights() throws Exception {
        // Home -> the "me" drawer's top show -> home land -> go shopping -> black street, as a user gets there.
        BlackStreetActivity street = (BlackStreetActivity) AppTestSupport.openShop(R.id.id_black_street_view);
        // on a small phone each tile stands whole on the screen
        ViewGroup tiles = (ViewGroup) street.findViewById(R.id.id_time_thief_view).getParent();
        // Every child of the tiles' shared parent must be fully in view, not only the time-thief
        // tile.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            assertTrue(AppTestSupport.inSight(tiles.getChildAt(i)));
        }
        // the next screen reads the goods the street's store answer brings
        AppTestSupport.waitFor(() -> BlackStoreGoodsPref.getGoodsByType(GoodsType.TIME_THIEF) != null);
        street.findViewById(R.id.id_time_thief_view).performClick();
        TimeThiefAndStrengthenActivity thief = (TimeThiefAndStrengthenActivity) AppTestSupport.openNextScreen(street);
        // The price label is filled from the store answer, so the test waits for its text before
        // tapping buy; its 100 is the amount later subtracted from bought.
        AppTestSupport.waitFor(() -> "Buy for 100 coins".equals(((TextView) thief.findViewById(R.id.id_goods_buy_view_tv)).getText().toString()));

        assertEquals("Buy for 100 coins", ((TextView) thief.findViewById(R.id.id_goods_buy_view_tv)).getText().toString());
        thief.findViewById(R.id.id_goods_buy_view).performClick();
        AppTestSupport.waitFor(() -> thief.getSupportFragmentManager().getFragments().stream().anyMatch(TimeThiefChargeConfirmDialog.class::isInstance));
        // Half a second of app time passes before the confirm tap, more than the 400 ms the app's
        // tap guard needs between taps.
        AppTestSupport.runFor(500);
        for (Fragment fragment : thief.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TimeThiefChargeConfirmDialog) {
                ((DialogFragment) fragment).getDialog().findViewById(R.id.id_confirm_view).performClick();
            }
        }
        // The server balance, the app's cached balance, the server end time and the valid marker
        // update separately and are awaited together; if bought were 150, both balances must read
        // 50. The end time is null-checked before the comparison so a missing entry is not
        // unboxed.
        AppTestSupport.waitFor(() -> user.coins == bought - 100 && MeExtendPref.getMicoCoin() == bought - 100
                && user.blackEndTimes.get(1) != null && user.blackEndTimes.get(1) > System.currentTimeMillis()
                && thief.findViewById(R.id.id_time_thief_strengthen_valid_view).getVisibility() == View.VISIBLE);

        assertEquals(bought - 100, user.coins);
        assertEquals(bought - 100, (long) MeExtendPref.getMicoCoin());
        assertTrue(user.blackEndTimes.get(1) > System.currentTimeMillis());
        assertEquals(View.VISIBLE, thief.findViewById(R.id.id_time_thief_strengthen_valid_view).getVisibility());
    }

    @Test
    public void aPaidSubscriptionIsVerifiedAndGrantsTheItem() throws Exception {
        // home's start repairs the purchases billing holds: none yet
        AppTestSupport.openShop(R.id.id_black_street_view);
        // With no purchase yet the server has no end time under key 1, so a later grant can only
        // come from the subscription.
        assertNull(user.blackEndTimes.get(1));
        // home's repair knows a subscription by the goods the street's store answer brings
        AppTestSupport.waitFor(() -> BlackStoreGoodsPref.getGoodsByType(GoodsType.TIME_THIEF) != null);

        // the test's own purchase: billing reports a time-thief subscription as owned
        Purchase subscription = new Purchase("black_street_1", "GPA.2", "subs-token-1", "");
        GooglePayService.INSTANCE.addTestPurchase(subscription);
        // The finally consumes the purchase even if the wait fails, so it is not left owned in the
        // shared billing instance for other tests.
        try {
            // home's next start has it verified by the server
            AppTestSupport.openShop(R.id.id_black_street_view);
            AppTestSupport.waitFor(() -> user.blackEndTimes.get(1) != null && user.blackEndTimes.get(1) > System.currentTimeMillis());
        } finally {
            GooglePayService.INSTANCE.consumeAsync(subscription, (result, purchase) -> { });
        }

        assertTrue(user.blackEndTimes.get(1) > System.currentTimeMillis());
        // Reopened after the grant so the street's store answer now brings a time-thief entry that
        // has not expired.
        BlackStreetActivity street = (BlackStreetActivity) AppTestSupport.openShop(R.id.id_black_street_view);
        // the next screen reads the subscription from the goods the street's store answer brings
        AppTestSupport.waitFor(() -> BlackStoreGoodsPref.getGoodsByType(GoodsType.TIME_THIEF) != null
                && BlackStoreGoodsPref.getGoodsByType(GoodsType.TIME_THIEF).endTime > BlackStoreGoodsPref.getGoodsByType(GoodsType.TIME_THIEF).currentTime);
        street.findViewById(R.id.id_time_thief_view).performClick();
        TimeThiefAndStrengthenActivity thief = (TimeThiefAndStrengthenActivity) AppTestSupport.openNextScreen(street);
        assertEquals(View.VISIBLE, thief.findViewById(R.id.id_time_thief_strengthen_valid_view).getVisibility());
        // The item came from the subscription, so the balance from setup is unchanged.
        assertEquals(bought, user.coins);
    }
}
