/*
 * Checks the landing screen against a running game server: it shows how many other users are
 * connected right now, and its two buttons start sign-up and login. Each test starts a fresh
 * server and stops it afterwards. goOnline plays another phone. It creates an account over HTTP,
 * then opens a socket, sends one framed hello carrying the account's uid and ticket, and reads one
 * framed reply. The server counts that user as online while the socket stays open.
 */
package com.lanvalix.md.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.ui.loginforsaudi.LoginForSaudiActivity;
import com.game.ui.loginforsaudi.RegisterForSaudiActivity;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MicoLoginActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Another user's phone: signs up with a top id and keeps its socket connection open. */
    private Socket goOnline(String name) throws Exception {
        // The generated id is the userId that the signup call then claims.
        String userId = AppTestSupport.postAsOtherDevice(server, "/api/connect/topid/gen").getString("result");
        JSONObject account = AppTestSupport.postAsOtherDevice(server, "/api/connect/topid/signup", "userId", userId,
                "password", "secret1", "displayName", name);
        // The hello body is JSON built by hand, with the uid as a number and the ticket as a
        // quoted string.
        byte[] hello = ("{\"uid\":" + account.getLong("uid") + ",\"ticket\":\"" + account.getString("ticket") + "\"}").getBytes("UTF-8");
        Socket socket = new Socket("127.0.0.1", server.getSocketPort());
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        // The frame is a length int that counts the three header ints (12 bytes) plus the body,
        // then the header ints, then the body. A 30-byte hello gives a length of 42.
        out.writeInt(12 + hello.length);
        out.writeInt(1);
        out.writeInt(1);
        out.writeInt(0);
        out.write(hello);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // Reads the reply's length and then exactly that many bytes, blocking until the server has
        // answered the hello.
        in.readFully(new byte[in.readInt()]);
        return socket;
    }

    @Test
    public void landingShowsWhoIsOnlineNowAndOpensSignUpAndLogin() throws Exception {
        Socket first = goOnline("First");
        // This user connects and leaves at once, so the expected count of 2 checks that closed
        // connections are not counted.
        goOnline("Gone").close();
        Socket second = goOnline("Second");
        Activity landing = AppTestSupport.openLanding();
        // Waits for the count to become exactly "2" instead of asserting at once, because the
        // number arrives asynchronously.
        AppTestSupport.waitFor(() -> "2".equals(((TextView) landing.findViewById(R.id.id_friend_num_tv)).getText().toString()));

        assertEquals(View.VISIBLE, landing.findViewById(R.id.id_friend_num_frame).getVisibility());
        assertEquals("2", ((TextView) landing.findViewById(R.id.id_friend_num_tv)).getText().toString());

        ViewGroup register = landing.findViewById(R.id.id_register);
        // A height above zero checks that the button was laid out, not just marked visible.
        assertTrue(register.isShown() && register.getHeight() > 0);
        assertEquals("Sign up", ((TextView) register.getChildAt(0)).getText().toString());
        register.performClick();
        assertEquals(RegisterForSaudiActivity.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.runFor(500);
        landing.findViewById(R.id.id_login_in).performClick();
        assertEquals(LoginForSaudiActivity.class.getName(),
                shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        first.close();
        second.close();
    }
}
