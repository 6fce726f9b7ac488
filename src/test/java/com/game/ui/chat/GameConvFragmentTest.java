/*
 * Tests the conversation list in the home screen's messages drawer. A received message shows as
 * the sender's row with its text, and a tap starts the chat with that peer. A draft typed in a
 * chat and left with Back replaces the row's text. A long press leads through a Delete option and
 * a confirm dialog to the row's removal. openChatsDrawer builds the home activity, opens the
 * drawer and finds the GameConvFragment by searching the fragment tree, then waits until the
 * peer's row is bound. rowOf and lastMsg read rows by their name and last-message views, and tests
 * look rows up again instead of keeping views the list may rebind.
 */
package com.game.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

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
import org.robolectric.shadows.ShadowDialog;

import widget.md.view.swiperefresh.RecyclerSwipeLayout;

@RunWith(RobolectricTestRunner.class)
public class GameConvFragmentTest {
    private GameServer server;
    private ServerState.User me;
    /**
     * Sends the message each test starts with; its display name "Peer" is how rows are found.
     */
    private ServerState.User peer;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        peer = AppTestSupport.signUpAsPeer(server, "Peer");
        me = AppTestSupport.signIn(server, 777401L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Depth-first: each fragment is tested itself and otherwise its child fragments are searched,
     * returning the first GameConvFragment met; null when the whole tree holds none.
     */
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

    /**
     * Set by openChatsDrawer; tests read from it the intent or screen a row tap starts and the
     * dialog fragment a long press shows.
     */
    private MDMainActivity home;

    private RecyclerView openChatsDrawer() {
        // setup() brings the activity to resumed and visible; three seconds of app time then pass
        // before the drawer is opened.
        home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(3000);
        AppTestSupport.openMessagesDrawer(home, R.id.id_app_notice_iv);
        GameConvFragment chats = find(home.getSupportFragmentManager().getFragments());
        assertNotNull(chats);
        RecyclerView list = ((RecyclerSwipeLayout) chats.getView().findViewById(R.id.id_swipe_recycler_layout)).getRecyclerView();
        // The row appears only once the message reaches the app, so the list is returned after a
        // row named Peer exists.
        AppTestSupport.waitFor(() -> rowOf(list, "Peer") != null);
        return list;
    }

    /**
     * Scans only the currently bound child views; rows without a name view are skipped, and null
     * means no bound row has that name.
     */
    private static View rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameTv = list.getChildAt(i).findViewById(R.id.id_conv_name_tv);
            if (nameTv != null && name.equals(nameTv.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String lastMsg(View row) {
        return ((TextView) row.findViewById(R.id.id_conv_last_msg_tv)).getText().toString();
    }

    @Test
    public void chatsTabListsTheConversationAndATapOpensIt() throws Exception {
        AppTestSupport.sendAsPeer(server, peer, me.uid, "see you later");
        View row = rowOf(openChatsDrawer(), "Peer");
        assertNotNull(row);
        assertEquals("see you later", lastMsg(row));

        row.performClick();
        // The chat must carry the peer's uid as its "convId" extra; getLongExtra gives 0 when it
        // is missing, which fails the comparison.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MDChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(peer.uid, open.getLongExtra("convId", 0));
    }

    @Test
    public void draftLeftInAChatShowsInItsRow() throws Exception {
        AppTestSupport.sendAsPeer(server, peer, me.uid, "see you later");
        RecyclerView list = openChatsDrawer();
        rowOf(list, "Peer").performClick();
        MDChatActivity chat = (MDChatActivity) AppTestSupport.openNextScreen(home);
        AppTestSupport.runFor(2000);
        ((EditText) chat.findViewById(R.id.editText)).setText("half a thought");
        chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTestSupport.waitFor(() -> rowOf(list, "Peer") != null && "half a thought".equals(lastMsg(rowOf(list, "Peer"))));

        assertEquals("half a thought", lastMsg(rowOf(list, "Peer")));
    }

    /**
     * Counts how many of the given views are shown, so alternative ids for one role add up; e.g.
     * with only the light confirm variant shown, the confirm group counts 1.
     */
    private static int shown(Dialog dialog, int... ids) {
        int count = 0;
        for (int id : ids) {
            if (dialog.findViewById(id).isShown()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void longPressOnAConversationOffersDeleteWhichRemovesIt() throws Exception {
        AppTestSupport.sendAsPeer(server, peer, me.uid, "see you later");
        RecyclerView list = openChatsDrawer();
        rowOf(list, "Peer").performLongClick();
        AppTestSupport.runFor(500);

        // The long press shows a DialogFragment tagged "UserFilterFragment"; its option item must
        // read Delete.
        View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("UserFilterFragment")).getView();
        TextView option = dialog.findViewById(R.id.id_opt_item_tv);
        assertEquals("Delete", option.getText().toString());
        option.performClick();
        AppTestSupport.runFor(500);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The five counts are joined into one string so a failure shows them all at once; "1 1 1 1
        // 0" means one shown view each for title, text, cancel and confirm, and none of the
        // continue or exit views.
        assertEquals("title, one text, one cancel, one confirm, no exit row", "1 1 1 1 0",
                shown(confirm, R.id.id_alert_dialog_title_tv) + " "
                + shown(confirm, R.id.id_alert_dialog_content_tv, R.id.id_alert_dialog_content_with_title_tv) + " "
                + shown(confirm, R.id.id_alert_dialog_cancel_tv, R.id.id_alert_dialog_cancel_light_tv,
                        R.id.id_alert_dialog_cancel_tv_1, R.id.id_alert_dialog_cancel_light_tv_1) + " "
                + shown(confirm, R.id.id_alert_dialog_confirm_tv, R.id.id_alert_dialog_confirm_light_tv,
                        R.id.id_alert_dialog_confirm_tv_1, R.id.id_alert_dialog_confirm_light_tv_1) + " "
                + shown(confirm, R.id.id_continue_play_tv, R.id.id_exit_tv));
        confirm.findViewById(R.id.id_alert_dialog_confirm_view).performClick();
        // The deletion reaches the list asynchronously, so the test waits until no bound row is
        // named Peer.
        AppTestSupport.waitFor(() -> rowOf(list, "Peer") == null);

        assertNull(rowOf(list, "Peer"));
    }
}
