/*
 * Takes a new number through sign-up to a finished profile and checks what the server stored.
 * Setup turns on the remote config flag auth_phone_rebind_enable, and teardown clears it so the
 * flag does not carry into other tests. The steps are number, SMS code, password, profile with a
 * nickname, then avatar choice. A word the server forbids is masked in the saved name.
 */
package com.lanvalix.md.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.data.UserPref;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MicoSignUpCompleteActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
        FirebaseRemoteConfig.activateForTest("auth_phone_rebind_enable", "true");
    }

    @After
    public void stopServer() {
        FirebaseRemoteConfig.activateForTest("auth_phone_rebind_enable", null);
        server.stop();
    }

    @Test
    public void newPhoneNumberSignsUpAndCompletesTheProfileWithForbiddenWordsMasked() throws Exception {
        // The operators forbid a word.
        AppTestSupport.postAsOtherDevice(server, "/admin/forbid_words", "list", "forbid", "word", "bad");
        Activity numCheck = AppTestSupport.openPhoneCheck();
        ((EditText) numCheck.findViewById(R.id.id_phone_phone_num_et)).setText("5550999");
        numCheck.findViewById(R.id.id_phone_next).performClick();
        AppTestSupport.waitFor(() -> shadowOf(numCheck).peekNextStartedActivity() != null);
        Activity vcode = AppTestSupport.openNextScreen(numCheck);
        // The SMS code is read from the server's record under "966:5550999", after waiting for it
        // to be sent.
        AppTestSupport.waitFor(() -> server.getState().smsCodes.get("966:5550999") != null);
        ((EditText) vcode.findViewById(R.id.id_phone_verification_et)).setText(server.getState().smsCodes.get("966:5550999"));
        vcode.findViewById(R.id.id_phone_next).performClick();
        AppTestSupport.waitFor(() -> shadowOf(vcode).peekNextStartedActivity() != null);
        Activity password = AppTestSupport.openNextScreen(vcode);
        ((EditText) password.findViewById(R.id.id_phone_verification_password_et)).setText("secret1");
        password.findViewById(R.id.id_phone_next).performClick();

        Activity complete = AppTestSupport.openNextScreen(password);
        assertTrue(complete instanceof MicoSignUpCompleteActivity);
        ((EditText) complete.findViewById(R.id.id_newaccount_nickname_et)).setText("Badboy");
        complete.findViewById(R.id.id_sign_up_done).performClick();
        Activity avatars = AppTestSupport.openNextScreen(complete);
        // The avatar list fills asynchronously, and tapping before a row exists would fail.
        AppTestSupport.waitFor(() -> ((RecyclerView) avatars.findViewById(R.id.id_recycler_view)).getChildCount() > 0);
        ((RecyclerView) avatars.findViewById(R.id.id_recycler_view)).getChildAt(0).performClick();
        // Choosing an avatar is the last step, and the account counts as signed in only after it.
        AppTestSupport.waitFor(UserPref::isLogined);

        assertTrue(UserPref.isLogined());
        ServerState.User user = server.getState().user(UserPref.getUID());
        // "Badboy" contains the forbidden "bad", and each of its 3 letters becomes a star, giving
        // "***boy". The capital B shows the match ignores case.
        assertEquals("***boy", user.name);
        assertEquals("5550999", user.phone);
        // The password typed on the password screen is the one the server saved.
        assertEquals("secret1", user.password);
    }
}
