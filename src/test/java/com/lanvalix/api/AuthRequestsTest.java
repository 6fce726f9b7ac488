/*
 * Checks sign-in against the local server, starting from a fresh install with no session key.
 * After signing in, the app must hold the server's uid for this user and a shared key
 * byte-for-byte equal to the one the server stored under the app's session id. A profile fetch for
 * a second user must then fill the user-info cache with that user's display name. The peer is
 * signed up before sign-in, so its profile already exists on the server when the fetch runs.
 */
package com.lanvalix.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.lanvalix.AppTestSupport;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.service.MeService;
import com.lanvalix.ui.user.cache.UserInfoCache;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthRequestsTest {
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
    public void signInAgreesAKeyWithTheServerFirstThenProfilesLoad() throws Exception {
        // A fresh install holds no session key yet.
        NetSecurityUtils.reset();
        ServerState.User peer = AppTestSupport.signUpAsPeer(server, "Peer");
        ServerState.User me = AppTestSupport.signIn(server, 777601L);

        assertEquals(me.uid, MeService.getMeUid());
        // Looked up by the session id the app holds; a null here means the server never agreed a
        // key for that session.
        byte[] serverKey = server.getState().sharedKeys.get(NetSecurityUtils.getSessionId());
        assertNotNull(serverKey);
        assertArrayEquals(serverKey, NetSecurityUtils.getSharedKeyBytes());

        // The fetch runs asynchronously, so the cache entry may be absent or stale until the wait
        // below sees the name.
        UserInfoCache.getUserInfoFetchOrRefresh(peer.uid);
        AppTestSupport.waitFor(() -> UserInfoCacheHelper.getUserInfoById(peer.uid) != null
                && "Peer".equals(UserInfoCacheHelper.getUserInfoById(peer.uid).getDisplayName()));
        assertEquals("Peer", UserInfoCacheHelper.getUserInfoById(peer.uid).getDisplayName());
    }
}
