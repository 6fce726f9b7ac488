/*
 * Checks what happens on this phone when the signed-in account signs in on another phone. Once
 * home makes its next calls to the server, the user is logged out, the conversation with a peer is
 * dropped, and a notice screen shows when the other sign-in happened. Confirming the notice starts
 * home and finishes the notice. A fresh server and sign-in precede the single test.
 */
package com.lanvalix.md.dialog.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.game.ui.MDMainActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.service.NewMessageService;

import java.text.SimpleDateFormat;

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

@RunWith(RobolectricTestRunner.class)
public class AlertDialogSsoActivityTest {
    private GameServer server;
    private ServerState.User me;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777601L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signInElsewhereLogsOutAndShowsWhenThenConfirmOpensHome() throws Exception {
        ServerState.User peer = AppTestSupport.signUpAsPeer(server, "Peer");
        AppTestSupport.sendAsPeer(server, peer, me.uid, "are you there");
        // Waiting until the conversation exists makes its later absence prove that it was removed.
        AppTestSupport.waitFor(() -> NewMessageService.getInstance().getConversation(peer.uid) != null);
        // The same account signs in on another phone; this phone's next calls to the server are answered so.
        AppTestSupport.postAsOtherDevice(server, "/api/connect/topid/signin", "topid", String.valueOf(me.userId), "password", "secret1");
        // The time is read after the other phone's sign-in. The notice must show it as yyyy-MM-dd
        // HH:mm:ss in the default time zone.
        long when = me.signInTime;
        // The empty loop drains the application's queue of started screens, so the later peek sees
        // only what home starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before (the sign-in's start of home) are not the notice
        }
        // This phone opens home, whose calls are answered so.
        Activity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        // All three effects are awaited together: logged out, conversation gone, and a screen
        // started by home.
        AppTestSupport.waitFor(() -> !UserPref.isLogined() && NewMessageService.getInstance().getConversation(peer.uid) == null
                && shadowOf(home).peekNextStartedActivity() != null);

        assertFalse(UserPref.isLogined());
        // The next account sees none of this account's chats.
        assertNull(NewMessageService.getInstance().getConversation(peer.uid));
        // openNextScreen turns home's next started intent into the notice activity.
        Activity notice = AppTestSupport.openNextScreen(home);
        assertTrue(notice instanceof AlertDialogSsoActivity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message text is passed as the assertion's failure message, so a mismatch shows what
        // was displayed.
        assertTrue(shown, shown.contains(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when)));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitFor(notice::isFinishing);
        // Confirming must start home from the notice and finish the notice.
        assertEquals(MDMainActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(notice.isFinishing());
    }
}
