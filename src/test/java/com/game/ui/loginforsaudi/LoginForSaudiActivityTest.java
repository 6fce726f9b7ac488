/*
 * Drives the login screen against a local GameServer that is started fresh for each test and
 * stopped after it, with one peer account (top ID 777001, password secret1) registered before
 * every test. The shared logIn helper fills the ID and password fields, taps next and runs the app
 * for 3 seconds. Each test then waits for one outcome: home opens with the server's uid and secret
 * key saved, a wrong password shows a toast and keeps the user signed out, or a ban set beforehand
 * through the admin endpoint opens the ban notice.
 */
package com.game.ui.loginforsaudi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.dialog.extend.AlertDialogForbidActivity;
import com.lanvalix.model.pref.data.UserPref;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginForSaudiActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signUpAsPeer(server, "Tester", 777001L, "secret1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the screen after the tap, so callers can inspect the activity it started or the
     * toast it showed; the 3000 ms run lets the app's queued work proceed before the caller's own
     * wait begins.
     */
    private LoginForSaudiActivity logIn(String password) throws Exception {
        LoginForSaudiActivity login = (LoginForSaudiActivity) AppTestSupport.openLoginScreen();
        ((EditText) login.findViewById(R.id.id_toptop_id_et)).setText("777001");
        ((EditText) login.findViewById(R.id.id_password_et)).setText(password);
        login.findViewById(R.id.id_phone_next).performClick();
        AppTestSupport.runFor(3000);
        return login;
    }

    @Test
    public void rightPasswordSignsInAndGoesHome() throws Exception {
        LoginForSaudiActivity login = logIn("secret1");
        // The wait uses peek, so the started intent stays queued for the check at the end, where
        // getNextStartedActivity consumes it.
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                && MDMainActivity.class.getName().equals(shadowOf(login).peekNextStartedActivity().getComponent().getClassName()));

        // the app keeps the session that the stand-in opened for this sign-in
        assertEquals(server.getState().userByTopId(777001L).uid, UserPref.getUID());
        // Both the uid and the secret key must equal the server's record for 777001, so
        // credentials the app made up or kept from elsewhere fail here.
        assertEquals(server.getState().userByTopId(777001L).secretKey, UserPref.getSecretKey());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MDMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginForSaudiActivity login = logIn("wrongpw");
        // The wait is on the toast text itself rather than a fixed delay, because the refusal
        // arrives asynchronously.
        AppTestSupport.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(UserPref.isLogined());
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // Null means no screen was started, so a refused login leaves the user on the login
        // screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void bannedUserGetsTheBanNotice() throws Exception {
        // The ban is set on the server before logging in, so the sign-in with the correct password
        // is the one that meets it.
        AppTestSupport.postAsOtherDevice(server, "/admin/ban", "userId", "777001");
        LoginForSaudiActivity login = logIn("secret1");
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                && AlertDialogForbidActivity.class.getName().equals(shadowOf(login).peekNextStartedActivity().getComponent().getClassName()));

        assertFalse(UserPref.isLogined());
        Intent next = shadowOf(login).peekNextStartedActivity();
        assertEquals(AlertDialogForbidActivity.class.getName(), next.getComponent().getClassName());
        // The notice is handed the account's name and numeric ID as extras; 0 is only the fallback
        // for a missing extra, so it cannot match 777001 by accident.
        assertEquals("Tester", next.getStringExtra("name"));
        assertEquals(777001L, next.getLongExtra("userId", 0));
        // The notice the user sees names the ID once.
        android.app.Activity shown = AppTestSupport.openNextScreen(login);
        TextView notice = shown.findViewById(R.id.id_game_user_forbid_content_tv);
        String text = notice.getText().toString();
        assertTrue(text, text.startsWith("Tester (ID: 777001) is banned"));
        // Equal first and last positions of "ID:" mean it occurs exactly once; the text is the
        // failure message, so a duplicate shows in the report.
        assertEquals(text, text.indexOf("ID:"), text.lastIndexOf("ID:"));
        // a touch on the notice's background, below its text and Close, closes it
        View root = shown.findViewById(R.id.root_layout);
        // The point is the root's horizontal middle, 20 px above its bottom edge; on a 1080 by
        // 1920 root that is (540, 1900).
        AppTestSupport.touch(shown, root.getWidth() / 2f, root.getHeight() - 20);
        AppTestSupport.waitFor(shown::isFinishing);
    }
}
