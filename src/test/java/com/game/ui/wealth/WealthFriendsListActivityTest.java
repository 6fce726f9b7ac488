package com.game.ui.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.protobuf.ByteString;

import base.sys.web.WebViewJsBridge;

import com.game.friends.android.R;
import com.game.sys.GameWebLinkHandler;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.chat.ui.MDChatActivity;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatType;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import widget.md.view.swiperefresh.RecyclerSwipeLayout;

@RunWith(RobolectricTestRunner.class)
public class WealthFriendsListActivityTest {
    /**
     * Replaced for every test by signIn and stopped by stopServer, so no test sees another's
     * accounts, clubs or conversations.
     */
    private GameServer server;
    private ServerState.User user;
    private ServerState.User friend;

    /**
     * The order matters: the user must exist and be signed in before befriend, which needs both
     * accounts on the server.
     */
    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, 777107L);
        friend = AppTestSupport.signUpAsPeer(server, "Friend");
        AppTestSupport.befriend(server, user, friend);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home's wealth-club tile (put up by the operators) opens the club page, whose invite button opens the list. */
    private WealthFriendsListActivity openInviteList() throws Exception {
        Activity home = AppTestSupport.tapActivityTile(server, GameWebLinkHandler.getWealthUnionLink());
        Activity page = AppTestSupport.openNextScreen(home);
        // Robolectric's WebView runs no JS: the page's invite button is played through the app's bridge.
        ((WebViewJsBridge) shadowOf((WebView) page.findViewById(R.id.load_webview)).getJavascriptInterface("Android")).h5_wealthInvite();
        WealthFriendsListActivity list = (WealthFriendsListActivity) AppTestSupport.openNextScreen(page);
        // Waits until the list has laid out at least one row, so callers can take getChildAt(0)
        // without a null row.
        AppTestSupport.waitFor(() -> ((PullRefreshLayout) list.findViewById(R.id.id_recycler_view)).getRecyclerView().getChildCount() > 0);
        return list;
    }

    @Test
    public void invitingAFriendMarksTheRowInvited() throws Exception {
        WealthFriendsListActivity list = openInviteList();
        // Setup befriends exactly one peer, and the assertion below pins that the first row is
        // that friend.
        View row = ((PullRefreshLayout) list.findViewById(R.id.id_recycler_view)).getRecyclerView().getChildAt(0);
        assertEquals("Friend", ((TextView) row.findViewById(R.id.id_user_name_tv)).getText().toString());

        row.findViewById(R.id.id_wealth_invite_tv).performClick();
        // The row's label and the server's record change at different moments, so the wait holds
        // out for both before the assertions run.
        AppTestSupport.waitFor(() -> "Invited".equals(((TextView) row.findViewById(R.id.id_wealth_invite_tv)).getText().toString())
                && server.getState().wealthClubs.get(user.wealthId).invited.contains(friend.uid));

        assertEquals("Invited", ((TextView) row.findViewById(R.id.id_wealth_invite_tv)).getText().toString());
        assertTrue(server.getState().wealthClubs.get(user.wealthId).invited.contains(friend.uid));
    }

    private MDChatActivity openChatWithFriend() throws Exception {
        MDChatActivity chat = (MDChatActivity) AppTestSupport.openChatFromHome("Friend");
        AppTestSupport.waitFor(() -> cardRow(chat) != null);
        return chat;
    }

    /** The chat's row that holds a wealth-club card, or null. */
    private static View cardRow(MDChatActivity chat) {
        RecyclerView messages = ((RecyclerSwipeLayout) chat.findViewById(R.id.id_swipe_recycler_layout)).getRecyclerView();
        for (int i = 0; i < messages.getChildCount(); i++) {
            if (messages.getChildAt(i).findViewById(R.id.id_game_wealth_iv) != null) {
                return messages.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void anInviteSendsTheFriendTheClubsChatCard() throws Exception {
        WealthFriendsListActivity list = openInviteList();
        ((PullRefreshLayout) list.findViewById(R.id.id_recycler_view)).getRecyclerView().getChildAt(0)
                .findViewById(R.id.id_wealth_invite_tv).performClick();
        // The server keys a conversation by the smaller uid, a colon, then the larger, so the key
        // is the same whoever sent: uids 9 and 4 give "4:9".
        AppTestSupport.waitFor(() -> server.getState().conversations.get(Math.min(user.uid, friend.uid) + ":" + Math.max(user.uid, friend.uid)) != null
                && NewMessageService.getInstance().getConversation(friend.uid) != null);

        assertNotNull(cardRow(openChatWithFriend()));
        List<ServerState.StoredMsg> chat = server.getState().conversations.get(Math.min(user.uid, friend.uid) + ":" + Math.max(user.uid, friend.uid));
        // The invite is the newest message in the pair's conversation, so the card is the list's
        // last stored message.
        PbMessage.Msg card = PbMessage.Msg.parseFrom(chat.get(chat.size() - 1).msg);
        assertEquals(ChatType.ACTIVITY_WEALTH_INVITE_FRIEND.value(), card.getContentType());
        assertEquals(user.wealthId, PbMessage.ReceiveGoodsInfo.parseFrom(card.getContent()).getBid());
    }

    /** A friend's invite card in the chat opens the friend's club, which the user then joins. */
    @Test
    public void aFriendsInviteCardOpensTheirClubToJoin() throws Exception {
        // The friend's phone asks the HTTP API to invite the user, identified by the uid header;
        // the JSON answer carries the friend's club id.
        HttpURLConnection invite = (HttpURLConnection) new URL(server.getHttpUrl() + "/api/wealth/invite").openConnection();
        invite.setRequestMethod("POST");
        invite.setRequestProperty("uid", String.valueOf(friend.uid));
        invite.setDoOutput(true);
        invite.getOutputStream().write(("friendUid=" + user.uid).getBytes("UTF-8"));
        // Takes the digits after "unionId": in the answer, so {"unionId":42} gives group(1) "42".
        Matcher club = Pattern.compile("\"unionId\":(\\d+)").matcher(new String(readAll(invite.getInputStream()), "UTF-8"));
        assertTrue(club.find());
        // The friend's socket sends the user a message of the wealth-invite content type; its bid
        // is the club id just read, so the card opens that club.
        AppTestSupport.requestAsPeer(server, friend, 1281, PbMessage.Msg.newBuilder().setToUin(user.uid)
                .setContentType(ChatType.ACTIVITY_WEALTH_INVITE_FRIEND.value()).setLocalId(2)
                .setContent(PbMessage.ReceiveGoodsInfo.newBuilder().setBid(Long.parseLong(club.group(1)))
                        .setText(PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8("Join my club"))).build().toByteString())
                .build().toByteArray());
        // The card must reach the app's message service before the chat is opened, or the chat
        // would show no card row to tap.
        AppTestSupport.waitFor(() -> NewMessageService.getInstance().getConversation(friend.uid) != null);

        MDChatActivity chat = openChatWithFriend();
        TextView join = cardRow(chat).findViewById(R.id.id_game_reward_tv);
        assertEquals(chat.getString(R.string.string_join_in), join.getText().toString());
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        join.performClick();
        // peekNextStartedActivity leaves the intent in place, so openNextScreen can still take and
        // open it.
        AppTestSupport.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null
                && WealthInfoActivity.class.getName().equals(shadowOf(chat).peekNextStartedActivity().getComponent().getClassName()));
        Activity info = AppTestSupport.openNextScreen(chat);
        assertTrue(info instanceof WealthInfoActivity);
        assertEquals("Friend's club", ((TextView) info.findViewById(R.id.id_wealth_name_tv)).getText().toString());

        info.findViewById(R.id.id_wealth_join_tv).performClick();
        // Joining succeeds when the success text shows and the join button is hidden; the wait
        // needs both before asserting them.
        AppTestSupport.waitFor(() -> info.findViewById(R.id.id_success_desc_tv).isShown() && !info.findViewById(R.id.id_wealth_join_tv).isShown());
        assertTrue(info.findViewById(R.id.id_success_desc_tv).isShown());
        assertFalse(info.findViewById(R.id.id_wealth_join_tv).isShown());
    }

    /**
     * Reads until read returns -1 at the end of the stream, then returns every byte it gathered.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
