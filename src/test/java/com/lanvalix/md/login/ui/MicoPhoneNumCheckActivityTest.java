/*
 * Checks that the number screen picks the next screen by how the number's account was made on
 * another phone. An account with no password leads to SMS code checking, and one with a password
 * leads to the password screen; both paths end signed in on the main screen. Each test gets its
 * own server. checkNumber opens the number screen and confirms that a blank number keeps Next off.
 * It then enters the shared number and returns the screen that Next opens.
 */
package com.lanvalix.md.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.data.UserPref;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MicoPhoneNumCheckActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    /** The number's owner signed up on another phone, with a password or none. */
    private void signUpElsewhere(String password) throws Exception {
        // The prefix and phone must match what checkNumber types under the default +966 code, so
        // the server finds this account.
        AppTestSupport.postAsOtherDevice(server, "/api/connect/phone/signup", "prefix", "966", "phone", "5550100",
                "displayName", "Phone user", "password", password);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Activity checkNumber() throws Exception {
        MicoPhoneNumCheckActivity numCheck = (MicoPhoneNumCheckActivity) AppTestSupport.openPhoneCheck();
        EditText number = numCheck.findViewById(R.id.id_phone_phone_num_et);
        // Three spaces count as empty, so whitespace alone must not turn Next on.
        number.setText("   ");
        assertFalse(numCheck.findViewById(R.id.id_phone_next).isEnabled());

        number.setText("5550100");
        numCheck.findViewById(R.id.id_phone_next).performClick();
        // The number is checked with the server first, so the next screen appears only later.
        AppTestSupport.waitFor(() -> shadowOf(numCheck).peekNextStartedActivity() != null);
        return AppTestSupport.openNextScreen(numCheck);
    }

    @Test
    public void emptyNumberIsRefusedAndSmsCodeSignsIn() throws Exception {
        // An empty password gives an account with none, which routes to the SMS code screen.
        signUpElsewhere("");
        Activity vcode = checkNumber();
        assertTrue(vcode instanceof MicoPhoneVcodeVerifyActivity);
        // The server keeps sent codes under "prefix:phone" keys. The test waits until the code has
        // been sent before reading it.
        AppTestSupport.waitFor(() -> server.getState().smsCodes.get("966:5550100") != null);

        ((EditText) vcode.findViewById(R.id.id_phone_verification_et)).setText(server.getState().smsCodes.get("966:5550100"));
        // the code fills the boxes, which turns Next on (a user can tap only an enabled Next)
        assertTrue(vcode.findViewById(R.id.id_phone_next).isEnabled());
        vcode.findViewById(R.id.id_phone_next).performClick();
        // Sign-in and the next screen start are awaited together, because they can happen in
        // either order.
        AppTestSupport.waitFor(() -> UserPref.isLogined() && shadowOf(vcode).peekNextStartedActivity() != null);

        assertTrue(UserPref.isLogined());
        assertEquals(MDMainActivity.class.getName(), shadowOf(vcode).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void numberWithPasswordSignsInWithPassword() throws Exception {
        signUpElsewhere("secret1");
        Activity password = checkNumber();
        assertTrue(password instanceof MicoPhonePasswordActivity);

        ((EditText) password.findViewById(R.id.id_phone_verification_password_et)).setText("secret1");
        password.findViewById(R.id.id_phone_next).performClick();
        AppTestSupport.waitFor(() -> UserPref.isLogined() && shadowOf(password).peekNextStartedActivity() != null);

        assertTrue(UserPref.isLogined());
        assertEquals(MDMainActivity.class.getName(), shadowOf(password).getNextStartedActivity().getComponent().getClassName());
    }
}
