/*
 * Robolectric test of chat notifications. After signing in by id and password and leaving the app,
 * a message from a peer posts a notification whose intent opens home, and home then opens
 * MDChatActivity. With the server stopped, a reply sent just before leaving the app again must end
 * in an "A message failed to send" notification with a "Resend" action.
 */
package com.game.sys.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.EditText;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.chat.ui.MDChatActivity;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syncbox.micosocket.ConnectionsManager;

@RunWith(RobolectricTestRunner.class)
public class ChatNotifierTest {

    @Test
    public void messageThatFailsAfterTheAppIsLeftShowsTheSendFailedNotification() throws Exception {
        GameServer server = AppTestSupport.startServer();
        ServerState.User peer = AppTestSupport.signUpAsPeer(server, "Peer");
        // This uid and password are the values typed into the login form below.
        ServerState.User me = AppTestSupport.signUpAsPeer(server, "Tester", 777611L, "secret1");
        Activity login = AppTestSupport.openLoginScreen();
        ((EditText) login.findViewById(R.id.id_toptop_id_et)).setText("777611");
        ((EditText) login.findViewById(R.id.id_password_et)).setText("secret1");
        login.findViewById(R.id.id_phone_next).performClick();
        // Sign-in counts as done only when the login screen is finishing and the socket is
        // connected.
        AppTestSupport.waitFor(() -> login.isFinishing() && ConnectionsManager.getInstance().isConnected());
        // The app is left so that the incoming message is shown as a system notification.
        AppTestSupport.leaveApp();
        AppTestSupport.sendAsPeer(server, peer, me.uid, "are you there");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        AppTestSupport.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());

        // The user taps the new message's notification: home opens the chat.
        Notification message = shadowOf(manager).getAllNotifications().get(0);
        // Builds a new home activity from the intent saved in the notification's content
        // PendingIntent, as a tap on the notification would.
        Activity home = Robolectric.buildActivity(MDMainActivity.class, shadowOf(message.contentIntent).getSavedIntent()).setup().get();
        Activity chat = AppTestSupport.openNextScreen(home);
        assertEquals(MDChatActivity.class, chat.getClass());
        // Runs the chat screen's pending work for two seconds before the connection is dropped.
        AppTestSupport.runFor(2000);

        // The connection is lost; the answer is sent and the app left before the send gives up.
        server.stop();
        ((EditText) chat.findViewById(R.id.editText)).setText("still there?");
        chat.findViewById(R.id.id_send_iv).performClick();
        AppTestSupport.leaveApp();
        // The failed-send notification is looked up by the tag "defaultTag" and the id 60000.
        AppTestSupport.waitFor(() -> shadowOf(manager).getNotification("defaultTag", 60000) != null);

        Notification notification = shadowOf(manager).getNotification("defaultTag", 60000);
        assertNotNull(notification);
        assertEquals("A message failed to send", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // actions[1] is the notification's second action, which must be the resend button.
        assertEquals("Resend", String.valueOf(notification.actions[1].title));
    }
}
