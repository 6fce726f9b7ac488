/*
 * Tests where the splash screen sends the user. With nothing stored it must start
 * MicoLoginActivity and finish; with a stored uid and secret key it must start MDMainActivity.
 * Each test advances the main looper by 2500 ms of clock time so that delayed work scheduled by
 * the splash gets to run before the started intent is read.
 */
package com.lanvalix.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.game.ui.MDMainActivity;
import com.lanvalix.MimiApplication;
import com.lanvalix.md.login.ui.MicoLoginActivity;
import com.lanvalix.model.pref.data.UserPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

    @Test
    public void splashSendsLoggedOutUserToLogin() {
        // Confirms Robolectric built the app's own application class, so its start-up code ran for
        // this test.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MimiApplication);
        LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MicoLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashSendsLoggedInUserHome() {
        // Both a uid and a secret key are stored; the test does not show whether either alone
        // would be enough.
        UserPref.setUID(1001L);
        UserPref.setSecretKey("key");
        LoadActivity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        // Unlike the logged-out case, finishing the splash is not checked here.
        assertEquals(MDMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
