/*
 * Follows a shared-room link opened while the user is signed out. The link screen finishes at once
 * and hands off to the splash, marked as coming from outside, which leads through the login
 * landing and the top-id sign-in to home. Home must then start the room screen itself, with the
 * room and sharer ids taken from the link's query.
 */
package com.lanvalix.sys.outpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.game.ui.loginforsaudi.LoginForSaudiActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.login.ui.LoadActivity;
import com.lanvalix.md.login.ui.MicoLoginActivity;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OutPageDynamicLinkActivityTest {

    @Test
    public void sharedRoomLinkWhileLoggedOutGoesToTheSplashAndIsOpenedByHomeAfterSignIn() throws Exception {
        GameServer server = AppTestSupport.startServer();
        // This registers the account on the server so that the later sign-in with 777701 and
        // secret1 succeeds.
        ServerState.User user = AppTestSupport.signUpAsPeer(server, "Tester", 777701L, "secret1");
        // The query carries roomid=55 and uid=9, which the last two asserts expect back as
        // extendsInfo and mainLinkUid.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/r?fb_action_ids=1&roomid=55&uid=9"))
                .setClass(RuntimeEnvironment.getApplication(), OutPageDynamicLinkActivity.class);
        // Built directly: the system opens this screen for an external link (its VIEW filter); nothing in the app does.
        OutPageDynamicLinkActivity out = Robolectric.buildActivity(OutPageDynamicLinkActivity.class, link).setup().get();
        // The link screen finishes on its own at once, so all it does is route onward.
        assertTrue(out.isFinishing());

        Activity splash = AppTestSupport.openNextScreen(out);
        assertEquals(LoadActivity.class, splash.getClass());
        // The splash must carry isFromOut as true; a missing extra gives the default false and
        // fails here.
        assertTrue(splash.getIntent().getBooleanExtra("isFromOut", false));
        // The test waits for the splash to finish before reading the screen it started next.
        AppTestSupport.waitFor(splash::isFinishing);
        Activity landing = AppTestSupport.openNextScreen(splash);
        assertEquals(MicoLoginActivity.class, landing.getClass());
        landing.findViewById(R.id.id_login_in).performClick();
        Activity login = AppTestSupport.openNextScreen(landing);
        assertEquals(LoginForSaudiActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.id_toptop_id_et)).setText("777701");
        ((EditText) login.findViewById(R.id.id_password_et)).setText("secret1");
        login.findViewById(R.id.id_phone_next).performClick();
        AppTestSupport.waitFor(login::isFinishing);
        Activity home = AppTestSupport.openNextScreen(login);
        assertEquals(MDMainActivity.class, home.getClass());
        // Home starts the room screen some time after it appears, so the test polls for it.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        // home itself opens the link kept from before the sign-in: the shared room, with its sharer
        Intent room = shadowOf(home).getNextStartedActivity();
        // The room opens in another MDMainActivity, not in a separate screen class.
        assertEquals(MDMainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(55L, room.getLongExtra("extendsInfo", 0));
        assertEquals(9L, room.getLongExtra("mainLinkUid", 0));
        server.stop();
    }
}
