package com.lanvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.storage.StorageManager;
import android.widget.EditText;

import app.pref.ApkUpdatePref;

import com.game.friends.android.R;
import com.lanvalix.http.HttpClientFactory;

import gameserver.GameServer;
import gameserver.ServerState;
import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StorageVolumeBuilder;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    private GameServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void goingToTheBackgroundReportsStorageOnceADayAndPagesAreTracked() throws Exception {
        // The phone's internal storage, whose use the report measures.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("internal",
                app.getFilesDir(), "Internal", android.os.Process.myUserHandle(), "mounted").setIsPrimary(true).build());
        server = AppTestSupport.startServer();
        ServerState.User me = AppTestSupport.signUpAsPeer(server, "Tester", 777801L, "secret1");
        Activity login = AppTestSupport.openLoginScreen();
        ((EditText) login.findViewById(R.id.id_toptop_id_et)).setText(String.valueOf(me.userId));
        ((EditText) login.findViewById(R.id.id_password_et)).setText("secret1");
        login.findViewById(R.id.id_phone_next).performClick();
        AppTestSupport.waitFor(login::isFinishing);

        AppTestSupport.leaveApp();
        // the report reached the server, and its answer set the day's upload time that the next check reads
        AppTestSupport.waitFor(() -> !me.appSpaceReports.isEmpty() && ApkUpdatePref.getAppSpaceUploadTimestamp() > 0);
        assertEquals(1, me.appSpaceReports.size());

        // back in the app on the home screen that the sign-in opened, and out again the same day: the storage count a report
        // starts with runs at once here (its io work), so a report would be on its way once the main looper has run, and at
        // the server once the app's HTTP calls are done
        AppTestSupport.openNextScreen(login);
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        AppTestSupport.leaveApp();
        RxJavaHooks.setOnIOScheduler(null);
        ShadowLooper.idleMainLooper();
        Dispatcher http = HttpClientFactory.getApiClient().dispatcher();
        AppTestSupport.waitFor(() -> http.runningCallsCount() == 0);
        assertEquals(1, me.appSpaceReports.size());
        boolean tracked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            tracked |= item.msg.equals("page start LoginForSaudiActivity");
        }
        assertTrue(tracked);
    }
}
