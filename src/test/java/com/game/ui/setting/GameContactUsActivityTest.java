/*
 * Checks that the contact screen, reached from the coin store's help text, starts an email to
 * support whose body names the signed-in user. The test runs under Robolectric against a local
 * game server. Each test starts its own server and signs in before it runs, and stops the server
 * afterwards.
 */
package com.game.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameContactUsActivityTest {
    private GameServer server;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        // This id, together with the display name "Tester", is what the check on the mail body
        // looks for.
        AppTestSupport.signIn(server, 777402L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void emailToSupportCarriesTheUserNameAndId() throws Exception {
        Activity store = AppTestSupport.openCoinStore();
        store.findViewById(R.id.id_need_help_text).performClick();
        // The cast throws ClassCastException if the help text opens any other screen, so the cast
        // itself is part of the check.
        GameContactUsActivity contact = (GameContactUsActivity) AppTestSupport.openNextScreen(store);
        contact.findViewById(R.id.id_email).performClick();

        // getNextStartedActivity takes the intent off Robolectric's queue; if the email tap
        // started nothing it returns null and the next line fails.
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@contact.example", mail.getData().toString());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Tester") && text.contains("777402"));
    }
}
