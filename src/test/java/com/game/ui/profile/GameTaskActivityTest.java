package com.game.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.model.task.GameTask;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import gameserver.GameServer;

import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTaskActivityTest {
    private GameServer server;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, 777501L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void dailyTasksListAndClaimTheLoginReward() throws Exception {
        GameTaskActivity tasks = (GameTaskActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_task_tv);
        RecyclerView list = ((PullRefreshLayout) tasks.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        AppTestSupport.waitFor(() -> IntStream.range(0, list.getChildCount()).mapToObj(i -> (View) list.getChildAt(i).findViewById(R.id.id_task_receive_tv))
                .anyMatch(claim -> claim != null && claim.getTag(R.id.info_tag) instanceof GameTask && ((GameTask) claim.getTag(R.id.info_tag)).isComplete()));
        View loginTask = null;
        for (int i = 0; i < list.getChildCount() && loginTask == null; i++) {
            View claim = list.getChildAt(i).findViewById(R.id.id_task_receive_tv);
            GameTask task = claim == null ? null : (GameTask) claim.getTag(R.id.info_tag);
            if (task != null && task.isComplete()) {
                assertFalse(task.isAwarded);
                loginTask = claim;
            }
        }

        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        loginTask.performClick();
        AppTestSupport.waitFor(() -> IntStream.range(0, list.getChildCount()).mapToObj(i -> (View) list.getChildAt(i).findViewById(R.id.id_task_receive_tv))
                .anyMatch(claim -> claim != null && claim.getTag(R.id.info_tag) instanceof GameTask && ((GameTask) claim.getTag(R.id.info_tag)).isAwarded));

        int awarded = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View claim = list.getChildAt(i).findViewById(R.id.id_task_receive_tv);
            GameTask task = claim == null ? null : (GameTask) claim.getTag(R.id.info_tag);
            awarded += task != null && task.isAwarded ? 1 : 0;
        }
        assertEquals(1, awarded);
    }
}
