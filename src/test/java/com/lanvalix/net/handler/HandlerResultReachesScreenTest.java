package com.lanvalix.net.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvalix.md.login.ui.MicoPhoneNumCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandlerResultReachesScreenTest {

    private MicoPhoneNumCheckActivity startScreen() {
        return Robolectric.buildActivity(MicoPhoneNumCheckActivity.class).setup().get();
    }

    @Test
    public void failedPhoneCheckIsShownByTheScreenThatSentIt() {
        MicoPhoneNumCheckActivity screen = startScreen();

        new PhoneCheckHandler(screen.getActivityName(), "966", "500000000").onFailure(20107);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultForAnotherSenderIsIgnored() {
        startScreen();

        new PhoneCheckHandler("another screen", "966", "500000000").onFailure(20107);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
