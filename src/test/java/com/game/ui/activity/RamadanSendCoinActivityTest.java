package com.game.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.game.friends.android.R;
import com.game.ui.dialog.PayRechargeDialogFragment;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import widget.nice.rv.NiceRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class RamadanSendCoinActivityTest {
    private GameServer server;
    private ServerState.User friend;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        friend = server.getState().createUser("Friend");
        ServerState.User user = AppTestSupport.signIn(server, 777112L);
        server.getState().friendships.add(user.uid < friend.uid ? user.uid + ":" + friend.uid : friend.uid + ":" + user.uid);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void listsFriendsAndAPresentPaysFirstWhichEndsUnpaid() {
        RamadanSendCoinActivity page = Robolectric.buildActivity(RamadanSendCoinActivity.class).setup().get();
        AppTestSupport.runFor(3000);
        NiceRecyclerView list = ((PullRefreshLayout) page.findViewById(R.id.id_recycler_view)).getRecyclerView();
        TextView present = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.id_user_name_tv);
            if (name != null && "Friend".contentEquals(name.getText())) {
                present = list.getChildAt(i).findViewById(R.id.id_action_tv);
            }
        }
        present.performClick();
        AppTestSupport.runFor(3000);
        PayRechargeDialogFragment pay = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            pay = fragment instanceof PayRechargeDialogFragment ? (PayRechargeDialogFragment) fragment : pay;
        }
        assertTrue(pay.getDialog().isShowing());

        pay.extendRecycleView.getChildAt(0).performClick();
        AppTestSupport.runFor(3000);
        assertEquals("Payment cancel", ShadowToast.getTextOfLatestToast());
        assertEquals(0L, friend.coins);
        assertEquals("Present", present.getText().toString());
    }
}
