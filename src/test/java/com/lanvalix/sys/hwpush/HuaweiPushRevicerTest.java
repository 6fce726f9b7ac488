/*
 * Checks that a Huawei push token broadcast to the app is kept in the device preferences and also
 * sent to the local game server over the socket. The test starts the server, signs in, waits for
 * the socket to connect, broadcasts the token intent, and then waits until the server's user
 * record holds the token before asserting both copies.
 */
package com.lanvalix.sys.hwpush;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.huawei.hms.support.api.push.PushReceiver;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.dev.DeviceInfoPref;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import syncbox.micosocket.ConnectionsManager;

@RunWith(RobolectricTestRunner.class)
public class HuaweiPushRevicerTest {
    private GameServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void huaweiTokenIsSavedAndHandedToTheServerOverTheSocket() throws Exception {
        server = AppTestSupport.startServer();
        ServerState.User me = AppTestSupport.signIn(server, 777191L);
        // Waiting first means the token broadcast below finds a connected socket.
        AppTestSupport.waitFor(() -> ConnectionsManager.getInstance().isConnected());

        // As HMS delivers a new token to the app's push receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN)
                .putExtra(PushReceiver.EXTRA_TOKEN, "hw-token-1").putExtra("belongId", "1"));
        // The token reaches the server's user record asynchronously, so the test polls here;
        // asserting straight after the broadcast could run too early.
        AppTestSupport.waitFor(() -> "hw-token-1".equals(me.deviceToken));

        assertEquals("hw-token-1", DeviceInfoPref.getHuaWeiToken());
        assertEquals("hw-token-1", me.deviceToken);
    }
}
