/*
 * Covers changing the password from settings. Each test starts a server and signs in user 777201,
 * for whom secret1 is the current password. The reset screen checks the current password with the
 * server before opening the new-password screen. The tests cover a wrong current password, the
 * server going away mid-check, and a forgotten password sent to Facebook sign-in that the user
 * cancels. The last case first binds a Facebook account to the user.
 */
package com.lanvalix.md.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import base.auth.library.FacebookAuthActivity;

import com.facebook.login.LoginManager;
import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.extend.MeExtendPref;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    private GameServer server;
    /**
     * Kept so tests can read the password the server holds after the change.
     */
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777201L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void changePasswordFromSettingsAfterCheckingTheCurrentOne() throws Exception {
        Activity settings = AppTestSupport.openFromMeDrawer(R.id.id_me_settings_tv);
        settings.findViewById(R.id.id_modify_pwd_view).performClick();
        // The change row opens its screen only after a delay, so the test waits for the start.
        AppTestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity reset = AppTestSupport.openNextScreen(settings);
        assertTrue(reset instanceof ResetPasswordActivity);

        EditText current = reset.findViewById(R.id.id_phone_verification_password_et);
        current.setText("wrong12");
        reset.findViewById(R.id.id_phone_next).performClick();
        // Waiting for the wrong-password toast shows the server answered and refused.
        AppTestSupport.waitFor(() -> reset.getString(R.string.signin_password_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(reset.getString(R.string.signin_password_wrong), ShadowToast.getTextOfLatestToast());
        // A refused password clears the field so the user types it again.
        assertEquals("", current.getText().toString());

        current.setText("secret1");
        reset.findViewById(R.id.id_phone_next).performClick();
        AppTestSupport.waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
        Activity newPassword = AppTestSupport.openNextScreen(reset);
        // The same password screen used at sign-up sets the new password, here with a confirm
        // field.
        assertTrue(newPassword instanceof MicoPhonePasswordActivity);
        ((EditText) newPassword.findViewById(R.id.id_phone_verification_password_et)).setText("newpass1");
        ((EditText) newPassword.findViewById(R.id.id_phone_confirm_password_et)).setText("newpass1");
        newPassword.findViewById(R.id.id_phone_next).performClick();
        AppTestSupport.waitFor(() -> newPassword.getString(R.string.string_set_pwd_success).equals(ShadowToast.getTextOfLatestToast()));

        // user is the server's record, so this reads what the server saved.
        assertEquals("newpass1", user.password);
        assertEquals(newPassword.getString(R.string.string_set_pwd_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostConnectionWhileCheckingTheCurrentPasswordKeepsItAndSaysSo() throws Exception {
        Activity settings = AppTestSupport.openFromMeDrawer(R.id.id_me_settings_tv);
        settings.findViewById(R.id.id_modify_pwd_view).performClick();
        AppTestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity reset = AppTestSupport.openNextScreen(settings);

        EditText current = reset.findViewById(R.id.id_phone_verification_password_et);
        current.setText("secret1");
        // Stopping the server before the tap makes the check request fail.
        server.stop();
        reset.findViewById(R.id.id_phone_next).performClick();
        // The spinner hiding shows the failed request has been handled.
        AppTestSupport.waitFor(() -> reset.findViewById(R.id.id_progress).getVisibility() != View.VISIBLE);

        assertEquals(reset.getString(R.string.common_error), ShadowToast.getTextOfLatestToast());
        // Unlike a refused password, a failed request keeps the typed text.
        assertEquals("secret1", current.getText().toString());
    }

    @Test
    public void cancelledFacebookSignInForAForgottenPasswordClosesTheSpinner() throws Exception {
        Activity settings = AppTestSupport.openFromMeDrawer(R.id.id_me_settings_tv);
        // The forgotten-password path goes through Facebook, so the test binds a Facebook account
        // first.
        settings.findViewById(R.id.id_bind_facebook_view).performClick();
        Activity bind = AppTestSupport.openNextScreen(settings);
        // Answers the Facebook login screen with a successful result carrying a token and user id,
        // in the form LoginManager delivers it.
        shadowOf(AppTestSupport.openNextScreen(bind)).callOnActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_TOKEN, "fb-token-3").putExtra(LoginManager.EXTRA_USER_ID, "fb-3"));
        // the app's query of the Facebook account shows it for confirming
        AppTestSupport.waitFor(() -> bind.findViewById(R.id.ll_bind_fb_container).getVisibility() == View.VISIBLE);
        bind.findViewById(R.id.bt_bind_facebook_confirm).performClick();
        // the profile reloaded after the bind carries the Facebook account
        AppTestSupport.waitFor(() -> !TextUtils.isEmpty(MeExtendPref.getFacebookOid()));
        // the bind's answer opened its result screen; the next screen the settings open is the password check
        shadowOf(settings).clearNextStartedActivities();
        settings.findViewById(R.id.id_modify_pwd_view).performClick();
        AppTestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity reset = AppTestSupport.openNextScreen(settings);

        reset.findViewById(R.id.id_phone_verification_forgot_password_tv).performClick();
        // The latest dialog is the spinner that the forgot tap has just shown.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        Activity facebook = AppTestSupport.openNextScreen(reset);
        assertTrue(facebook instanceof FacebookAuthActivity);
        // A cancelled result with no data must still close the spinner.
        shadowOf(facebook).callOnActivityResult(LoginManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        AppTestSupport.waitFor(() -> !spinner.isShowing());

        assertFalse(spinner.isShowing());
        // The reset screen stays open after the cancel.
        assertFalse(reset.isFinishing());
    }
}
