package com.game.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import base.sys.web.WebViewActivity;

import com.game.friends.android.R;
import com.game.ui.chatroom.PrivateChatRoomActivityTest;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.data.UserPref;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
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
        // Home -> own avatar (the "me" drawer) -> Settings -> About, as a user gets there.
        Activity settings = AppTestSupport.openFromMeDrawer(R.id.id_me_settings_tv);
        settings.findViewById(R.id.id_setting_about_view).performClick();
        about = (GameAboutActivity) AppTestSupport.openNextScreen(settings);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void tap(int id, int times) {
        for (int i = 0; i < times; i++) {
            about.findViewById(id).performClick();
            // only what the tap posted (butterknife's re-enabling of the next tap): the app counts taps within 2 s of the phone's clock
            ShadowLooper.idleMainLooper();
        }
    }

    private boolean voiceLogHolds(String line) {
        try {
            java.io.File log = new java.io.File(about.getExternalFilesDir(null), "zegoavlog1.txt");
            return log.exists() && new String(java.nio.file.Files.readAllBytes(log.toPath())).contains(line);
        } catch (java.io.IOException e) {
            return false;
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
        // the app's logs, zipped, reach the stand-in; then its answer shows the toast
        AppTestSupport.waitFor(() -> !user.logFids.isEmpty());
        AppTestSupport.waitFor(() -> "Thanks! Log upload success!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Thanks! Log upload success!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void twoVoiceTapsUploadTheLogTheVoiceSdkKeptInARoom() throws Exception {
        // A topic room (from home's private-room tile) logs into the voice SDK, which keeps its log where the app collects it.
        PrivateChatRoomActivityTest.openRoom("Friends").pause().stop().destroy();
        // the room's close has logged the voice SDK out, which it notes in its log
        AppTestSupport.waitFor(() -> voiceLogHolds("logoutRoom "));

        tap(R.id.id_setting_link_mic_rlv, 2);
        AppTestSupport.waitFor(() -> !user.logFids.isEmpty());
        AppTestSupport.waitFor(() -> "Thanks! Zego Log upload success!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Thanks! Zego Log upload success!", ShadowToast.getTextOfLatestToast());
    }

    /** A finger's tap, through the view's touch handling (which a button made unclickable ignores), and what the tap posted. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fiveTapsOpenTheDeleteDialogWhoseConfirmWorksOnlyOnceTheBoxIsTicked() {
        tap(R.id.id_delete_account_view, 5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        touch(confirm);
        // a confirm that took the tap closes the dialog and sends the deletion under the app's progress dialog at once
        assertTrue(dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNotNull(server.getState().user(user.uid));
        assertTrue(UserPref.isLogined());

        dialog.findViewById(R.id.account_delete_checkbox).performClick();
        touch(confirm);
        AppTestSupport.waitFor(() -> server.getState().user(user.uid) == null && !UserPref.isLogined()
                && about.getString(R.string.account_delete_succ).equals(ShadowToast.getTextOfLatestToast()));

        assertNull(server.getState().user(user.uid));
        assertFalse(UserPref.isLogined());
        assertEquals(about.getString(R.string.account_delete_succ), ShadowToast.getTextOfLatestToast());
    }
}
