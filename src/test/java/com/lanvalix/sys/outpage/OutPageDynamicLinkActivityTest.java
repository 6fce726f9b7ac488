package com.lanvalix.sys.outpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.game.ui.MDMainActivity;
import com.lanvalix.login.ui.LoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OutPageDynamicLinkActivityTest {

    @Test
    public void sharedRoomLinkWhileLoggedOutGoesToTheSplashAndIsReplayedAfterLogin() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/r?fb_action_ids=1&roomid=55&uid=9"))
                .setClass(RuntimeEnvironment.getApplication(), OutPageDynamicLinkActivity.class);
        OutPageDynamicLinkActivity out = Robolectric.buildActivity(OutPageDynamicLinkActivity.class, link).setup().get();

        Intent splash = shadowOf(out).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("isFromOut", false));
        assertTrue(out.isFinishing());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        OutPageLinkState.startRequestUrlAfterLogin(home);
        Intent room = shadowOf(home).getNextStartedActivity();
        assertEquals(MDMainActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(55L, room.getLongExtra("extendsInfo", 0));
        assertEquals(9L, room.getLongExtra("mainLinkUid", 0));
    }
}
