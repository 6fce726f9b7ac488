package com.game.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The chat settings of a friend: profile over HTTP, relation over the socket (to the address from /api/config). */
@RunWith(RobolectricTestRunner.class)
public class GameChatSettingActivityTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User friend;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        friend = server.getState().createUser("Friend");
        me = AppTestSupport.signIn(server, 777301L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private GameChatSettingActivity openWithFriend() {
        server.getState().friendships.add(Math.min(me.uid, friend.uid) + ":" + Math.max(me.uid, friend.uid));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameChatSettingActivity.class).putExtra("uid", friend.uid);
        GameChatSettingActivity screen = Robolectric.buildActivity(GameChatSettingActivity.class, intent).setup().get();
        AppTestSupport.runFor(3000);
        return screen;
    }

    @Test
    public void friendsProfileAndRelationComeBackToTheScreen() {
        GameChatSettingActivity screen = openWithFriend();

        assertEquals("Friend", ((TextView) screen.findViewById(R.id.id_user_name_tv)).getText().toString());
        assertEquals("ID:" + friend.userId, ((TextView) screen.findViewById(R.id.id_user_id_tv)).getText().toString());
        assertTrue(screen.findViewById(R.id.id_game_friends_remove_tv).isShown());
    }

    @Test
    public void removedFriendIsUnfriendedOnTheServerAndTheScreenCloses() {
        GameChatSettingActivity screen = openWithFriend();

        screen.findViewById(R.id.id_game_friends_remove_tv).performClick();
        AppTestSupport.runFor(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_alert_dialog_confirm_view).performClick();
        AppTestSupport.runFor(3000);

        assertFalse(server.getState().areFriends(me.uid, friend.uid));
        assertTrue(screen.isFinishing());
    }
}
