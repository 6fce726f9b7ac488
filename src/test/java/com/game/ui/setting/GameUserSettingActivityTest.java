/*
 * Drives the settings screen opened from the home page's "me" drawer through two flows. One
 * switches the language through a list dialog and checks that the choice is saved. The other
 * confirms a logout and checks that the user is signed out. Both flows end with the settings
 * screen starting MDMainActivity, and the tests tell them apart by its "mainTag" extra: 1 after
 * the language change and 2 after logout. A new server is started and signed into for each test.
 */
package com.game.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.LangPref;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameUserSettingActivityTest {
    private GameServer server;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, 777201L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void switchToArabicSavesTheLanguageAndOpensDiscover() throws Exception {
        GameUserSettingActivity settings = (GameUserSettingActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_settings_tv);
        // For this account the test-only row must not be visible.
        assertFalse(settings.findViewById(R.id.id_setting_test_view).isShown());
        // each value stands in the row that it tells of
        int[][] valuesAndRows = {{R.id.id_setting_language_curr_tv, R.id.id_setting_language_view},
                {R.id.id_setting_about_tv, R.id.id_setting_about_view}, {R.id.id_bind_phone_tv, R.id.id_bind_phone_view},
                {R.id.id_phone_number_tv, R.id.id_bind_phone_view}, {R.id.id_bind_facebook_tv, R.id.id_bind_facebook_view},
                {R.id.id_facebook_tv, R.id.id_bind_facebook_view}};
        for (int[] valueAndRow : valuesAndRows) {
            // assertSame compares identity, so each label must be a direct child of its own row
            // view; a label nested one layout deeper fails here.
            assertSame(settings.findViewById(valueAndRow[1]), settings.findViewById(valueAndRow[0]).getParent());
        }
        // The language starts as English, so the switch below is a real change.
        assertEquals("English", ((TextView) settings.findViewById(R.id.id_setting_language_curr_tv)).getText().toString());
        settings.findViewById(R.id.id_setting_language_view).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 picks the list's second entry; the waits and asserts below expect that entry
        // to save "ar".
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving the language and restarting home happen asynchronously, so this polls for both.
        // peekNextStartedActivity leaves the intent queued for getNextStartedActivity below.
        AppTestSupport.waitFor(() -> "ar".equals(LangPref.getLanguage()) && shadowOf(settings).peekNextStartedActivity() != null);

        assertEquals("ar", LangPref.getLanguage());
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MDMainActivity.class.getName(), home.getComponent().getClassName());
        // -1 is the default for a missing extra, so a home start without "mainTag" fails here
        // rather than passing by chance.
        assertEquals(1, home.getIntExtra("mainTag", -1));
    }

    @Test
    public void logOutAfterConfirming() throws Exception {
        GameUserSettingActivity settings = (GameUserSettingActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_settings_tv);
        settings.findViewById(R.id.id_logout_view).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout clears the login flag and starts home asynchronously; like the language test,
        // this waits for both before asserting.
        AppTestSupport.waitFor(() -> !UserPref.isLogined() && shadowOf(settings).peekNextStartedActivity() != null);

        assertFalse(UserPref.isLogined());
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MDMainActivity.class.getName(), home.getComponent().getClassName());
        // 2 is the tag that marks the logout path, where the language path gives 1.
        assertEquals(2, home.getIntExtra("mainTag", -1));
    }
}
