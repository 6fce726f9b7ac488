/*
 * Checks that picking a user found by ID search opens that user's profile dialog. Setup signs the
 * app in; the test registers a second account with a known ID, opens home, goes to the search
 * screen, submits the ID through the editor action and waits until the first result row shows the
 * peer's name before tapping it. The dialog is then found by type among the search screen's
 * fragments, and its name field is compared.
 */
package com.game.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.game.ui.friends.FriendsSearchActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameUserInfoDialogTest {
    private GameServer server;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, 777109L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tappingAFoundUserOpensTheProfileCard() throws Exception {
        // The numeric ID 555009 is the text typed into the search field below.
        ServerState.User other = AppTestSupport.signUpAsPeer(server, "Samira", 555009L, "samira1");
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        // Two seconds of simulated time let home's queued work run before its started activity is
        // consumed and the add button is tapped.
        AppTestSupport.runFor(2000);
        shadowOf(home).getNextStartedActivity(); // the sign-in's start of home
        home.findViewById(R.id.id_game_add_view).performClick();
        FriendsSearchActivity search = (FriendsSearchActivity) AppTestSupport.openNextScreen(home);
        EditText field = search.findViewById(R.id.id_friends_search_et);
        field.setText("555009");
        // Submitting through IME_ACTION_SEARCH imitates the keyboard's search key once the ID is
        // entered.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait checks child 0 specifically because the tap below goes to that row; the null
        // check stops a row without a name field from throwing.
        AppTestSupport.waitFor(() -> ((PullRefreshLayout) search.findViewById(R.id.id_refresh_layout)).getRecyclerView().getChildCount() > 0
                && ((PullRefreshLayout) search.findViewById(R.id.id_refresh_layout)).getRecyclerView().getChildAt(0).findViewById(R.id.id_user_name_tv) != null
                && "Samira".equals(((TextView) ((PullRefreshLayout) search.findViewById(R.id.id_refresh_layout)).getRecyclerView().getChildAt(0)
                .findViewById(R.id.id_user_name_tv)).getText().toString()));
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        ((PullRefreshLayout) search.findViewById(R.id.id_refresh_layout)).getRecyclerView().getChildAt(0).performClick();
        // The dialog can be attached before its view exists or is filled, so the wait needs a
        // non-null view already showing the expected name.
        AppTestSupport.waitFor(() -> search.getSupportFragmentManager().getFragments().stream().anyMatch(fragment -> fragment instanceof GameUserInfoDialog
                && fragment.getView() != null && "Samira".equals(((TextView) fragment.getView().findViewById(R.id.id_user_name_tv)).getText().toString())));

        GameUserInfoDialog card = null;
        // If several profile dialogs were attached, the loop keeps the last one.
        for (Fragment fragment : search.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GameUserInfoDialog) {
                card = (GameUserInfoDialog) fragment;
            }
        }
        assertNotNull(card);
        assertEquals("Samira", ((TextView) card.getView().findViewById(R.id.id_user_name_tv)).getText().toString());
    }
}
