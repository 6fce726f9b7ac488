package com.lanvalix.micosocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import android.widget.EditText;

import androidx.lifecycle.Lifecycle;

import com.game.friends.android.R;
import com.game.ui.loginforsaudi.LoginForSaudiActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.service.NewMessageService;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgDispatcherTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;
    private ActivityController<LoginForSaudiActivity> login;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps statics between tests: start with no chat open.
        NewMessageService.getInstance().onPauseChatActivity();
        server = AppTestSupport.startServer();
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        me = AppTestSupport.signUpAsPeer(server, "Tester", 777501L, "secret1");
    }

    private void signIn() {
        login = Robolectric.buildActivity(LoginForSaudiActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.id_toptop_id_et)).setText("777501");
        ((EditText) login.get().findViewById(R.id.id_password_et)).setText("secret1");
        login.get().findViewById(R.id.id_phone_next).performClick();
        AppTestSupport.runFor(3000);
    }

    @After
    public void stopServer() {
        // the user leaves the app, so that no screen stays in front for the next test
        if (login != null && login.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            login.pause().stop();
        }
        server.stop();
    }

    @Test
    public void messageFromAPeerWhileTheAppIsInTheBackgroundShowsANotification() throws Exception {
        signIn();
        login.pause().stop();
        AppTestSupport.sendAsPeer(server, peer, me.uid, "are you there");
        AppTestSupport.runFor(3000);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("are you there"));
    }

    @Test
    public void messagesFromTwoPeersWhileSignedOutAllArriveAtSignIn() throws Exception {
        ServerState.User other = AppTestSupport.signUpAsPeer(server, "Other");
        AppTestSupport.sendAsPeer(server, peer, me.uid, "first while away");
        AppTestSupport.sendAsPeer(server, other, me.uid, "second while away");
        signIn();

        assertEquals("first while away", NewMessageService.getInstance().getConversation(peer.uid).getLastUpdateMessage());
        assertEquals("second while away", NewMessageService.getInstance().getConversation(other.uid).getLastUpdateMessage());
    }
}
