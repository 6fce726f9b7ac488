package com.game.ui.toptopshow;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import base.sys.utils.MeUserCache;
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
        MeUserCache.setTopshowGender(1);
        server.getState().addGoods(user, 1101, 3);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void combinesThreeFragmentsIntoTheItem() throws Exception {
        // Home -> own avatar (the "me" drawer) -> synthesis, as a user gets there.
        TopShowSynthesisActivity page = (TopShowSynthesisActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_synthesis_tv);
        AppTestSupport.runFor(3000);
        NiceRecyclerView list = ((PullRefreshLayout) page.findViewById(R.id.id_recycler_view)).getRecyclerView();
        assertEquals(2, list.getAdapterCount());
        View row = list.getChildAt(0);
        assertEquals("3/3", ((TextView) row.findViewById(R.id.id_fragment_count_tv)).getText().toString());

        row.findViewById(R.id.id_convert_tv).performClick();
        AppTestSupport.runFor(3000);

        assertEquals(Integer.valueOf(1), user.goods.get(101L));
        assertEquals(Integer.valueOf(0), user.goods.get(1101L));
        assertEquals("0/3", ((TextView) list.getChildAt(0).findViewById(R.id.id_fragment_count_tv)).getText().toString());
    }
}
