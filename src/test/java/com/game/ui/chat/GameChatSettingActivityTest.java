/*
 * Tests the friend chat-settings screen reached from a chat. One test checks that it shows the
 * friend's name, id and the date the two became friends. The other checks that removing the friend
 * ends the relation on the server and closes the screen. Both start from openWithFriend. It makes
 * the friendship and a message from the friend so home lists the chat, opens the settings from the
 * chat's toolbar, and returns only after profile and relation parts have loaded.
 */
package com.game.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.chat.ui.MDChatActivity;
import com.lanvalix.model.service.NewMessageService;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The chat settings of a friend: profile over HTTP, relation over the socket (to the address from /api/config). */
@RunWith(RobolectricTestRunner.class)
public class GameChatSettingActivityTest {
    private GameServer server;
    private ServerState.User me;
    /**
     * Signed up as a peer before the user signs in; its userId is the value shown after "ID:" on
     * the screen.
     */
    private ServerState.User friend;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        friend = AppTestSupport.signUpAsPeer(server, "Friend");
        me = AppTestSupport.signIn(server, 777301L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The two become friends as their phones make it and the friend writes; home's chat with the friend, then its settings icon. */
    private GameChatSettingActivity openWithFriend() throws Exception {
        AppTestSupport.befriend(server, friend, me);
        AppTestSupport.sendAsPeer(server, friend, me.uid, "hi");
        // Home's chat is found by the friend's name, so it is opened only after the message
        // service holds a conversation with the friend.
        AppTestSupport.waitFor(() -> NewMessageService.getInstance().getConversation(friend.uid) != null);
        MDChatActivity chat = (MDChatActivity) AppTestSupport.openChatFromHome("Friend");
        AppTestSupport.runFor(2000);
        ((View) chat.findViewById(R.id.id_common_toolbar).findViewById(R.id.id_ktb_extra_option_icon).getParent()).performClick();
        GameChatSettingActivity screen = (GameChatSettingActivity) AppTestSupport.openNextScreen(chat);
        // Loaded means all three parts: the remove entry and relation description visible, and the
        // id row reading "ID:" plus the friend's userId.
        AppTestSupport.waitFor(() -> screen.findViewById(R.id.id_game_friends_remove_tv).isShown() && screen.findViewById(R.id.id_game_friends_desc_view).isShown()
                && ("ID:" + friend.userId).equals(((TextView) screen.findViewById(R.id.id_user_id_tv)).getText().toString()));
        return screen;
    }

    @Test
    public void friendsProfileAndRelationWithTheDayTheyBecameFriendsComeBackToTheScreen() throws Exception {
        GameChatSettingActivity screen = openWithFriend();

        assertEquals("Friend", ((TextView) screen.findViewById(R.id.id_user_name_tv)).getText().toString());
        assertEquals("ID:" + friend.userId, ((TextView) screen.findViewById(R.id.id_user_id_tv)).getText().toString());
        assertTrue(screen.findViewById(R.id.id_game_friends_remove_tv).isShown());
        // The friendship is made during this same test, so the expected date is today's from the
        // test's own clock in yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The expected text is built from the same string resource the screen uses, with today's
        // date as its argument.
        assertEquals(screen.getString(R.string.string_game_chat_friend_desc, today),
                ((TextView) screen.findViewById(R.id.id_game_friends_desc_tv)).getText().toString());
        assertTrue(screen.findViewById(R.id.id_game_friends_desc_view).isShown());
    }

    @Test
    public void removedFriendIsUnfriendedOnTheServerAndTheScreenCloses() throws Exception {
        GameChatSettingActivity screen = openWithFriend();

        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        screen.findViewById(R.id.id_game_friends_remove_tv).performClick();
        // Removing first asks for confirmation; after the pause the latest dialog is that prompt,
        // and its confirm view carries out the unfriend.
        AppTestSupport.runFor(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_alert_dialog_confirm_view).performClick();
        // Both the server relation and the screen's finish happen after the confirm, so both are
        // awaited before asserting.
        AppTestSupport.waitFor(() -> !server.getState().areFriends(me.uid, friend.uid) && screen.isFinishing());

        assertFalse(server.getState().areFriends(me.uid, friend.uid));
        assertTrue(screen.isFinishing());
    }
}
