/*
 * Walks the chain of screens a user follows from the top show page: back to home land, then
 * shopping, the tailor shop and the card page. Each hop is checked by the type of the activity
 * that opens. Before the walk, setup saves a boy figure on the server as if from the user's other
 * phone. The top show page then loads that gender from the server and lists items instead of
 * stopping at a gender question.
 */
package com.game.ui.toptopshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;

import base.sys.utils.MeUserCache;
import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoShoppingActivityTest {
    private GameServer server;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        // signIn returns the server-side record of the user; postAsPeer needs it to post as that
        // same account from another device.
        ServerState.User user = AppTestSupport.signIn(server, 777118L);
        // the user's phone made the figure a boy
        AppTestSupport.postAsPeer(server, user, "/api/topshow/save_gendar", "gendar", "1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void leavingTheFigureGoesHomeAndOnToTheShops() throws Exception {
        // Home -> own avatar (the "me" drawer) -> top show, as a user gets there.
        TopShowActivity topShow = (TopShowActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_top_show_tv);
        // the page learns the figure's gender from the server and lists its jackets
        RecyclerView items = topShow.findViewById(R.id.id_top_show_detail_list);
        // Back is pressed only once the page has read gender 1 from the server and bound at least
        // one list row.
        AppTestSupport.waitFor(() -> MeUserCache.getTopshowGender() == 1 && items.getChildCount() > 0);
        assertEquals(1, MeUserCache.getTopshowGender());
        // Leaving through onPageBack starts home land, which the next two lines check, rather than
        // simply closing the page.
        topShow.onPageBack();
        Activity homeLand = AppTestSupport.openNextScreen(topShow);
        assertTrue(homeLand instanceof MyHomeLandActivity);

        homeLand.findViewById(R.id.id_go_shopping_view).performClick();
        // openNextScreen returns the activity that the given screen started, so each hop is read
        // from the screen the tap was made on.
        Activity shopping = AppTestSupport.openNextScreen(homeLand);
        assertTrue(shopping instanceof GoShoppingActivity);

        shopping.findViewById(R.id.id_tailor_shop_view).performClick();
        Activity tailor = AppTestSupport.openNextScreen(shopping);
        assertTrue(tailor instanceof TailorShopActivity);

        tailor.findViewById(R.id.id_top_show_card_view).performClick();
        // The last hop, tailor shop to card page, is checked in one step without keeping the
        // activity.
        assertTrue(AppTestSupport.openNextScreen(tailor) instanceof TopShowCardActivity);
    }
}
