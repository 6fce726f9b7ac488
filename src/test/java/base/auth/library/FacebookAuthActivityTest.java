package base.auth.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.login.LoginManager;
import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.game.ui.loginforsaudi.LoginForSaudiActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.login.ui.MicoSignUpCompleteActivity;
import com.lanvalix.model.pref.data.UserPref;

import base.auth.model.StatPoint;

import gameserver.GameServer;
import gameserver.ServerState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        LoginForSaudiActivity login = (LoginForSaudiActivity) AppTestSupport.openLoginScreen();
        login.findViewById(R.id.id_login_for_facebook).performClick();
        Activity facebook = AppTestSupport.openNextScreen(login);
        assertTrue(facebook instanceof FacebookAuthActivity);
        Intent data = new Intent().putExtra(LoginManager.EXTRA_TOKEN, token).putExtra(LoginManager.EXTRA_USER_ID, "fb-1");
        shadowOf(facebook).callOnActivityResult(LoginManager.REQUEST_CODE, resultCode, data);
        AppTestSupport.runFor(3000);
        return login;
    }

    @Test
    public void newFacebookAccountCompletesItsProfileUnderItsFacebookName() throws Exception {
        AppTestSupport.postAsOtherDevice(server, "/admin/facebook_account", "access_token", "fb-token-1", "name", "Layla Fb");
        LoginForSaudiActivity login = answerFacebook(Activity.RESULT_OK, "fb-token-1");

        assertFalse(UserPref.isLogined());
        Activity complete = AppTestSupport.openNextScreen(login);
        assertTrue(complete instanceof MicoSignUpCompleteActivity);
        assertEquals("Layla Fb", ((EditText) complete.findViewById(R.id.id_newaccount_nickname_et)).getText().toString());
        complete.findViewById(R.id.id_sign_up_done).performClick();
        Activity avatars = AppTestSupport.openNextScreen(complete);
        AppTestSupport.runFor(3000);
        ((RecyclerView) avatars.findViewById(R.id.id_recycler_view)).getChildAt(0).performClick();
        AppTestSupport.runFor(4000);

        assertTrue(UserPref.isLogined());
        ServerState.User user = server.getState().user(UserPref.getUID());
        assertEquals("fb-token-1", user.socialId);
        assertEquals("Layla Fb", user.name);
    }

    @Test
    public void knownFacebookAccountSignsInAndGoesHome() throws Exception {
        // The account was signed up with this Facebook account on another phone.
        long uid = AppTestSupport.postAsOtherDevice(server, "/api/connect/facebook/signup/default/avatar", "oid", "fb-token-1",
                "type", "1", "displayName", "Layla").getLong("uid");
        LoginForSaudiActivity login = answerFacebook(Activity.RESULT_OK, "fb-token-1");

        assertEquals(uid, UserPref.getUID());
        assertEquals(MDMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledFacebookLoginSignsNobodyInAndIsReported() throws Exception {
        answerFacebook(Activity.RESULT_CANCELED, null);

        assertFalse(UserPref.isLogined());
        assertTrue(server.getState().users.isEmpty());
        List<String> reported = new ArrayList<>();
        for (Map<String, String> report : server.getState().reports.get("/api/stat/register/button/click")) {
            reported.add(report.get("type"));
        }
        assertTrue(reported.toString(), reported.contains(String.valueOf(StatPoint.facebook_click.code))
                && reported.contains(String.valueOf(StatPoint.facebook_auth_cancle.code)));
    }
}
