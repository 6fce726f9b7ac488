/*
 * Drives the Facebook binding flow in Robolectric against a local game server. The test walks from
 * the settings screen to the bind screen and then to the login screen the bind screen starts. It
 * feeds that login screen a simulated login result and confirms the bind. It then checks both
 * sides of the state. The server's user record must hold the social id from the login result, and
 * settings must swap its bind entry for the bound account's name. Setup starts the server and
 * signs the user in before each test, and the server is stopped after each one.
 */
package com.game.ui.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.LoginManager;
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
public class FaceBookBindActivityTest {
    private GameServer server;
    /**
     * Server-side record of the signed-in user, returned by signIn; its fields are read after the
     * flow to see what the app's requests stored.
     */
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777203L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void bindFacebookAccountFromSettings() throws Exception {
        // Facebook's side: the account behind the token is named "Omar Fb" (the app account is "Tester").
        AppTestSupport.postAsOtherDevice(server, "/admin/facebook_account", "access_token", "fb-token-2", "name", "Omar Fb");
        // Home -> own avatar (the "me" drawer) -> Settings, as a user gets there.
        GameUserSettingActivity settings = (GameUserSettingActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_settings_tv);
        settings.findViewById(R.id.id_bind_facebook_view).performClick();
        Activity bind = AppTestSupport.openNextScreen(settings);
        assertTrue(bind instanceof FaceBookBindActivity);
        // The next screen the bind screen starts is the login screen; the fake login result is
        // delivered to it below rather than to the bind screen.
        Activity facebook = AppTestSupport.openNextScreen(bind);
        // The account and its bind button show only once Facebook's answer names it.
        assertEquals(View.GONE, bind.findViewById(R.id.ll_bind_fb_container).getVisibility());
        // The result carries the same token registered on the server in the first step, which lets
        // the server name the account; "fb-2" is the user id later expected as the user's
        // socialId.
        shadowOf(facebook).callOnActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_TOKEN, "fb-token-2").putExtra(LoginManager.EXTRA_USER_ID, "fb-2"));
        AppTestSupport.waitFor(() -> bind.findViewById(R.id.ll_bind_fb_container).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_bind_fb_container).getVisibility());

        bind.findViewById(R.id.bt_bind_facebook_confirm).performClick();
        // All effects of the confirm are waited on together because each arrives on its own:
        // server record, queued success screen and the swapped settings rows; the null check on
        // the queued intent comes first so getComponent is never called on a missing one.
        AppTestSupport.waitFor(() -> "fb-2".equals(user.socialId) && shadowOf(bind).peekNextStartedActivity() != null
                && FaceBookBindSuccessActivity.class.getName().equals(shadowOf(bind).peekNextStartedActivity().getComponent().getClassName())
                && settings.findViewById(R.id.id_facebook_tv).getVisibility() == View.VISIBLE && settings.findViewById(R.id.id_bind_facebook_tv).getVisibility() == View.GONE);

        assertEquals("fb-2", user.socialId);
        // The success screen opened here is the one the confirm queued, checked by class in the
        // wait above.
        assertTrue(AppTestSupport.openNextScreen(bind) instanceof FaceBookBindSuccessActivity);
        // Settings shows the bound account once its profile has reloaded, under the Facebook name.
        AppTestSupport.waitFor(() -> settings.findViewById(R.id.id_facebook_tv).getVisibility() == View.VISIBLE);
        assertEquals("Omar Fb", ((TextView) settings.findViewById(R.id.id_facebook_tv)).getText().toString());
        // Once bound, the bind entry in settings is gone, not just covered by the account name.
        assertEquals(View.GONE, settings.findViewById(R.id.id_bind_facebook_tv).getVisibility());
    }
}
