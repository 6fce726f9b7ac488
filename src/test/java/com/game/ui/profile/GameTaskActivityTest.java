package com.game.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.model.task.GameTask;
import com.game.ui.dialog.GameUserLevelUpDialogFragment;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTaskActivityTest {
    private GameServer server;
    private ServerState.User me;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777501L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The claim button of the listed task with this id (1 daily login, 4 add a friend), null while it isn't listed. */
    private static View claimOf(RecyclerView list, int taskId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View claim = list.getChildAt(i).findViewById(R.id.id_task_receive_tv);
            GameTask task = claim == null ? null : (GameTask) claim.getTag(R.id.info_tag);
            if (task != null && task.gameTaskId.value == taskId) {
                return claim;
            }
        }
        return null;
    }

    private static boolean awarded(RecyclerView list, int taskId) {
        View claim = claimOf(list, taskId);
        return claim != null && ((GameTask) claim.getTag(R.id.info_tag)).isAwarded;
    }

    private static GameUserLevelUpDialogFragment levelUp(GameTaskActivity tasks) {
        for (Fragment fragment : tasks.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GameUserLevelUpDialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return (GameUserLevelUpDialogFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void claimingTasksAddsTheirExpAndShowsTheLevelUp() throws Exception {
        // 80 exp from four won rounds; the rival becomes a friend, which completes the add-friend task
        ServerState.User rival = AppTestSupport.signUpAsPeer(server, "Rival");
        AppTestSupport.winRoundsAsPeer(server, me, rival, 4);
        AppTestSupport.befriend(server, me, rival);
        GameTaskActivity tasks = (GameTaskActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_task_tv);
        RecyclerView list = ((PullRefreshLayout) tasks.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        AppTestSupport.waitFor("tasks listed", () -> claimOf(list, 1) != null && claimOf(list, 4) != null);
        assertFalse(awarded(list, 1));

        // the daily login's 10 exp: 90, still level 1
        // a person's tap comes after the app's 400 ms double-tap guard (the drawer row's tap opened the list)
        AppTestSupport.runFor(500);
        claimOf(list, 1).performClick();
        AppTestSupport.waitFor("login award claimed", () -> awarded(list, 1));
        assertNull(levelUp(tasks));

        // the add-friend task's 10 exp: 100, level 2
        // a person's next tap comes after the app's 400 ms double-tap guard
        AppTestSupport.runFor(500);
        claimOf(list, 4).performClick();
        AppTestSupport.waitFor("level-up shown", () -> levelUp(tasks) != null);
        assertEquals("2", ((TextView) levelUp(tasks).getDialog().findViewById(R.id.id_game_user_level_tv)).getText().toString());
        assertTrue(awarded(list, 4));
    }
}
