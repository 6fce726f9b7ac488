package com.game.ui.weaponshop;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.game.friends.android.R;
import com.game.ui.dialog.BuyShieldSuccessDialog;
import com.game.ui.dialog.ShieldInformationDialog;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeaponShopActivityTest {
    private GameServer server;
    private ServerState.User user;
    /**
     * buyCoins may buy more than the 80 asked for, so expected balances are worked from this
     * returned total and not from 80.
     */
    private long bought;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777106L);
        bought = AppTestSupport.buyCoins(server, user, 80);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the view from the first fragment of the given dialog type; it fails with an
     * AssertionError when no such dialog is attached.
     */
    private static View dialogView(WeaponShopActivity shop, Class<? extends DialogFragment> type, int id) {
        for (Fragment fragment : shop.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return ((DialogFragment) fragment).getDialog().findViewById(id);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @Test
    public void buysAShieldWithCoinsAndEquipsIt() throws Exception {
        // Home -> the "me" drawer's top show -> home land -> go shopping -> weapon shop, as a user gets there.
        WeaponShopActivity shop = (WeaponShopActivity) AppTestSupport.openShop(R.id.id_weapon_shop_view);
        // the buy goes through only with the balance the shop's own coins request brings
        AppTestSupport.waitFor(() -> ((PullRefreshLayout) shop.findViewById(R.id.id_weapon_list_layout)).getRecyclerView().getChildCount() > 0
                && MeExtendPref.getMicoCoin() == bought);
        // The first list item holds a nested layout under the same id, and its first child is the
        // item that gets tapped.
        ViewGroup row = ((PullRefreshLayout) shop.findViewById(R.id.id_weapon_list_layout)).getRecyclerView()
                .getChildAt(0).findViewById(R.id.id_weapon_list_layout);
        row.getChildAt(0).performClick();
        AppTestSupport.runFor(1000);
        dialogView(shop, ShieldInformationDialog.class, R.id.id_confirm_view).performClick();
        AppTestSupport.waitFor(() -> shop.getSupportFragmentManager().getFragments().stream().anyMatch(BuyShieldSuccessDialog.class::isInstance));
        // Lets the success dialog settle and keeps the next tap clear of the app's 400 ms guard
        // against fast taps.
        AppTestSupport.runFor(500);
        dialogView(shop, BuyShieldSuccessDialog.class, R.id.id_weapon_yes_view).performClick();
        // The server's balance, the app's stored balance, the equipped shield and the toast all
        // have to match; with 80 bought, both balances must reach 30.
        AppTestSupport.waitFor(() -> user.coins == bought - 50 && MeExtendPref.getMicoCoin() == bought - 50 && user.equippedShield == 11L
                && "Equipped".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(bought - 50, user.coins);
        assertEquals(bought - 50, (long) MeExtendPref.getMicoCoin());
        assertEquals(11L, user.equippedShield);
        assertEquals("Equipped", ShadowToast.getTextOfLatestToast());
    }
}
