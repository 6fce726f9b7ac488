/*
 * Checks how chat messages from other users reach the app over the socket. Setup clears the
 * message service's static state, starts a server, and signs up a peer and the tester account
 * 777501. Teardown leaves the app and stops the server. One test sends while the app is in the
 * background and expects a notification. The other sends from two peers before sign-in and expects
 * both conversations after it.
 */
package com.lanvalix.micosocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;



import com.lanvalix.AppTestSupport;
import com.lanvalix.model.service.NewMessageService;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgDispatcherTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps statics between tests: start with no chat open and no chats of an earlier test's account.
        NewMessageService.getInstance().onPauseChatActivity();
        NewMessageService.getInstance().clear();
        server = AppTestSupport.startServer();
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        me = AppTestSupport.signUpAsPeer(server, "Tester", 777501L, "secret1");
    }

    @After
    public void stopServer() {
        // the user leaves the app, so that no screen stays in front for the next test
        AppTestSupport.leaveApp();
        server.stop();
    }

    @Test
    public void messageFromAPeerWhileTheAppIsInTheBackgroundShowsANotification() throws Exception {
        AppTestSupport.signInWithTopId(777501L, "secret1");
        // Leaving the app after sign-in makes the message arrive with no screen in front.
        AppTestSupport.leaveApp();
        AppTestSupport.sendAsPeer(server, peer, me.uid, "are you there");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are posted asynchronously, so the count is awaited before the test asserts
        // exactly one.
        AppTestSupport.waitFor(() -> shadowOf(manager).size() > 0);

        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification text must contain the message body.
        assertTrue(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("are you there"));
    }

    @Test
    public void messagesFromTwoPeersWhileSignedOutAllArriveAtSignIn() throws Exception {
        ServerState.User other = AppTestSupport.signUpAsPeer(server, "Other");
        // Both messages are sent while the tester is signed out, so they must be delivered at
        // sign-in.
        AppTestSupport.sendAsPeer(server, peer, me.uid, "first while away");
        AppTestSupport.sendAsPeer(server, other, me.uid, "second while away");
        AppTestSupport.signInWithTopId(777501L, "secret1");
        // Waits until both conversations exist, since one arriving alone is not enough.
        AppTestSupport.waitFor(() -> NewMessageService.getInstance().getConversation(peer.uid) != null
                && NewMessageService.getInstance().getConversation(other.uid) != null);

        // Each conversation's last message is the one its own sender sent.
        assertEquals("first while away", NewMessageService.getInstance().getConversation(peer.uid).getLastUpdateMessage());
        assertEquals("second while away", NewMessageService.getInstance().getConversation(other.uid).getLastUpdateMessage());
    }
}
