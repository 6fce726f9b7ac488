/*
 * Checks that a chat message arriving as a push shows a notification while the app is in the
 * background. The test signs in through the login screen with the tester's id and password and
 * waits until the socket is connected. It then leaves the app and builds a protobuf text message
 * from the peer. The message gets a 4-byte int prefix, is base64-encoded, and is handed to
 * MsgReceptorService under the data key message_destination.
 */
package com.lanvalix.sys.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Base64;
import android.widget.EditText;

import com.game.friends.android.R;
import com.google.firebase.messaging.RemoteMessage;
import com.google.protobuf.ByteString;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.protobuf.PbMessage;

import java.nio.ByteBuffer;
import java.util.Collections;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syncbox.micosocket.ConnectionsManager;

@RunWith(RobolectricTestRunner.class)
public class MsgReceptorServiceTest {
    private GameServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pushedChatMessageInTheBackgroundShowsANotification() throws Exception {
        server = AppTestSupport.startServer();
        ServerState.User peer = AppTestSupport.signUpAsPeer(server, "Peer");
        ServerState.User me = AppTestSupport.signUpAsPeer(server, "Tester", 777621L, "secret1");
        Activity login = AppTestSupport.openLoginScreen();
        ((EditText) login.findViewById(R.id.id_toptop_id_et)).setText(String.valueOf(me.userId));
        ((EditText) login.findViewById(R.id.id_password_et)).setText("secret1");
        login.findViewById(R.id.id_phone_next).performClick();
        // Waits for both the login screen closing and the socket connecting before leaving the
        // app.
        AppTestSupport.waitFor(() -> login.isFinishing() && ConnectionsManager.getInstance().isConnected());
        AppTestSupport.leaveApp();

        // The content field holds a serialized Text message whose content is the UTF-8 body. Both
        // sequence and message id are 1.
        byte[] msg = PbMessage.Msg.newBuilder().setFromUin(peer.uid).setToUin(me.uid).setContentType(0).setTalkType(0)
                .setSeq(1).setMsgId(1).setTimestamp(System.currentTimeMillis())
                .setContent(PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8("pushed hello")).build().toByteString())
                .build().toByteArray();
        // The packet is a 4-byte big-endian int followed by the message bytes, so a 20-byte
        // message makes a 24-byte packet.
        byte[] packet = ByteBuffer.allocate(4 + msg.length).putInt(0x601).put(msg).array();
        MsgReceptorService service = Robolectric.setupService(MsgReceptorService.class);
        // NO_WRAP keeps the base64 text on one line with no newline characters.
        service.onMessageReceived(new RemoteMessage("fcm", Collections.singletonMap("message_destination",
                Base64.encodeToString(packet, Base64.NO_WRAP)), null));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting is asynchronous, so the count is awaited before the test asserts exactly one.
        AppTestSupport.waitFor(() -> shadowOf(manager).size() > 0);

        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("pushed hello"));
    }
}
