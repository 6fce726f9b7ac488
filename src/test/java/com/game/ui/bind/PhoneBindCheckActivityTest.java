/*
 * Drives phone-number binding from the settings screen against a local server. The number typed on
 * the check screen leads to the code screen. The code the server holds in its state is typed back,
 * with no real SMS involved. The test then checks the user's server record, the success screen and
 * the number shown in settings. It waits at each hand-off because the screens start only after
 * their requests are answered.
 */
package com.game.ui.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.ui.setting.GameUserSettingActivity;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindCheckActivityTest {
    private GameServer server;
    /**
     * Server-side record of the signed-in user; its phone field shows whether the bind reached the
     * server.
     */
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777202L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void bindPhoneNumberFromSettingsWithSmsCode() throws Exception {
        // Home -> own avatar (the "me" drawer) -> Settings, as a user gets there.
        GameUserSettingActivity settings = (GameUserSettingActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_settings_tv);
        settings.findViewById(R.id.id_bind_phone_view).performClick();
        Activity check = AppTestSupport.openNextScreen(settings);
        assertTrue(check instanceof PhoneBindCheckActivity);
        ((EditText) check.findViewById(R.id.id_phone_phone_num_et)).setText("5550177");
        check.findViewById(R.id.id_phone_next).performClick();
        // Next sends a request and the code screen starts asynchronously, so the test waits until
        // that start is queued and is the code screen before opening it.
        AppTestSupport.waitFor(() -> shadowOf(check).peekNextStartedActivity() != null
                && PhoneBindVcodeVerifyActivity.class.getName().equals(shadowOf(check).peekNextStartedActivity().getComponent().getClassName()));

        Activity vcode = AppTestSupport.openNextScreen(check);
        assertTrue(vcode instanceof PhoneBindVcodeVerifyActivity);
        // A code exists in the server's state only once it has been requested, so the map is read
        // after it is non-empty; the next line takes the first stored code, which with one number
        // bound in this test is the code sent for it.
        AppTestSupport.waitFor(() -> !server.getState().smsCodes.isEmpty());
        ((EditText) vcode.findViewById(R.id.id_phone_verification_et)).setText(server.getState().smsCodes.values().iterator().next());
        // the code fills the boxes, which turns Next on (a user can tap only an enabled Next)
        assertTrue(vcode.findViewById(R.id.id_phone_next).isEnabled());
        vcode.findViewById(R.id.id_phone_next).performClick();
        // The server record, the queued success screen and the refreshed settings row each update
        // on their own, so all three are awaited before asserting.
        AppTestSupport.waitFor(() -> "5550177".equals(user.phone) && shadowOf(vcode).peekNextStartedActivity() != null
                && PhoneBindSuccessActivity.class.getName().equals(shadowOf(vcode).peekNextStartedActivity().getComponent().getClassName())
                && "5550177".equals(((TextView) settings.findViewById(R.id.id_phone_number_tv)).getText().toString()));

        assertEquals("5550177", user.phone);
        assertTrue(AppTestSupport.openNextScreen(vcode) instanceof PhoneBindSuccessActivity);
        // Settings stays alive under the later screens and shows the new number without being
        // reopened.
        assertEquals("5550177", ((TextView) settings.findViewById(R.id.id_phone_number_tv)).getText().toString());
    }
}
