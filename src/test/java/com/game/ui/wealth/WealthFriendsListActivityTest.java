package com.game.ui.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.vo.message.ChatType;

import java.util.List;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WealthFriendsListActivityTest {
    private GameServer server;
    private ServerState.User user;
    private ServerState.User friend;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777107L);
        friend = server.getState().createUser("Friend");
        server.getState().friendships.add(Math.min(user.uid, friend.uid) + ":" + Math.max(user.uid, friend.uid));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void invitingAFriendMarksTheRowInvited() {
        WealthFriendsListActivity list = Robolectric.buildActivity(WealthFriendsListActivity.class).setup().get();
        AppTestSupport.runFor(3000);
        View row = ((PullRefreshLayout) list.findViewById(R.id.id_recycler_view)).getRecyclerView().getChildAt(0);
        assertEquals("Friend", ((TextView) row.findViewById(R.id.id_user_name_tv)).getText().toString());

        row.findViewById(R.id.id_wealth_invite_tv).performClick();
        AppTestSupport.runFor(3000);

        assertEquals("Invited", ((TextView) row.findViewById(R.id.id_wealth_invite_tv)).getText().toString());
        assertTrue(server.getState().wealthClubs.get(user.wealthId).invited.contains(friend.uid));
    }

    @Test
    public void anInviteSendsTheFriendTheClubsChatCard() throws Exception {
        WealthFriendsListActivity list = Robolectric.buildActivity(WealthFriendsListActivity.class).setup().get();
        AppTestSupport.runFor(3000);
        ((PullRefreshLayout) list.findViewById(R.id.id_recycler_view)).getRecyclerView().getChildAt(0)
                .findViewById(R.id.id_wealth_invite_tv).performClick();
        AppTestSupport.runFor(3000);

        List<ServerState.StoredMsg> chat = server.getState().conversations.get(Math.min(user.uid, friend.uid) + ":" + Math.max(user.uid, friend.uid));
        PbMessage.Msg card = PbMessage.Msg.parseFrom(chat.get(chat.size() - 1).msg);
        assertEquals(friend.uid, card.getToUin());
        assertEquals(ChatType.ACTIVITY_WEALTH_INVITE_FRIEND.value(), card.getContentType());
        assertEquals(user.wealthId, PbMessage.ReceiveGoodsInfo.parseFrom(card.getContent()).getBid());
    }
}
