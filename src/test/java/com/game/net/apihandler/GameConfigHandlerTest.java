package com.game.net.apihandler;

import static org.junit.Assert.assertEquals;

import com.lanvalix.AppTestSupport;
import com.lanvalix.model.pref.basic.GameDevPref;
import com.lanvalix.model.pref.dev.NewSocketServiceStore;
import com.lanvalix.model.vo.setting.NioServer;

import gameserver.GameServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameConfigHandlerTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theLoginScreenLoadsTheConfigAndSocketServerList() throws Exception {
        AppTestSupport.openLoginScreen();
        // Both stores fill asynchronously, so the wait covers both before anything is asserted.
        AppTestSupport.waitFor(() -> !NewSocketServiceStore.getServerList().isEmpty()
                && (server.getHttpUrl() + "/terms").equals(GameDevPref.getTermsUrl()));

        List<NioServer> servers = NewSocketServiceStore.getServerList();
        assertEquals(1, servers.size());
        assertEquals("127.0.0.1", servers.get(0).getNioIp());
        assertEquals(server.getSocketPort(), servers.get(0).getNioPort());
        assertEquals(server.getHttpUrl() + "/terms", GameDevPref.getTermsUrl());
    }
}
