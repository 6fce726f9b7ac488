/*
 * Tests combining item fragments on the synthesis page. In setup the user's other device picks a
 * boy figure, buys coins and makes four single draws against the local server. The page, opened
 * from the "me" drawer, should then show three of three fragments ready for item 101. Converting
 * them is checked on the server's goods counts and on the row's refreshed label.
 */
package com.game.ui.toptopshow;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import widget.nice.rv.NiceRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class TopShowSynthesisActivityTest {
    private GameServer server;
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777114L);
        // the user's phone picks the boy figure and draws four cards: item 101, then three of its fragments (the same item again)
        AppTestSupport.postAsPeer(server, user, "/api/topshow/save_gendar", "gendar", "1");
        // 40 coins fund exactly the four single draws below at 10 coins each.
        AppTestSupport.buyCoins(server, user, 40);
        for (int draw = 0; draw < 4; draw++) {
            // Each post is one single draw (type 1, count 1).
            AppTestSupport.postAsPeer(server, user, "/api/topshow/lottery", "type", "1", "count", "1");
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void combinesThreeFragmentsIntoTheItem() throws Exception {
        // Home -> own avatar (the "me" drawer) -> synthesis, as a user gets there.
        TopShowSynthesisActivity page = (TopShowSynthesisActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_synthesis_tv);
        NiceRecyclerView list = ((PullRefreshLayout) page.findViewById(R.id.id_recycler_view)).getRecyclerView();
        // The list loads asynchronously; it waits for two adapter entries and at least one bound
        // row before reading row 0.
        AppTestSupport.waitFor(() -> list.getAdapterCount() == 2 && list.getChildCount() > 0);
        assertEquals(2, list.getAdapterCount());
        View row = list.getChildAt(0);
        // "3/3" means the three held fragments meet the three needed, so the convert control can
        // combine them.
        assertEquals("3/3", ((TextView) row.findViewById(R.id.id_fragment_count_tv)).getText().toString());

        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        // Converting sends the combine request to the server.
        row.findViewById(R.id.id_convert_tv).performClick();
        // Combining raises item 101 from the one drawn to 2 and brings goods entry 1101 to 0. The
        // row must also refresh to "0/3"; the list is re-read because its rows can be rebound.
        AppTestSupport.waitFor(() -> Integer.valueOf(2).equals(user.goods.get(101L)) && Integer.valueOf(0).equals(user.goods.get(1101L))
                && "0/3".equals(((TextView) list.getChildAt(0).findViewById(R.id.id_fragment_count_tv)).getText().toString()));

        assertEquals(Integer.valueOf(2), user.goods.get(101L));
        assertEquals(Integer.valueOf(0), user.goods.get(1101L));
        assertEquals("0/3", ((TextView) list.getChildAt(0).findViewById(R.id.id_fragment_count_tv)).getText().toString());
    }
}
