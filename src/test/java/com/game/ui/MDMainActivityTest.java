/*
 * Covers how MDMainActivity starts and how it is left. A signed-in start shows the home list, and
 * the back key opens an exit dialog whose confirm button starts the launcher's home. A start with
 * no one signed in goes to MicoLoginActivity and finishes. A ban posted while the user is signed
 * in logs them out through a chain of screens that ends at the ban notice. A GameServer is started
 * before and stopped after each test.
 */
package com.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.dialog.extend.AlertDialogForbidActivity;
import com.lanvalix.md.login.ui.MicoLoginActivity;
import com.lanvalix.model.pref.data.UserPref;

import gameserver.GameServer;
import gameserver.ServerState;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MDMainActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signedInStartOpensHomeAndBackAsksToExit() throws Exception {
        AppTestSupport.signIn(server, 777101L);
        // the user has touched the phone to sign in: in touch mode no view holds the focus that back would move
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        // The refresh layout may not exist or may not be shown at first, so the wait checks both.
        AppTestSupport.waitFor(() -> home.findViewById(R.id.id_refresh_layout) != null && home.findViewById(R.id.id_refresh_layout).isShown());
        assertTrue(home.findViewById(R.id.id_refresh_layout).isShown());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After back, the exit question is the latest dialog shown.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        ((AlertDialog) exit).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.runFor(500);
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void loggedOutLaunchGoesToLogin() {
        // There is no signIn here, so home finds no signed-in user.
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();

        assertEquals(MicoLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Home finishes itself once it has sent the user to login.
        assertTrue(home.isFinishing());
    }

    @Test
    public void banDuringTheSessionLogsOutToTheBanNotice() throws Exception {
        ServerState.User me = AppTestSupport.signIn(server, 777102L);
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(2000);
        // Each getNextStartedActivity call removes one started screen; the empty loop drains those
        // from startup so the wait below sees only screens the ban causes.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the home started before the ban
        }
        // the operators ban the user during the session
        AppTestSupport.postAsOtherDevice(server, "/admin/ban", "userId", "777102");
        // Both the logout and a newly started screen must be seen before the chain below is
        // followed.
        AppTestSupport.waitFor(() -> !UserPref.isLogined() && shadowOf(home).peekNextStartedActivity() != null);

        assertFalse(UserPref.isLogined());
        // The ban's path runs from home to the next screen and then to login; each openNextScreen
        // builds the screen that the one before it started.
        android.app.Activity main = AppTestSupport.openNextScreen(home);
        android.app.Activity login = AppTestSupport.openNextScreen(main);
        assertTrue(login instanceof MicoLoginActivity);
        Intent notice = shadowOf(login).getNextStartedActivity();
        assertEquals(AlertDialogForbidActivity.class.getName(), notice.getComponent().getClassName());
        // getLongExtra returns the default 0 when the extra is absent, so this check passes only
        // if the notice carries the banned user's id.
        assertEquals(777102L, notice.getLongExtra("userId", 0));
    }
}
