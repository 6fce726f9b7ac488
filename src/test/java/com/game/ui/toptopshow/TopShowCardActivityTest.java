package com.game.ui.toptopshow;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopShowCardActivityTest {
    private GameServer server;
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777113L);
        user.topshowGendar = 2;
        server.addCoins(user.uid, 25);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void drawsOneCardForCoinsAndShowsTheBox() throws Exception {
        // Home -> own avatar (the "me" drawer) -> card draw, as a user gets there.
        TopShowCardActivity cards = (TopShowCardActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_card_draw_tv);
        AppTestSupport.runFor(3000);
        // the first tap learns the figure's gender from the server, the next one draws
        cards.findViewById(R.id.top_show_card_btn_1_tv).performClick();
        AppTestSupport.runFor(2000);
        cards.findViewById(R.id.top_show_card_btn_1_tv).performClick();
        AppTestSupport.runFor(3000);

        assertEquals(15L, user.coins);
        assertEquals(Integer.valueOf(1), user.goods.get(201L));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.top_show_shopping_animation_view).getVisibility());
    }
}
