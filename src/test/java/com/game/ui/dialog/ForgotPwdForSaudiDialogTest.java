/*
 * Drives the password-recovery path end to end against a local test server: the login screen's
 * forgot-password dialog hands off to a phone-number check, then a code-verification screen, then
 * a new-password screen. The server created in setup holds the peer account and the SMS codes it
 * issues, so the test reads the code straight from server state. Each move to the next screen
 * waits on the activity the previous screen started, checking its class before opening it. The
 * final assertions read the new password back from the shared user record.
 */
package com.game.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.ui.loginforsaudi.LoginForSaudiActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.login.ui.MicoPhoneNumCheckActivity;
import com.lanvalix.md.login.ui.MicoPhonePasswordActivity;
import com.lanvalix.md.login.ui.MicoPhoneVcodeVerifyActivity;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPwdForSaudiDialogTest {
    private GameServer server;
    private ServerState.User user;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        // The last argument is also the key used below to read the issued SMS code, and the digits
        // typed on the check screen are its part after the colon.
        user = AppTestSupport.signUpAsPeer(server, "Forgetful", 0, "oldpass1", "966:5550123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void forgotPasswordResetsItThroughThePhone() throws Exception {
        LoginForSaudiActivity login = (LoginForSaudiActivity) AppTestSupport.openLoginScreen();
        login.findViewById(R.id.id_forgot_pwd).performClick();
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        // Index 0 relies on the dialog being the only fragment attached to the login screen at
        // this point.
        ForgotPwdForSaudiDialog dialog = (ForgotPwdForSaudiDialog) login.getSupportFragmentManager().getFragments().get(0);
        assertEquals("My phone number is not bound", ((TextView) dialog.getView().findViewById(R.id.id_no_bound)).getText().toString());
        assertEquals("Cancel", ((TextView) dialog.getView().findViewById(R.id.id_report_reason_cancel)).getText().toString());
        TextView alreadyBound = dialog.getView().findViewById(R.id.id_already_bound);
        assertEquals("My phone number is bound", alreadyBound.getText().toString());
        alreadyBound.performClick();

        Activity numCheck = AppTestSupport.openNextScreen(login);
        assertTrue(numCheck instanceof MicoPhoneNumCheckActivity);
        ((EditText) numCheck.findViewById(R.id.id_phone_phone_num_et)).setText("5550123");
        numCheck.findViewById(R.id.id_phone_next).performClick();
        // Checking the class, not just that something started, ensures openNextScreen below gets
        // the code-verification screen.
        AppTestSupport.waitFor(() -> shadowOf(numCheck).peekNextStartedActivity() != null
                && MicoPhoneVcodeVerifyActivity.class.getName().equals(shadowOf(numCheck).peekNextStartedActivity().getComponent().getClassName()));

        Activity vcode = AppTestSupport.openNextScreen(numCheck);
        assertTrue(vcode instanceof MicoPhoneVcodeVerifyActivity);
        // The code shows up in server state only after the server handles the send request, so it
        // is polled rather than read at once.
        AppTestSupport.waitFor(() -> server.getState().smsCodes.get("966:5550123") != null);
        ((EditText) vcode.findViewById(R.id.id_phone_verification_et)).setText(server.getState().smsCodes.get("966:5550123"));
        vcode.findViewById(R.id.id_phone_next).performClick();
        AppTestSupport.waitFor(() -> shadowOf(vcode).peekNextStartedActivity() != null
                && MicoPhonePasswordActivity.class.getName().equals(shadowOf(vcode).peekNextStartedActivity().getComponent().getClassName()));

        Activity password = AppTestSupport.openNextScreen(vcode);
        assertTrue(password instanceof MicoPhonePasswordActivity);
        ((EditText) password.findViewById(R.id.id_phone_verification_password_et)).setText("newpass1");
        ((EditText) password.findViewById(R.id.id_phone_confirm_password_et)).setText("newpass1");
        password.findViewById(R.id.id_phone_next).performClick();
        // Both conditions are awaited together because the user record and the screen's finishing
        // state are two separate effects of the same tap.
        AppTestSupport.waitFor(() -> "newpass1".equals(user.password) && password.isFinishing());

        assertEquals("newpass1", user.password);
        assertTrue(password.isFinishing());
    }
}
