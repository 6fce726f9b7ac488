/*
 * Exercises the garage's oil flow against a fresh game server: the user claims the drum's free
 * oil, then moves it into the car through the add-oil dialog. Setup signs in and has the user's
 * other device buy a car, so the garage lists exactly one car. dialogView and chooseOil reach into
 * dialog fragments the garage shows. After each step the test checks both the screen and the
 * server's user record (oilDrum, carOil).
 */
package com.game.ui.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.dialog.AddOilDialog;
import com.game.ui.dialog.GameOilReceiveSuccessDialog;
import com.game.ui.dialog.ReceiveFreeOilDialog;
import com.game.widget.AutoPlayTextView;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GarageActivityTest {
    private GameServer server;
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        // Coins are bought first because the car purchase below is paid in coins; without them the
        // garage would have no car to fill.
        user = AppTestSupport.signIn(server, 777105L);
        // the user's phone buys the car (goods 61) for coins
        AppTestSupport.buyCoins(server, user, 500);
        AppTestSupport.postAsPeer(server, user, "/api/goods/purchase", "goodsId", "61");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the view with this id from the first shown dialog fragment of this type, searching
     * only the activity's top-level fragments; it throws an AssertionError naming the type when
     * none is shown, so the test fails at the lookup rather than with a null pointer later.
     */
    private static View dialogView(GarageActivity garage, Class<? extends DialogFragment> type, int id) {
        for (androidx.fragment.app.Fragment fragment : garage.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return ((DialogFragment) fragment).getDialog().findViewById(id);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** In the add-oil dialog, opens the amounts with the arrow and picks {@code amount}. */
    private static void chooseOil(GarageActivity garage, String amount) {
        // Runs pending main-thread work so the dialog has finished showing before the arrow is
        // tapped.
        ShadowLooper.idleMainLooper();
        dialogView(garage, AddOilDialog.class, R.id.id_arrow_img).performClick();
        RecyclerView amounts = (RecyclerView) dialogView(garage, AddOilDialog.class, R.id.id_num_recycler);
        // The amounts list fills only after the arrow tap; without this wait the loop below would
        // scan an empty list and tap nothing.
        AppTestSupport.waitFor(() -> amounts.getChildCount() > 0);
        AppTestSupport.runFor(500); // a user's pause: the list drops a tap within 400 ms (real time) of the last one
        // Every visible row whose label equals amount is tapped; when none matches, the input text
        // stays as it was and the assertion below fails.
        for (int i = 0; i < amounts.getChildCount(); i++) {
            if (amount.equals(((TextView) amounts.getChildAt(i).findViewById(R.id.id_flower_num_tv)).getText().toString())) {
                amounts.getChildAt(i).performClick();
            }
        }
        // A picked amount is copied into the dialog's input field; this is what confirm will send.
        assertEquals(amount, ((TextView) dialogView(garage, AddOilDialog.class, R.id.id_input_num_text)).getText().toString());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void claimsTheFreeOilAndPutsItInTheCar() throws Exception {
        // Home -> own avatar (the "me" drawer) -> garage, as a user gets there.
        GarageActivity garage = (GarageActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_garage_tv);
        // getAdapterCount counts the cars only, here the one bought in setup; the footer follows
        // at adapter position 1, which is why position 1 is read below.
        AppTestSupport.waitFor(() -> ((PullRefreshLayout) garage.findViewById(R.id.id_refresh_layout)).getRecyclerView().getAdapterCount() == 1);
        assertEquals(1, ((PullRefreshLayout) garage.findViewById(R.id.id_refresh_layout)).getRecyclerView().getAdapterCount());
        // the end-of-list footer is one line, not a second garage screen with its own toolbar
        View footer = ((PullRefreshLayout) garage.findViewById(R.id.id_refresh_layout)).getRecyclerView()
                .findViewHolderForAdapterPosition(1).itemView;
        assertNull(footer.findViewById(R.id.id_common_toolbar));

        // The drum image opens the free-oil dialog; its confirm claims the oil and then shows the
        // success dialog.
        garage.findViewById(R.id.id_oil_drum_img).performClick();
        AppTestSupport.runFor(1000);
        dialogView(garage, ReceiveFreeOilDialog.class, R.id.id_confirm_frame).performClick();
        AppTestSupport.waitFor(() -> garage.getSupportFragmentManager().getFragments().stream().anyMatch(GameOilReceiveSuccessDialog.class::isInstance));
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        dialogView(garage, GameOilReceiveSuccessDialog.class, R.id.id_success_confirm_tv).performClick();
        // Confirming success hides the drum image and sets the drum count to "10", the amount
        // claimed.
        AppTestSupport.waitFor(() -> garage.findViewById(R.id.id_oil_drum_img).getVisibility() == View.GONE
                && "10".equals(((TextView) garage.findViewById(R.id.id_oil_num_text)).getText().toString()));

        // The server's record agrees with the screen: the drum holds the 10 oil just claimed.
        assertEquals(10, user.oilDrum);
        assertEquals(View.GONE, garage.findViewById(R.id.id_oil_drum_img).getVisibility());
        assertEquals("10", ((TextView) garage.findViewById(R.id.id_oil_num_text)).getText().toString());

        // Waits past the 400 ms double-tap guard since the success dialog's tap.
        AppTestSupport.runFor(500);
        ((PullRefreshLayout) garage.findViewById(R.id.id_refresh_layout)).getRecyclerView().getChildAt(0)
                .findViewById(R.id.id_add_oil_tv).performClick();
        AppTestSupport.waitFor(() -> garage.getSupportFragmentManager().getFragments().stream().anyMatch(AddOilDialog.class::isInstance));
        assertEquals("Add oil", ((TextView) dialogView(garage, AddOilDialog.class, R.id.id_confirm_tv)).getText().toString());
        // 20, more than the drum's 10: the confirm shows the not-enough row with the tips the stand-in sent
        chooseOil(garage, "20");
        dialogView(garage, AddOilDialog.class, R.id.id_confirm_tv).performClick();
        // With 20 asked and 10 in the drum, confirm shows the not-enough row; the tips view is an
        // AutoPlayTextView, so the tip text is read from its current child view.
        assertEquals(View.VISIBLE, dialogView(garage, AddOilDialog.class, R.id.id_no_enough_oil_linear).getVisibility());
        assertEquals("The oil drum holds 10 oil", ((TextView) ((AutoPlayTextView) dialogView(garage, AddOilDialog.class, R.id.id_tips_tv))
                .getCurrentView()).getText().toString());
        // 10 is exactly what the drum holds, so this confirm goes through and the server sets
        // carOil to 10.
        chooseOil(garage, "10");
        dialogView(garage, AddOilDialog.class, R.id.id_confirm_tv).performClick();
        AppTestSupport.waitFor(() -> user.carOil == 10);
        assertEquals(10, user.carOil);
        // the success dialog closes by itself and hands the new levels to the garage
        AppTestSupport.waitFor(() -> "0".equals(((TextView) garage.findViewById(R.id.id_oil_num_text)).getText().toString())
                && ((PullRefreshLayout) garage.findViewById(R.id.id_refresh_layout)).getRecyclerView().findViewHolderForAdapterPosition(0) != null
                && ("10/" + 100).equals(((TextView) ((PullRefreshLayout) garage.findViewById(R.id.id_refresh_layout)).getRecyclerView()
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_car_oil_tv)).getText().toString()));
        // After the move the drum reads 0 and the car row reads "10/100", 10 oil out of 100.
        assertEquals("0", ((TextView) garage.findViewById(R.id.id_oil_num_text)).getText().toString());
        assertEquals("10/" + 100, ((TextView) ((PullRefreshLayout) garage.findViewById(R.id.id_refresh_layout)).getRecyclerView()
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_car_oil_tv)).getText().toString());
    }
}
