/*
 * Follows a shared room link from outside the app into that room. A signed-in user's home is
 * running while a peer owner opens a room. A VIEW intent carrying the room id and the owner's uid
 * goes to OutPageDynamicLinkActivity, which starts MDMainActivity with it. The test hands that
 * intent to the running home through newIntent. Home then starts LoadGameActivity, which starts
 * GameRoomActivity once the server lists the user among the room's members.
 */
package com.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.game.ui.gameroom.GameRoomActivity;
import com.game.ui.gameroom.LoadGameActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.sys.outpage.OutPageDynamicLinkActivity;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainLinkViewUtilsTest {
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
    public void sharedRoomLinkJoinsThatRoom() throws Exception {
        ServerState.User me = AppTestSupport.signIn(server, 777601L);
        ServerState.User owner = AppTestSupport.signUpAsPeer(server, "Owner");
        long shared = AppTestSupport.openRoomAsPeer(server, owner, 200, false, 0);
        // Kept as a controller rather than the activity, so newIntent can later be delivered to
        // this same running home.
        ActivityController<MDMainActivity> home = Robolectric.buildActivity(MDMainActivity.class).setup();
        AppTestSupport.runFor(2000);

        // The owner's shared link, tapped in another app: the system opens the app's link screen with it.
        Intent tapped = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.gameapp.example/r?fb_action_ids=1&roomid=" + shared
                + "&uid=" + owner.uid)).setClass(RuntimeEnvironment.getApplication(), OutPageDynamicLinkActivity.class);
        OutPageDynamicLinkActivity out = Robolectric.buildActivity(OutPageDynamicLinkActivity.class, tapped).setup().get();
        Intent link = shadowOf(out).getNextStartedActivity();
        assertEquals(MDMainActivity.class.getName(), link.getComponent().getClassName());
        // Delivers the link to the home that is already running instead of building a second home.
        home.newIntent(link);
        // peek does not take the start, so openNextScreen below can still take it.
        AppTestSupport.waitFor(() -> shadowOf(home.get()).peekNextStartedActivity() != null
                && LoadGameActivity.class.getName().equals(shadowOf(home.get()).peekNextStartedActivity().getComponent().getClassName()));

        Activity load = AppTestSupport.openNextScreen(home.get());
        assertEquals(LoadGameActivity.class, load.getClass());
        // All three must hold together: the next screen is the room screen, and the server has
        // already put this user into the shared room.
        AppTestSupport.waitFor(() -> shadowOf(load).peekNextStartedActivity() != null
                && GameRoomActivity.class.getName().equals(shadowOf(load).peekNextStartedActivity().getComponent().getClassName())
                && server.getState().rooms.get(shared).members.contains(me.uid));
        assertEquals(GameRoomActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.getState().rooms.get(shared).members.contains(me.uid));
    }
}
