package com.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.game.ui.gameroom.GameRoomActivity;
import com.game.ui.gameroom.LoadGameActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.utils.MainLinkType;
import com.lanvalix.navigation.MainNavigator;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        ActivityController<MDMainActivity> home = Robolectric.buildActivity(MDMainActivity.class).setup();
        AppTestSupport.runFor(2000);

        MainNavigator.openMainLinkExtended(home.get(), MainLinkType.GAME_ROOM, shared, owner.uid, System.currentTimeMillis());
        Intent link = shadowOf(home.get()).getNextStartedActivity();
        home.newIntent(link);
        AppTestSupport.runFor(3000);

        Activity load = AppTestSupport.openNextScreen(home.get());
        assertEquals(LoadGameActivity.class, load.getClass());
        AppTestSupport.runFor(4000);
        assertEquals(GameRoomActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.getState().rooms.get(shared).members.contains(me.uid));
    }
}
