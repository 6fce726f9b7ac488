/*
 * Tests reward cards, message content type 41, in a chat. The peer sends a card through the
 * server, the chat is opened from the home screen, and a tap on the card's button is expected to
 * credit the goods on the server and show ChatRewardGetDialog. The second test follows the
 * dialog's go-activity button into WebViewActivity and checks that the link keeps its path and
 * fragment and gains a "did" query parameter. Setup signs up the peer and signs in before each
 * test.
 */
package com.lanvalix.md.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.dialog.activity.ChatRewardGetDialog;
import com.google.protobuf.ByteString;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.protobuf.PbMessage;

import base.sys.web.WebViewActivity;
import gameserver.GameServer;
import gameserver.ServerState;
import widget.md.view.swiperefresh.RecyclerSwipeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatRewardCardTest {
    private GameServer server;
    private ServerState.User me;
    private ServerState.User peer;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        me = AppTestSupport.signIn(server, 777131L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Depth-first search of the fragment tree: a fragment of the wanted type is returned at once,
     * any other is searched through its child fragments, and null comes back when none matches, so
     * a dialog nested in another fragment is still found.
     */
    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void claimingTheCardOfAChatCreditsItsReward() throws Exception {
        // the peer's phone sends a reward card of three flowers
        byte[] card = PbMessage.Msg.newBuilder().setToUin(me.uid).setContentType(41).setTalkType(0).setLocalId(1)
                .setContent(PbMessage.ReceiveGoodsInfo.newBuilder().setType(1).setBid(7)
                        .addReward(PbMessage.ReceiveReward.newBuilder().setGoodsId(41).setQuantity(3).setGoodsImage("goods_flower"))
                        .setText(PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8("Flowers for you")))
                        .setButtonText("Open").build().toByteString())
                .build().toByteArray();
        // Request code 1281 is sent as the peer, as a message to this user.
        AppTestSupport.requestAsPeer(server, peer, 1281, card);
        AppTestSupport.runFor(1000);
        MDChatActivity chat = (MDChatActivity) AppTestSupport.openChatFromHome("Peer");
        RecyclerView messages = ((RecyclerSwipeLayout) chat.findViewById(R.id.id_swipe_recycler_layout)).getRecyclerView();
        // The wait also needs the reward text view on the last row, so it stops only once the
        // newest row is drawn as a reward card.
        AppTestSupport.waitFor(() -> messages.getChildCount() > 0
                && messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.id_game_reward_text_tv) != null);

        View row = messages.getChildAt(messages.getChildCount() - 1);
        assertEquals("Flowers for you", ((TextView) row.findViewById(R.id.id_game_reward_text_tv)).getText().toString());
        // Claims the card through its button on the row.
        row.findViewById(R.id.id_game_reward_tv).performClick();
        AppTestSupport.waitFor(() -> find(chat.getSupportFragmentManager().getFragments(), ChatRewardGetDialog.class) != null);

        // The server's goods map is keyed by a Long goods id; 41 now holds the quantity 3 that the
        // card offered.
        assertEquals(Integer.valueOf(3), me.goods.get(41L));
        assertNotNull(find(chat.getSupportFragmentManager().getFragments(), ChatRewardGetDialog.class));
    }

    @Test
    public void goingToTheActivityOfACardOpensItsHashRoutedPageWithTheDeviceIdInTheQuery() throws Exception {
        // the card links to a page routed by its fragment
        byte[] card = PbMessage.Msg.newBuilder().setToUin(me.uid).setContentType(41).setTalkType(0).setLocalId(1)
                .setContent(PbMessage.ReceiveGoodsInfo.newBuilder().setType(1).setBid(8)
                        .addReward(PbMessage.ReceiveReward.newBuilder().setGoodsId(41).setQuantity(1).setGoodsImage("goods_flower"))
                        .setText(PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8("A flower for you")))
                        .setLink(server.getHttpUrl() + "/activity#/reward")
                        .setButtonText("{\"en\":\"Go\"}").build().toByteString())
                .build().toByteArray();
        AppTestSupport.requestAsPeer(server, peer, 1281, card);
        AppTestSupport.runFor(1000);
        MDChatActivity chat = (MDChatActivity) AppTestSupport.openChatFromHome("Peer");
        RecyclerView messages = ((RecyclerSwipeLayout) chat.findViewById(R.id.id_swipe_recycler_layout)).getRecyclerView();
        AppTestSupport.waitFor(() -> messages.getChildCount() > 0
                && messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.id_game_reward_text_tv) != null);
        messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.id_game_reward_tv).performClick();
        AppTestSupport.waitFor(() -> find(chat.getSupportFragmentManager().getFragments(), ChatRewardGetDialog.class) != null);
        // Drains intents started before the tap, so the next one read belongs to the go-activity
        // button.
        while (shadowOf(chat).getNextStartedActivity() != null) {
            // screens the chat started before the tap
        }

        // The button sits in the dialog's own view, reached through the same fragment search.
        find(chat.getSupportFragmentManager().getFragments(), ChatRewardGetDialog.class).getView().findViewById(R.id.id_game_go_activity_tv).performClick();
        Intent page = AppTestSupport.nextStartedIntent(chat);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The card linked to server/activity#/reward; the path and fragment must survive, with
        // "did" added as a query parameter before the fragment.
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals("/activity", url.getPath());
        assertNotNull(url.getQueryParameter("did"));
        assertEquals("/reward", url.getFragment());
    }
}
