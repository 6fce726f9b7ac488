/*
 * Checks that the answer to a phone-number check is shown only by the screen that sent it. Each
 * test opens the login screen on a fresh server. openPhoneCheck taps the phone button and returns
 * the number screen. checkMalformedNumber submits "55-" and waits for the format-error toast. With
 * two number screens open, only the second, which sent the check, may show a toast.
 */
package com.lanvalix.net.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.login.ui.MicoPhoneNumCheckActivity;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandlerResultReachesScreenTest {
    private GameServer server;
    private Activity login;

    @Before
    public void openLogin() throws Exception {
        server = AppTestSupport.startServer();
        login = AppTestSupport.openLoginScreen();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The login screen's phone button opens the phone number check. */
    private MicoPhoneNumCheckActivity openPhoneCheck() throws Exception {
        // Lets the login screen settle before the phone button is tapped, and pauses again each
        // time another number screen is opened.
        AppTestSupport.runFor(500);
        login.findViewById(R.id.id_login_for_phone).performClick();
        return (MicoPhoneNumCheckActivity) AppTestSupport.openNextScreen(login);
    }

    /** The stand-in refuses a number that is not digits; the screen that sent it shows why. */
    private void checkMalformedNumber(MicoPhoneNumCheckActivity screen) {
        ((EditText) screen.findViewById(R.id.id_phone_phone_num_et)).setText("55-");
        screen.findViewById(R.id.id_phone_next).performClick();
        AppTestSupport.waitFor(() -> screen.getString(R.string.phone_error_tip_phone_format_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedPhoneCheckIsShownByTheScreenThatSentIt() throws Exception {
        MicoPhoneNumCheckActivity screen = openPhoneCheck();
        checkMalformedNumber(screen);

        assertEquals(screen.getString(R.string.phone_error_tip_phone_format_error), ShadowToast.getTextOfLatestToast());
        // A refused number starts no next screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void resultForAnotherSenderIsIgnored() throws Exception {
        // The first screen stays open and unused, so it is a listener that did not send the
        // request.
        openPhoneCheck();
        MicoPhoneNumCheckActivity second = openPhoneCheck();
        checkMalformedNumber(second);

        // only the screen that asked shows the answer: the first one, still open, ignores it
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
