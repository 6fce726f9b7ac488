package com.game.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.chat.ui.MDChatActivity;

import java.util.List;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import widget.md.view.swiperefresh.RecyclerSwipeLayout;

@RunWith(RobolectricTestRunner.class)
public class GameConvFragmentTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        peer = server.getState().createUser("Peer");
        me = AppTestSupport.signIn(server, 777401L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static GameConvFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            GameConvFragment found = fragment instanceof GameConvFragment ? (GameConvFragment) fragment
                    : find(fragment.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void chatsTabListsTheConversationAndATapOpensIt() throws Exception {
        AppTestSupport.sendAsPeer(server, peer, me.uid, "see you later");
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(3000);
        home.findViewById(R.id.id_app_notice_iv).performClick();
        AppTestSupport.runFor(1000);

        GameConvFragment chats = find(home.getSupportFragmentManager().getFragments());
        assertNotNull(chats);
        RecyclerView list = ((RecyclerSwipeLayout) chats.getView().findViewById(R.id.id_swipe_recycler_layout)).getRecyclerView();
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.id_conv_name_tv);
            if (name != null && "Peer".equals(name.getText().toString())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(row);
        assertEquals("see you later", ((TextView) row.findViewById(R.id.id_conv_last_msg_tv)).getText().toString());

        row.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MDChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(peer.uid, open.getLongExtra("convId", 0));
    }
}
