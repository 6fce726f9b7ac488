/*
 * Exercises the incoming friend-request list. Each test first has peer accounts send an apply
 * operation to the signed-in user through the test server. It then opens home and the messages
 * drawer and taps the friend-request row to reach the request screen. One test accepts a request
 * and checks both the row's button label and the server's friendship record. The other seeds more
 * requests than the first page holds, then scrolls to the end to pull in the rest.
 */
package com.game.ui.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import widget.nice.rv.NiceRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class FriendsApplyActivityTest {
    private GameServer server;
    private ServerState.User me;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777311L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Another player asks me to be friends from their own phone. */
    private ServerState.User addRequestFrom(String name) throws Exception {
        ServerState.User other = AppTestSupport.signUpAsPeer(server, name);
        // The body is a protobuf relation request that targets my uid with the kApply operation;
        // the numeric command is handed to the server as it stands.
        AppTestSupport.requestAsPeer(server, other, 2293761, PbGameBuddy.GameBuddyRelationOptReq.newBuilder().setToUin(me.uid)
                .setOpt(PbGameBuddy.GameBuddyRelationOpt.kApply).build().toByteArray());
        return other;
    }

    /** Home's chats tab shows a friend-requests row above the chats when there are requests; it opens them. */
    private FriendsApplyActivity openRequests() throws Exception {
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        // Three seconds of simulated time let home settle before its launch intent is consumed and
        // the drawer is opened.
        AppTestSupport.runFor(3000);
        shadowOf(home).getNextStartedActivity(); // the sign-in's start of home
        AppTestSupport.openMessagesDrawer(home, R.id.id_app_notice_iv);
        ((View) home.findViewById(R.id.id_notice_count_tv).getParent()).performClick();
        FriendsApplyActivity requests = (FriendsApplyActivity) AppTestSupport.openNextScreen(home);
        // Waiting for any name view in the list makes sure at least one request row is bound
        // before callers look rows up.
        AppTestSupport.waitFor(() -> ((PullRefreshLayout) requests.findViewById(R.id.id_refresh_layout)).getRecyclerView().findViewById(R.id.id_user_name_tv) != null);
        return requests;
    }

    /**
     * Only attached child views are searched, so a name scrolled off screen counts as missing; the
     * AssertionError makes that failure read like any other assertion.
     */
    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.id_user_name_tv);
            if (shown != null && name.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void incomingRequestIsListedAndItsButtonAcceptsIt() throws Exception {
        ServerState.User other = addRequestFrom("Samira");

        FriendsApplyActivity requests = openRequests();
        RecyclerView list = ((PullRefreshLayout) requests.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        TextView accept = rowOf(list, "Samira").findViewById(R.id.id_action_tv);
        assertEquals("Accept", accept.getText().toString());
        accept.performClick();
        // The wait compares with the string resource while the assertion below uses the literal,
        // so both have to read Friends in the test locale.
        AppTestSupport.waitFor(() -> requests.getString(R.string.string_game_friends_relation_friends).equals(
                ((TextView) rowOf(list, "Samira").findViewById(R.id.id_action_tv)).getText().toString()) && server.getState().areFriends(me.uid, other.uid));

        assertEquals("Friends",
                ((TextView) rowOf(list, "Samira").findViewById(R.id.id_action_tv)).getText().toString());
        assertTrue(server.getState().areFriends(me.uid, other.uid));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Twenty-five requests make one full page of 20 plus a second page of 5, matching the two
        // counts asserted below.
        for (int i = 1; i <= 25; i++) {
            addRequestFrom("Player " + i);
        }
        FriendsApplyActivity requests = openRequests();
        NiceRecyclerView list = ((PullRefreshLayout) requests.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        assertEquals(20, list.getAdapterCount());

        // Scrolling to the last loaded item reaches the list's end, and the wait then expects 20 +
        // 5 = 25 adapter items.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.waitFor(() -> list.getAdapterCount() == 25);
        assertEquals(25, list.getAdapterCount());
    }
}
