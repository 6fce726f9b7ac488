/*
 * Tests the clone item. It proves ownership of an old account by its id and password, then makes
 * the user friends with people picked from that account's friends. Setup creates the old account
 * with a known id and password, a friend of it and an unrelated account. It then signs the user in
 * and buys the clone goods with coins on the server. The test drives the clone screen's stages in
 * order: account id, password as the proof, password, picking Pal, confirm. It expects the server
 * to list the user and Pal as friends and the result dialog to report one friend cloned.
 */
package com.game.ui.blackstreet.clone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.ui.blackstreet.BlackStreetActivity;
import com.game.ui.dialog.CloneResultDialog;
import com.lanvalix.AppTestSupport;

import app.pref.BlackStoreGoodsPref;
import gameserver.GameServer;
import gameserver.ServerState;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloneActivityTest {
    private GameServer server;
    private ServerState.User user;
    /**
     * The old account's friend, the candidate the test picks and later expects as the user's
     * friend.
     */
    private ServerState.User pal;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        ServerState.User old = AppTestSupport.signUpAsPeer(server, "Old", 777120L, "oldpw1");
        pal = AppTestSupport.signUpAsPeer(server, "Pal");
        AppTestSupport.signUpAsPeer(server, "Stranger");
        // Pal's friendship with the old account is what makes Pal a candidate on the clone screen.
        AppTestSupport.befriend(server, old, pal);
        user = AppTestSupport.signIn(server, 777115L);
        // the user's phone buys a month of the clone (black-street goods 5) for coins
        AppTestSupport.buyCoins(server, user, 300);
        AppTestSupport.postAsPeer(server, user, "/api/goods/black_purchase", "goodsId", "5", "code", "51");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps the view and waits for what the tap leads to. */
    private static void step(CloneActivity clone, int id, BooleanSupplier next) {
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        clone.findViewById(id).performClick();
        AppTestSupport.waitFor(next);
    }

    @Test
    public void provesTheOldAccountAndClonesItsFriends() throws Exception {
        // Home -> the "me" drawer's top show -> home land -> go shopping -> black street, as a user gets there.
        BlackStreetActivity street = (BlackStreetActivity) AppTestSupport.openShop(R.id.id_black_street_view);
        // the clone screen reads the bought clone from the goods the street's store answer brings
        AppTestSupport.waitFor(() -> BlackStoreGoodsPref.getGoodsByType(GoodsType.CLONE) != null
                && BlackStoreGoodsPref.getGoodsByType(GoodsType.CLONE).endTime > BlackStoreGoodsPref.getGoodsByType(GoodsType.CLONE).currentTime);
        street.findViewById(R.id.id_cloning_view).performClick();
        CloneActivity clone = (CloneActivity) AppTestSupport.openNextScreen(street);
        // The first stage is ready once the account field is inflated.
        AppTestSupport.waitFor(() -> clone.findViewById(R.id.id_input_account) != null);

        ((EditText) clone.findViewById(R.id.id_input_account)).setText("777120");
        // Confirming the account id brings up the choice of proof, and the password option then
        // shows the password field.
        step(clone, R.id.id_confirm, () -> clone.findViewById(R.id.id_bound_by_pwd) != null);
        step(clone, R.id.id_bound_by_pwd, () -> clone.findViewById(R.id.id_input_pwd) != null);
        ((EditText) clone.findViewById(R.id.id_input_pwd)).setText("oldpw1");
        // After the right password the old account's friends load into the pull list; a child
        // count above zero means at least one candidate row is bound.
        step(clone, R.id.id_confirm, () -> clone.findViewById(R.id.id_recycler_view_pull) != null
                && ((ViewGroup) clone.findViewById(R.id.id_recycler_view_pull)).getChildCount() > 0);
        ViewGroup candidates = clone.findViewById(R.id.id_recycler_view_pull);
        AppTestSupport.runFor(500);
        for (int i = 0; i < candidates.getChildCount(); i++) {
            // Only the row named Pal is tapped; contentEquals compares directly with the
            // CharSequence from getText.
            if ("Pal".contentEquals(((TextView) candidates.getChildAt(i).findViewById(R.id.id_user_name_tv)).getText())) {
                candidates.getChildAt(i).performClick();
            }
        }
        AppTestSupport.waitFor(() -> clone.findViewById(R.id.id_confirm) != null);
        // The last confirm is done once both the server friendship and the result dialog exist.
        step(clone, R.id.id_confirm, () -> server.getState().areFriends(user.uid, pal.uid)
                && clone.getSupportFragmentManager().getFragments().stream().anyMatch(CloneResultDialog.class::isInstance));

        assertTrue(server.getState().areFriends(user.uid, pal.uid));
        CloneResultDialog result = null;
        for (Fragment fragment : clone.getSupportFragmentManager().getFragments()) {
            // Keeps the last CloneResultDialog among the fragments; if none were found result
            // stays null and the lookup below fails the test.
            result = fragment instanceof CloneResultDialog ? (CloneResultDialog) fragment : result;
        }
        // Pal had one friend (Old) when picked
        assertEquals("Friends cloned: 1", ((TextView) result.getView().findViewById(R.id.id_cloned_num_tips)).getText().toString());
    }
}
