package com.lanvalix.test;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import base.sys.test.TestAppInfoActivity;

import com.game.friends.android.R;
import com.game.ui.loginforsaudi.LoginForSaudiActivity;
import com.game.ui.setting.GameUserSettingActivity;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        ServerState state = server.getState();
        ServerState.User tester = state.createUser("Tester");
        synchronized (state) {
            // The debug entries show only for the uids UidWhiteList names.
            state.users.remove(tester.uid);
            tester.uid = 3815928615616L;
            state.users.put(tester.uid, tester);
            tester.password = "secret1";
        }
        LoginForSaudiActivity login = Robolectric.buildActivity(LoginForSaudiActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.id_toptop_id_et)).setText(String.valueOf(tester.userId));
        ((EditText) login.findViewById(R.id.id_password_et)).setText("secret1");
        login.findViewById(R.id.id_phone_next).performClick();
        AppTestSupport.runFor(3000);

        // Built directly: in the first commit home has no tap to settings (only a phone password change opens it).
        GameUserSettingActivity settings = Robolectric.buildActivity(GameUserSettingActivity.class).setup().get();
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
            uidShown |= ((TextView) rows.getChildAt(i).findViewById(R.id.id_item_test_tv)).getText().toString().endsWith("uid:3815928615616");
        }
        assertTrue(uidShown);

        settings.findViewById(R.id.id_setting_test_mico).performClick();
        assertTrue(AppTestSupport.openNextScreen(settings) instanceof MicoTestNativeActivity);
    }
}
