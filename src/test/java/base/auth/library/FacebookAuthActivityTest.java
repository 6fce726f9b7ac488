/*
 * Robolectric tests of Facebook sign-in from the login screen, run against a GameServer that is
 * started before each test and stopped after it. answerFacebook taps the Facebook button, checks
 * that FacebookAuthActivity opens and hands it a LoginManager result. Each test then waits for the
 * app's asynchronous work. An unknown token leads to profile completion under the name the server
 * holds for it. A known token lands on home signed in. A cancel signs no one in and reports two
 * click codes, which reportedClicks reads back.
 */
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

import syncbox.micosocket.ConnectionsManager;

@RunWith(RobolectricTestRunner.class)
public class FacebookAuthActivityTest {
    /**
     * A new server for each test; its state holds the users and click reports that the assertions
     * read.
     */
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
        // The token and user id travel in the result data under LoginManager's keys; in the cancel
        // case the token is null.
        shadowOf(facebook).callOnActivityResult(LoginManager.REQUEST_CODE, resultCode, data);
        return login;
    }

    @Test
    public void newFacebookAccountCompletesItsProfileUnderItsFacebookName() throws Exception {
        // Sets up, on the server side, a Facebook account for this token named "Layla Fb", which
        // the app should adopt.
        AppTestSupport.postAsOtherDevice(server, "/admin/facebook_account", "access_token", "fb-token-1", "name", "Layla Fb");
        LoginForSaudiActivity login = answerFacebook(Activity.RESULT_OK, "fb-token-1");
        // The wait is for a started screen, not for sign-in, because a new account is not logged
        // in until its profile is completed, as the next assert checks.
        AppTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertFalse(UserPref.isLogined());
        Activity complete = AppTestSupport.openNextScreen(login);
        assertTrue(complete instanceof MicoSignUpCompleteActivity);
        // The nickname field arrives prefilled with the server's name for the token.
        assertEquals("Layla Fb", ((EditText) complete.findViewById(R.id.id_newaccount_nickname_et)).getText().toString());
        complete.findViewById(R.id.id_sign_up_done).performClick();
        Activity avatars = AppTestSupport.openNextScreen(complete);
        // The avatar list fills asynchronously; clicking its first entry finishes sign-up.
        AppTestSupport.waitFor(() -> ((RecyclerView) avatars.findViewById(R.id.id_recycler_view)).getChildCount() > 0);
        ((RecyclerView) avatars.findViewById(R.id.id_recycler_view)).getChildAt(0).performClick();
        // Both the login flag and the socket connection are awaited, because either one can become
        // true before the other.
        AppTestSupport.waitFor(() -> UserPref.isLogined() && ConnectionsManager.getInstance().isConnected());

        assertTrue(UserPref.isLogined());
        ServerState.User user = server.getState().user(UserPref.getUID());
        // The server stored the Facebook token as the user's social id and the name from the
        // completion form.
        assertEquals("fb-token-1", user.socialId);
        assertEquals("Layla Fb", user.name);
        assertTrue(ConnectionsManager.getInstance().isConnected());
    }

    @Test
    public void knownFacebookAccountSignsInAndGoesHome() throws Exception {
        // The account was signed up with this Facebook account on another phone.
        long uid = AppTestSupport.postAsOtherDevice(server, "/api/connect/facebook/signup/default/avatar", "oid", "fb-token-1",
                "type", "1", "displayName", "Layla").getLong("uid");
        LoginForSaudiActivity login = answerFacebook(Activity.RESULT_OK, "fb-token-1");
        // The login screen finishing marks the end of sign-in; the uid must then match the one
        // from the earlier sign-up.
        AppTestSupport.waitFor(login::isFinishing);

        assertEquals(uid, UserPref.getUID());
        assertEquals(MDMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledFacebookLoginSignsNobodyInAndIsReported() throws Exception {
        answerFacebook(Activity.RESULT_CANCELED, null);
        // Both codes are awaited together because the reports arrive asynchronously and in no
        // fixed order.
        AppTestSupport.waitFor(() -> reportedClicks().contains(String.valueOf(StatPoint.facebook_click.code))
                && reportedClicks().contains(String.valueOf(StatPoint.facebook_auth_cancle.code)));

        assertFalse(UserPref.isLogined());
        // An empty user table shows that no sign-up request reached the server.
        assertTrue(server.getState().users.isEmpty());
        List<String> reported = reportedClicks();
        assertTrue(reported.toString(), reported.contains(String.valueOf(StatPoint.facebook_click.code))
                && reported.contains(String.valueOf(StatPoint.facebook_auth_cancle.code)));
    }

    /** The sign-up button clicks the app has reported to the stand-in, by type. */
    private List<String> reportedClicks() {
        List<String> reported = new ArrayList<>();
        // Copies the reports while holding the state object's lock, so the copy is consistent with
        // any writer that locks the same object.
        synchronized (server.getState()) {
            // getOrDefault yields an empty list while nothing has been reported, so the result is
            // then empty.
            for (Map<String, String> report : server.getState().reports.getOrDefault("/api/stat/register/button/click", new ArrayList<>())) {
                reported.add(report.get("type"));
            }
        }
        return reported;
    }
}
