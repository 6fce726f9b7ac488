package com.game.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.model.service.MeService;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipDetailActivityTest {
    private GameServer server;
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777102L);
        // as the messenger service does once signed in: the own profile brings the quarter's VIP
        UserProfileRequests.loadUserProfile("", MeService.getMeUid());
        AppTestSupport.runFor(2000);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void showsNoVipAndTheUpgradeEndsUnpaid() {
        VipDetailActivity vip = Robolectric.buildActivity(VipDetailActivity.class).setup().get();
        assertEquals(View.VISIBLE, vip.findViewById(R.id.id_vip0_bg_frame).getVisibility());
        assertEquals("Tester", ((TextView) vip.findViewById(R.id.id_vip0_name_text)).getText().toString());

        vip.findViewById(R.id.id_next_vip).performClick();
        AppTestSupport.runFor(3000);

        assertEquals("Payment cancel", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, user.coins);
        assertEquals("coins_100", server.getState().orders.values().iterator().next().productId);
        assertFalse(server.getState().orders.values().iterator().next().paid);
    }
}
