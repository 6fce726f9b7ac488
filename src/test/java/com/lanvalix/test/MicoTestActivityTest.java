/*
 * Checks that an account the server maps to a staff uid sees the debug entries in settings. The
 * first row of the debug menu must open an app-info screen that lists that uid, and the second
 * debug entry must open the native test screen. The account is created and mapped through requests
 * sent as another device, and only then does this app sign in with it.
 */
package com.lanvalix.test;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import base.sys.test.TestAppInfoActivity;

import com.game.friends.android.R;
import com.game.ui.setting.GameUserSettingActivity;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MicoTestActivityTest {
    private GameServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void privilegedUserOpensTheDebugMenuFromSettingsAndSeesAppInfo() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.postAsOtherDevice(server, "/api/connect/topid/signup", "userId", "777301", "password", "secret1",
                "displayName", "Tester");
        // The debug entries show only for the uids UidWhiteList names: the operators put the account on one.
        AppTestSupport.postAsOtherDevice(server, "/admin/account_uid", "topid", "777301", "staffUid", "3815928615616");
        AppTestSupport.signInWithTopId(777301L, "secret1");

        // Home -> own avatar (the "me" drawer) -> Settings, as a user gets there.
        GameUserSettingActivity settings = (GameUserSettingActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_settings_tv);
        // isShown is true only if the view and all its ancestors are visible, so this proves the
        // entry is really displayed and not just present in the layout.
        assertTrue(settings.findViewById(R.id.id_setting_test_view).isShown());
        settings.findViewById(R.id.id_setting_test).performClick();
        Activity menu = AppTestSupport.openNextScreen(settings);
        assertTrue(menu instanceof MicoTestActivity);
        ((ViewGroup) menu.findViewById(R.id.id_test_lv)).getChildAt(0).performClick();
        Activity info = AppTestSupport.openNextScreen(menu);
        assertTrue(info instanceof TestAppInfoActivity);
        ViewGroup rows = info.findViewById(R.id.id_test_lv);
        boolean uidShown = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // With endsWith, any label may come before the uid. The flag is ORed over all rows, so
            // it passes whichever row holds the uid.
            uidShown |= ((TextView) rows.getChildAt(i).findViewById(R.id.id_item_test_tv)).getText().toString().endsWith("uid:3815928615616");
        }
        assertTrue(uidShown);

        // The same settings screen is driven again, so the next screen it started is the one the
        // second debug entry opens.
        settings.findViewById(R.id.id_setting_test_mico).performClick();
        assertTrue(AppTestSupport.openNextScreen(settings) instanceof MicoTestNativeActivity);
    }
}
