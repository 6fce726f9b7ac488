package com.game.ui.blackstreet;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.dialog.BackTimeSuccessDialog;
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
public class BackTimeActivityTest {
    private GameServer server;
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777116L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void timeRewindBringsALostFriendBack() throws Exception {
        ServerState.User friend = server.getState().createUser("Lost");
        // the two were friends until the friendship ended; the user's Time Rewind runs for a day
        server.getState().loseFriend(user.uid, friend.uid);
        user.blackEndTimes.put(4, System.currentTimeMillis() + 86400000L);
        // Built directly: home has no tap to the black street (app links, shop screens and a chat card open it).
        BlackStreetActivity street = Robolectric.buildActivity(BlackStreetActivity.class).setup().get();
        AppTestSupport.runFor(2000);
        street.findViewById(R.id.id_back_time_view).performClick();
        BackTimeActivity rewind = (BackTimeActivity) AppTestSupport.openNextScreen(street);
        AppTestSupport.runFor(3000);

        RecyclerView list = ((PullRefreshLayout) rewind.findViewById(R.id.id_recycler_view_pull)).getRecyclerView();
        list.getChildAt(0).findViewById(R.id.id_back_time_status_tv).performClick();
        AppTestSupport.runFor(3000);

        assertTrue(server.getState().areFriends(user.uid, friend.uid));
        boolean shown = false;
        for (Fragment fragment : rewind.getSupportFragmentManager().getFragments()) {
            shown |= fragment instanceof BackTimeSuccessDialog;
        }
        assertTrue(shown);
    }
}
