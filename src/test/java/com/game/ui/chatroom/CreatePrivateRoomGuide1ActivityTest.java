/*
 * Robolectric test of creating a friends-only game room from the home screen against a local game
 * server. It signs in, taps the home list's second entry, picks the first option on the
 * who-may-join screen, chooses the first game and confirms. It then waits for the loader to start
 * GameRoomActivity and checks that the server stored the room as private with right 1.
 */
package com.game.ui.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.game.ui.gameroom.GameRoomActivity;
import com.game.ui.gameroom.LoadGameActivity;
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

import widget.md.view.layout.VzonePullRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class CreatePrivateRoomGuide1ActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server, which stopServer stops after the test.
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void friendsOnlyGameRoomIsCreatedAndEntered() throws Exception {
        ServerState.User me = AppTestSupport.signIn(server, 777501L);
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        // After the home screen has loaded, the list's child at index 1 is the entry that opens
        // the who-may-join screen.
        AppTestSupport.runFor(2000);
        ((VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).getRecyclerView().getChildAt(1).performClick();

        Activity whoMayJoin = AppTestSupport.openNextScreen(home);
        assertEquals(CreatePrivateRoomGuide1Activity.class, whoMayJoin.getClass());
        // The first option is the one whose choice the server should store as right 1.
        whoMayJoin.findViewById(R.id.id_single_election_1).performClick();
        AppTestSupport.runFor(300);
        whoMayJoin.findViewById(R.id.id_confirm_view).performClick();
        Activity pickGame = AppTestSupport.openNextScreen(whoMayJoin);
        AppTestSupport.runFor(1000);
        // Confirm stays disabled until a game is picked, and becomes enabled after the tap on the
        // first game row.
        assertFalse(pickGame.findViewById(R.id.id_confirm_view).isEnabled());
        ((PullRefreshLayout) pickGame.findViewById(R.id.id_game_select_recycler_view)).getRecyclerView().getChildAt(0).performClick();
        AppTestSupport.runFor(300);
        assertTrue(pickGame.findViewById(R.id.id_confirm_view).isEnabled());
        pickGame.findViewById(R.id.id_confirm_view).performClick();

        Activity load = AppTestSupport.openNextScreen(pickGame);
        assertEquals(LoadGameActivity.class, load.getClass());
        // The loader starts the game room only after its work is done, so the test polls with
        // peek, which keeps the intent for the assertion.
        AppTestSupport.waitFor(() -> shadowOf(load).peekNextStartedActivity() != null
                && GameRoomActivity.class.getName().equals(shadowOf(load).peekNextStartedActivity().getComponent().getClassName()));
        assertEquals(GameRoomActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
        // The server's state must hold a room for the signed-in user that is private with right 1.
        ServerState.Room room = server.getState().roomOf(me.uid);
        assertTrue(room.isPrivate);
        assertEquals(1, room.right);
    }
}
