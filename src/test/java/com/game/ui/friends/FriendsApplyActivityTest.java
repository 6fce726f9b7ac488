package com.game.ui.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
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

    private ServerState.User addRequestFrom(String name) {
        ServerState.User other = server.getState().createUser(name);
        ServerState.Apply apply = new ServerState.Apply();
        apply.fromUid = other.uid;
        apply.toUid = me.uid;
        apply.content = "let us play";
        apply.timestamp = System.currentTimeMillis();
        server.getState().applies.add(apply);
        return other;
    }

    @Test
    public void incomingRequestIsListedAndItsButtonAcceptsIt() {
        ServerState.User other = addRequestFrom("Samira");

        FriendsApplyActivity requests = Robolectric.buildActivity(FriendsApplyActivity.class).setup().get();
        AppTestSupport.runFor(3000);
        RecyclerView list = ((PullRefreshLayout) requests.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.id_user_name_tv);
            if (name != null && "Samira".equals(name.getText().toString())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(row);
        row.findViewById(R.id.id_action_tv).performClick();
        AppTestSupport.runFor(3000);

        assertTrue(server.getState().areFriends(me.uid, other.uid));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        for (int i = 1; i <= 25; i++) {
            addRequestFrom("Player " + i);
        }
        FriendsApplyActivity requests = Robolectric.buildActivity(FriendsApplyActivity.class).setup().get();
        AppTestSupport.runFor(3000);
        NiceRecyclerView list = ((PullRefreshLayout) requests.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        assertEquals(20, list.getAdapterCount());

        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        AppTestSupport.runFor(3000);
        assertEquals(25, list.getAdapterCount());
    }
}
