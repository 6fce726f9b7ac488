package com.game.sys.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import app.share.sheet.ShareSheetDialog;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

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
        // Installing a package under this name lets the app treat WhatsApp as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        // Home's add-friends button: the friend search
        Activity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        // Lets home finish its startup work, so the clear below removes the screens it started on
        // its own.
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
        // Only the prefix is checked, because the link's path after /share/ comes from the server.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Come and play games with me!\n" + server.getHttpUrl() + "/share/"));
        // The loading screen finishes once it has handed off the share intent.
        assertTrue(loading.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding, so that Fresco finishes the share picture
    public void sharingTheAppToInstagramFromTheMeDrawerSendsTheSharePicture() throws Exception {
        AppTestSupport.runFrescoOnJava();
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(instagram);
        // Write permission and mounted external storage are set so the share picture can be
        // written out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Home -> own avatar (the "me" drawer) -> share the app -> Instagram in the share sheet.
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(2000);
        AppTestSupport.openMeDrawer(home);
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.id_me_share_app_tv).performClick();
        AppTestSupport.runFramesFor(home, 800);
        // The share sheet is found by its class name, which serves as its fragment tag.
        ShareSheetDialog sheet = (ShareSheetDialog) home.getSupportFragmentManager().findFragmentByTag(ShareSheetDialog.class.getName());
        ViewGroup platforms = sheet.getDialog().getWindow().getDecorView().findViewById(R.id.recyclerView);
        // The sheet's rows are scanned for the one labelled Instagram; if no row has that label,
        // nothing is clicked.
        for (int i = 0; i < platforms.getChildCount(); i++) {
            if ("Instagram".equals(((TextView) platforms.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                platforms.getChildAt(i).performClick();
            }
        }

        Activity loading = AppTestSupport.openNextScreen(home);
        assertTrue(loading instanceof ShareLoadingActivity);
        Intent share = AppTestSupport.nextStartedIntent(loading);
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals("image/*", share.getType());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", picture.getScheme());
        // A read of zero or more shows that the stream has at least one byte.
        assertTrue(picture.toString(), loading.getContentResolver().openInputStream(picture).read() >= 0);
    }
}
