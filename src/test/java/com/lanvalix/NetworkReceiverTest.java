/*
 * Exercises two broadcast-driven paths of the app against a local game server under Robolectric.
 * An install-referrer broadcast must produce a "CampaignTracking" log line carrying the referrer.
 * A push asking for a Wi-Fi-only log upload must set a pending-upload flag in SysNotifyPref, and a
 * later connectivity broadcast on Wi-Fi must clear it. The test signs in first and keeps the
 * shadowed network on mobile data while the push arrives, so the task can only be recorded;
 * switching to Wi-Fi and broadcasting the change is what the test expects to start the upload.
 */
package com.lanvalix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.lanvalix.model.pref.user.SysNotifyPref;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.vo.newmsg.MsgUploadLogEntity;
import com.lanvalix.sys.fcm.MsgReceptorService;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {
    /**
     * Started by the test itself rather than in a setup method, and stopped by stopServer after
     * it.
     */
    private GameServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void installReferrerReachesTrackingAndWifiStartsThePendingLogUpload() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, 777211L);
        Context app = RuntimeEnvironment.getApplication();
        // The referrer extra "utm_source=friend" is expected back in the log with the prefix
        // "referrer ".
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=friend"));
        AppTestSupport.waitFor(() -> ShadowLog.getLogsForTag("CampaignTracking").stream().anyMatch(item -> item.msg.equals("referrer utm_source=friend")));
        // The loop repeats the waited-for check as a plain assertion once the wait returns.
        boolean tracked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CampaignTracking")) {
            tracked |= item.msg.equals("referrer utm_source=friend");
        }
        assertTrue(tracked);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data first, so a request marked for Wi-Fi only has to stay pending.
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        // the server's push (through the push service) asks for the log once on Wi-Fi
        byte[] notify = PbMessage.MsgSysNotifyList.newBuilder().addNotifies(PbMessage.MsgSysNotify.newBuilder()
                .setType(MsgUploadLogEntity.Priority.JustWifi.value())).build().toByteArray();
        // The notification list travels Base64-encoded with NO_WRAP, so no line breaks, under
        // "notify_destination" in a push intent; create() then startCommand(0, 1) delivers it the
        // way a started service would receive it.
        Robolectric.buildService(MsgReceptorService.class, new Intent(FirebaseMessagingService.ACTION_MESSAGE)
                .putExtra(FirebaseMessagingService.EXTRA_FROM, "fcm")
                .putExtra("notify_destination", Base64.encodeToString(notify, Base64.NO_WRAP))).create().startCommand(0, 1);
        AppTestSupport.waitFor(SysNotifyPref::isHaveUpLoadLogTask);
        assertTrue(SysNotifyPref.isHaveUpLoadLogTask());

        // Changing the shadow's active network alone tells the app nothing; the
        // CONNECTIVITY_ACTION broadcast that follows is what makes it look again.
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The pending flag going back to false is taken as the sign that the upload began.
        AppTestSupport.waitFor(() -> !SysNotifyPref.isHaveUpLoadLogTask());
        assertFalse(SysNotifyPref.isHaveUpLoadLogTask());
    }

    /**
     * Builds a connected, available network of the given type with subtype 0.
     */
    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }
}
