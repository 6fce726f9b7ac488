/*
 * Before each test, publishes version 141 through the server's admin endpoint as both the latest
 * and the forced version; opening the login screen then starts ApkUpdateActivity. The test checks
 * that the update text comes from the published info, that the close control is hidden, that back
 * does not finish the screen, and that the update button starts an ACTION_VIEW intent.
 */
package com.game.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        // the operators publish version 141 as a forced update (the app is 140)
        AppTestSupport.postAsOtherDevice(server, "/admin/release", "latestVC", "141", "forceUpdateVC", "141", "updateInfo", "New rooms");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void forcedUpdateFromTheConfigHidesCloseAndOpensTheDownload() throws Exception {
        Activity login = AppTestSupport.openLoginScreen();
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                && ApkUpdateActivity.class.getName().equals(shadowOf(login).peekNextStartedActivity().getComponent().getClassName()));
        Activity update = AppTestSupport.openNextScreen(login);
        assertTrue(update instanceof ApkUpdateActivity);
        assertEquals("New rooms", ((TextView) update.findViewById(R.id.id_apk_update_desc_tv)).getText().toString());
        // The check fails whether the close control is shown or removed with GONE; only INVISIBLE
        // passes.
        assertEquals(View.INVISIBLE, update.findViewById(R.id.id_apk_update_close_view).getVisibility());
        // A back key-down is sent; under a forced update the screen must stay, so isFinishing
        // remains false.
        update.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(update.isFinishing());

        update.findViewById(R.id.id_apk_update_tv).performClick();
        // getNextStartedActivity consumes the intent started by the tap; only its action is
        // checked, not its target.
        Intent download = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
    }
}
