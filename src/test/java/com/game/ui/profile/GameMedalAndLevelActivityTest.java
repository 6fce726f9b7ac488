package com.game.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import widget.nice.swipe.MultiSwipeRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class GameMedalAndLevelActivityTest {
    private GameServer server;
    private ServerState.User me;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777161L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void medalAndLevelPageOpensGradeTitlesAndMedalsFromOwnProfile() throws Exception {
        synchronized (server.getState()) {
            // As if the user had played Ludo rounds worth 120 exp.
            me.gameExp.put(200, 120);
        }
        GameMedalAndLevelActivity page = (GameMedalAndLevelActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_medal_level_tv);
        page.findViewById(R.id.id_level_view).performClick();
        Activity titles = AppTestSupport.openNextScreen(page);
        page.findViewById(R.id.id_medal_view).performClick();
        Activity medals = AppTestSupport.openNextScreen(page);
        AppTestSupport.runFor(3000);

        assertTrue(titles instanceof GameRankTitleActivity);
        assertTrue(medals instanceof GameActivityMedalActivity);
        RecyclerView grades = ((PullRefreshLayout) titles.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        assertEquals("Lv.1/10", ((TextView) grades.findViewById(R.id.id_game_grade_tv)).getText().toString());
        // No medals yet: the profile loaded, so the empty state shows, not the retry.
        PullRefreshLayout medalList = medals.findViewById(R.id.id_refresh_layout);
        assertTrue(medalList.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Empty).isShown());
    }
}
