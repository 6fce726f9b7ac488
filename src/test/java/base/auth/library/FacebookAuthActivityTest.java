package base.auth.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.game.ui.loginforsaudi.LoginForSaudiActivity;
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

@RunWith(RobolectricTestRunner.class)
public class FacebookAuthActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The Facebook sign-in stand-in answers the login screen's request with the given result. */
    private LoginForSaudiActivity answerFacebook(int resultCode, String token) throws Exception {
        LoginForSaudiActivity login = Robolectric.buildActivity(LoginForSaudiActivity.class).setup().get();
        login.findViewById(R.id.id_login_for_facebook).performClick();
        Activity facebook = AppTestSupport.openNextScreen(login);
        assertTrue(facebook instanceof FacebookAuthActivity);
        Intent data = new Intent().putExtra(LoginManager.EXTRA_TOKEN, token).putExtra(LoginManager.EXTRA_USER_ID, "fb-1");
        shadowOf(facebook).callOnActivityResult(LoginManager.REQUEST_CODE, resultCode, data);
        AppTestSupport.runFor(3000);
        return login;
    }

    @Test
    public void facebookTokenSignsInAndGoesHome() throws Exception {
        LoginForSaudiActivity login = answerFacebook(Activity.RESULT_OK, "fb-token-1");

        assertTrue(UserPref.isLogined());
        ServerState.User user = server.getState().user(UserPref.getUID());
        assertEquals("fb-token-1", user.socialId);
        assertEquals(MDMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledFacebookLoginSignsNobodyIn() throws Exception {
        answerFacebook(Activity.RESULT_CANCELED, null);

        assertFalse(UserPref.isLogined());
        assertTrue(server.getState().users.isEmpty());
    }
}
