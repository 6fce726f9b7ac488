package com.game.sys.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.game.ui.friends.FriendsSearchActivity;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareLoadingActivityTest {
    private GameServer server;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, 777701L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void invitingOnWhatsAppSendsTheAppsShortLinkToWhatsApp() throws Exception {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        // Home's add-friends button: the friend search
        Activity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(2000);
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.id_game_add_view).performClick();
        FriendsSearchActivity search = (FriendsSearchActivity) AppTestSupport.openNextScreen(home);
        search.findViewById(R.id.id_game_play_with_whatsapp_view).performClick();
        AppTestSupport.runFor(1000);

        Activity loading = AppTestSupport.openNextScreen(search);
        assertTrue(loading instanceof ShareLoadingActivity);
        Intent share = AppTestSupport.nextStartedIntent(loading);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Come and play games with me!\n" + server.getHttpUrl() + "/share/"));
        assertTrue(loading.isFinishing());
    }
}
