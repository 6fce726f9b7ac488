/*
 * Searches for a peer by ID from home and sends a friend request from the result row. The server's
 * state is what the test trusts: after the tap it waits until the server holds a pending request
 * between me and the peer and the row's action label has switched to the waiting text, then
 * asserts both.
 */
package com.game.ui.friends;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import gameserver.GameServer;
import gameserver.ServerState;

import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsSearchActivityTest {
    private GameServer server;
    private ServerState.User me;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777301L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void searchingAnIdFromHomeShowsTheUserWithThatIdAndItsButtonSendsAFriendRequest() throws Exception {
        // 555001 is the ID typed into the search field and later expected as "ID: 555001" in the
        // row.
        ServerState.User other = AppTestSupport.signUpAsPeer(server, "Samira", 555001L, "samira1");
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(3000);
        home.findViewById(R.id.id_game_add_view).performClick();
        FriendsSearchActivity search = (FriendsSearchActivity) AppTestSupport.openNextScreen(home);
        EditText field = search.findViewById(R.id.id_friends_search_et);
        field.setText("555001");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        RecyclerView list = ((PullRefreshLayout) search.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        // Any attached row may hold the match, so all children are scanned; the null filter passes
        // over rows that have no name field.
        AppTestSupport.waitFor(() -> IntStream.range(0, list.getChildCount()).mapToObj(i -> (TextView) list.getChildAt(i).findViewById(R.id.id_user_name_tv))
                .anyMatch(name -> name != null && "Samira".equals(name.getText().toString())));
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        View row = null;
        // If more than one row matches, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.id_user_name_tv);
            if (name != null && "Samira".equals(name.getText().toString())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(row);
        assertEquals("ID: 555001", ((TextView) row.findViewById(R.id.id_user_id_tv)).getText().toString());
        row.findViewById(R.id.id_action_tv).performClick();
        // The label view is captured once, so the wait below polls the same view whose text should
        // change after the tap.
        TextView action = row.findViewById(R.id.id_action_tv);
        // pendingApply takes my uid first and the peer's second, the direction of the request just
        // sent.
        AppTestSupport.waitFor(() -> server.getState().pendingApply(me.uid, other.uid) != null
                && search.getString(R.string.string_game_friends_relation_waiting_to_add).equals(action.getText().toString()));

        assertNotNull(server.getState().pendingApply(me.uid, other.uid));
        assertEquals(search.getString(R.string.string_game_friends_relation_waiting_to_add), action.getText().toString());
    }
}
