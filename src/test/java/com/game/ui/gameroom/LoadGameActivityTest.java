/*
 * Drives the app from a signed-in home screen through the game picker and into a game room,
 * against a game server that each test starts fresh and stops at the end. The test taps home's
 * versus guide and finds the picker dialog among the child fragments of home's first fragment. It
 * then taps the picker's first row and checks that the load screen opens and that it in turn
 * starts the room screen.
 */
package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.game.ui.dialog.room.GameTypeSelectTopDialog;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadGameActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pickingAGameMatchesIntoARoom() throws Exception {
        AppTestSupport.signIn(server, 777301L);
        // setup() takes home through create, start and resume; the 2000 ms run lets home's server
        // answers arrive before the guide is tapped.
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(2000);
        home.findViewById(R.id.id_game_guide_vs).findViewById(R.id.id_bg_frame).performClick();
        AppTestSupport.runFor(1000);

        GameTypeSelectTopDialog select = null;
        // The picker is a child of home's first top-level fragment, not of the activity, so it is
        // looked up there; the loop keeps the last match, and select stays null when none is
        // shown.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (fragment instanceof GameTypeSelectTopDialog) {
                select = (GameTypeSelectTopDialog) fragment;
            }
        }
        assertNotNull(select);
        PullRefreshLayout games = select.getView().findViewById(R.id.id_game_select_recycler_view);
        // Child 0 is the first laid-out row, whatever game it holds, so the test does not depend
        // on one game id.
        games.getRecyclerView().getChildAt(0).performClick();
        Activity load = AppTestSupport.openNextScreen(home);
        assertEquals(LoadGameActivity.class, load.getClass());
        // The load screen starts the room on its own time; peek leaves the intent queued, so
        // getNextStartedActivity below still takes the same intent.
        AppTestSupport.waitFor(() -> shadowOf(load).peekNextStartedActivity() != null
                && GameRoomActivity.class.getName().equals(shadowOf(load).peekNextStartedActivity().getComponent().getClassName()));

        Intent room = shadowOf(load).getNextStartedActivity();
        assertEquals(GameRoomActivity.class.getName(), room.getComponent().getClassName());
    }
}
