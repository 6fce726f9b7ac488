/*
 * Robolectric tests of two debug paths, each with a signed-in user. The home test label opens
 * GameDowloadActivity, where tapping the load-type label changes it; after home is paused and
 * resumed, the home label starts with the new choice. PlayGameService, started directly, opens
 * GameRoomActivity with a path that holds an unpacked index.html, and the room's engine is sent a
 * message naming gameNinjia.
 */
package com.game.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.sys.progress.PlayGameService;
import com.game.ui.MDMainActivity;
import com.game.ui.gameroom.GameRoomActivity;
import com.game.ui.gameroom.RoomEntry;
import com.lanvalix.AppTestSupport;

import java.io.File;

import gameserver.GameServer;

import org.cocos2dx.javascript.CocosGameApi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameDowloadActivityTest {
    private GameServer server;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, 777404L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void debugHomeOpensTheGameDownloadTestScreenWhoseChoiceTheHomeShows() throws Exception {
        ActivityController<MDMainActivity> home = Robolectric.buildActivity(MDMainActivity.class).setup();
        AppTestSupport.runFor(2000);
        TextView homeTestView = home.get().findViewById(R.id.game_test_iv);
        assertTrue(homeTestView.isShown());
        // getNextStartedActivity removes each intent it returns, so looping until null empties the
        // queue and the next screen is the one the tap starts.
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // screens the home started before the tap
        }
        homeTestView.performClick();
        GameDowloadActivity test = (GameDowloadActivity) AppTestSupport.openNextScreen(home.get());
        TextView loadType = test.findViewById(R.id.id_game_load_type_tv);
        String before = loadType.getText().toString();

        loadType.performClick();
        assertNotEquals(before, loadType.getText().toString());
        // The home label is checked after a pause and resume cycle of the home activity.
        home.pause().resume();
        assertTrue(homeTestView.getText().toString().startsWith(loadType.getText().toString()));
    }

    @Test
    public void testGameServiceOpensTheNinjaRoomWithItsUnpackedGame() {
        // Nothing in the program starts this debug service; the manifest only declares it.
        Robolectric.buildService(PlayGameService.class).create();
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameRoomActivity.class.getName(), room.getComponent().getClassName());
        // The path extra must name a directory that holds an unpacked index.html.
        assertTrue(new File(room.getStringExtra("path"), "index.html").isFile());

        // The room stays open, its engine loads the unpacked game, and the game is told to log in with its address.
        assertFalse(RoomEntry.open(room).isFinishing());
        // Polls the engine's sent messages until one of them mentions gameNinjia.
        AppTestSupport.waitFor(() -> CocosGameApi.takeSentMessages().toString().contains("gameNinjia"));
        // Closes the room that RoomEntry.open opened.
        RoomEntry.close();
    }
}
