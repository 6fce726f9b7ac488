package com.game.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import base.sys.web.WebViewActivity;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.data.UserPref;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameAboutActivityTest {
    private GameServer server;
    private ServerState.User user;
    private GameAboutActivity about;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777401L);
        about = Robolectric.buildActivity(GameAboutActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            about.findViewById(id).performClick();
            AppTestSupport.runFor(100);
        }
    }

    @Test
    public void termsOpenInTheWebPage() {
        tap(R.id.id_about_protocol_view, 1);
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.getHttpUrl() + "/terms", web.getStringExtra("url"));
    }

    @Test
    public void twoLogoTapsUploadTheAppLog() {
        tap(R.id.id_logo_iv, 2);
        AppTestSupport.runFor(3000);
        assertEquals("Thanks! Log upload success!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoVoiceTapsUploadTheVoiceSdkLog() throws Exception {
        // The voice SDK keeps its log in the app's external files dir.
        java.nio.file.Files.write(new java.io.File(about.getExternalFilesDir(null), "zegoavlog1.txt").toPath(), "login room".getBytes());
        tap(R.id.id_setting_link_mic_rlv, 2);
        AppTestSupport.runFor(3000);
        assertEquals("Thanks! Zego Log upload success!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fiveTapsAndConfirmDeleteTheAccount() {
        tap(R.id.id_delete_account_view, 5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.account_delete_checkbox)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.runFor(3000);

        assertNull(server.getState().user(user.uid));
        assertFalse(UserPref.isLogined());
        assertEquals(about.getString(R.string.account_delete_succ), ShadowToast.getTextOfLatestToast());
    }
}
