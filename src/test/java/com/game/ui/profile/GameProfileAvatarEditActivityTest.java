/*
 * Signs in account 777302 on a fresh local GameServer, opens the avatar editor from the me drawer,
 * picks the first default avatar and saves it. The test then checks that the server's record holds
 * the picked file id, that the success toast shows and that the editor closes.
 */
package com.game.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameProfileAvatarEditActivityTest {
    private GameServer server;
    private ServerState.User user;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777302L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void chooseADefaultAvatarAndSave() throws Exception {
        GameProfileAvatarEditActivity edit = (GameProfileAvatarEditActivity) AppTestSupport.openFromMeDrawer(R.id.id_me_avatar_edit_tv);
        RecyclerView grid = ((PullRefreshLayout) edit.findViewById(R.id.id_recycler_view)).getRecyclerView();
        // Index 1 is treated as the first avatar; the wait also needs its info_tag, which holds
        // the file id compared after the save.
        AppTestSupport.waitFor(() -> grid.getChildCount() > 1 && grid.getChildAt(1).getTag(R.id.info_tag) != null);
        View first = grid.getChildAt(1);
        String fid = (String) first.getTag(R.id.info_tag);
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        first.performClick();
        AppTestSupport.runFor(200);

        edit.findViewById(R.id.id_edit_avatar_save_view).performClick();
        // user is the record the server updates, so its avatar field changes only once the save
        // has reached the server.
        AppTestSupport.waitFor(() -> fid.equals(user.avatar) && edit.getString(R.string.profile_update_succ).equals(ShadowToast.getTextOfLatestToast()) && edit.isFinishing());

        assertEquals(fid, user.avatar);
        assertEquals(edit.getString(R.string.profile_update_succ), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }
}
