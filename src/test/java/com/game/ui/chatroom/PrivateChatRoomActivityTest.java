package com.game.ui.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.msg.GameMsgType;
import com.game.msg.model.GameMsgEntity;
import com.game.msg.model.GameMsgTextEntity;
import com.game.ui.MDMainActivity;
import com.game.ui.dialog.room.ModifyChatTopicDialog;
import com.game.ui.gameroom.GameRoomActivityTest;
import com.lanvalix.AppTestSupport;
import com.lanvalix.model.protobuf.PbGameRoom;
import com.lanvalix.model.protobuf.PbLiveCommon;
import com.zego.zegoliveroom.ZegoLiveRoom;

import gameserver.GameServer;
import gameserver.ServerState;
import lorneno.countdown.LorneNoInviteHelperTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import widget.md.view.layout.VzonePullRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatRoomActivityTest {
    private GameServer server;
    private ServerState.User me;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777405L);
    }

    @After
    public void stopServer() {
        // the room a test left open would hear the next test's room messages
        if (opened != null && !opened.get().isDestroyed()) {
            opened.pause().stop().destroy();
        }
        opened = null;
        server.stop();
    }

    /** The room that openRoom opened last. */
    private static ActivityController<PrivateChatRoomActivity> opened;

    /**
     * Home's private-room tile, "friends" may join, the guide's chat-room tab, the topic's label and confirm: the
     * loader creates the topic room and opens it.
     */
    public static ActivityController<PrivateChatRoomActivity> openRoom(String topic) throws Exception {
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(2000);
        shadowOf(home).clearNextStartedActivities();
        ((VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).getRecyclerView().getChildAt(1).performClick();
        Activity whoMayJoin = AppTestSupport.openNextScreen(home);
        whoMayJoin.findViewById(R.id.id_single_election_1).performClick();
        AppTestSupport.runFor(300);
        whoMayJoin.findViewById(R.id.id_confirm_view).performClick();
        Activity guide = AppTestSupport.openNextScreen(whoMayJoin);
        AppTestSupport.runFor(500);
        View root = guide.getWindow().getDecorView();
        LorneNoInviteHelperTest.tap(root, "Chat room");
        LorneNoInviteHelperTest.tap(root, topic);
        ((View) guide.findViewById(R.id.id_labels_view).getParent()).findViewById(R.id.id_confirm_view).performClick();
        Activity load = AppTestSupport.openNextScreen(guide);
        AppTestSupport.waitFor(() -> shadowOf(load).peekNextStartedActivity() != null
                && PrivateChatRoomActivity.class.getName().equals(shadowOf(load).peekNextStartedActivity().getComponent().getClassName()));
        ActivityController<PrivateChatRoomActivity> room = Robolectric.buildActivity(PrivateChatRoomActivity.class,
                shadowOf(load).getNextStartedActivity()).setup();
        AppTestSupport.runFor(1000);
        opened = room;
        return room;
    }

    @Test
    public void takingASeatInATopicRoomPublishesMyVoiceUntilILeave() throws Exception {
        ActivityController<PrivateChatRoomActivity> room = openRoom("Friends");
        assertFalse(room.get().findViewById(R.id.have_new_msg).isShown());

        ViewGroup seat = (ViewGroup) ((ViewGroup) room.get().findViewById(R.id.id_linear_group_1)).getChildAt(0);
        seat.findViewById(R.id.id_game_user_default_view).performClick();
        AppTestSupport.waitFor(() -> seat.findViewById(R.id.id_user_name_tv).isShown() && "Tester".equals(((TextView) seat.findViewById(R.id.id_user_name_tv)).getText().toString()) && seat.findViewById(R.id.id_game_user_voice_status_view).isShown()
                && ZegoLiveRoom.getPublishingStreamIds().size() == 1);

        TextView name = seat.findViewById(R.id.id_user_name_tv);
        assertTrue(name.isShown());
        assertEquals("Tester", name.getText().toString());
        assertTrue(seat.findViewById(R.id.id_game_user_voice_status_view).isShown());
        assertEquals(1, ZegoLiveRoom.getPublishingStreamIds().size());
        String stream = ZegoLiveRoom.getPublishingStreamIds().iterator().next();

        room.pause().stop().destroy();
        AppTestSupport.waitFor(() -> !ZegoLiveRoom.getPublishingStreamIds().contains(stream));
        assertFalse(ZegoLiveRoom.getPublishingStreamIds().contains(stream));
    }

    @Test
    public void tappingTheTopicOfAFamilyRoomOpensTheEditorOnFamilyAndANewTopicShows() throws Exception {
        PrivateChatRoomActivity room = openRoom("Family").get();

        room.findViewById(R.id.id_title_text).performClick();
        AppTestSupport.runFor(500);
        ModifyChatTopicDialog editor = null;
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ModifyChatTopicDialog) {
                editor = (ModifyChatTopicDialog) fragment;
            }
        }
        View dialog = editor.getDialog().getWindow().getDecorView();
        ViewGroup labels = dialog.findViewById(R.id.id_labels_view);
        TextView selected = null;
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (labels.getChildAt(i).isSelected()) {
                selected = (TextView) labels.getChildAt(i);
            }
        }
        assertEquals(room.getString(R.string.topic_type_family), selected.getText().toString());

        ((EditText) dialog.findViewById(R.id.id_topic)).setText("Weekend plans");
        dialog.findViewById(R.id.id_confirm_view).performClick();
        AppTestSupport.waitFor(() -> "Weekend plans".equals(((TextView) room.findViewById(R.id.id_title_text)).getText().toString()));

        assertEquals("Weekend plans", ((TextView) room.findViewById(R.id.id_title_text)).getText().toString());
    }

    /**
     * In my Family room's topic editor I try Friends, go back to Family and write a new topic: the topic shows and
     * the room stays a Family room, as the editor shows when I open it again.
     */
    @Test
    public void goingBackToFamilyInTheEditorKeepsTheRoomFamilyWithTheNewTopic() throws Exception {
        PrivateChatRoomActivity room = openRoom("Family").get();

        View dialog = openTopicEditor(room);
        label(dialog, room.getString(R.string.topic_type_friends)).performClick();
        label(dialog, room.getString(R.string.topic_type_family)).performClick();
        ((EditText) dialog.findViewById(R.id.id_topic)).setText("Weekend plans");
        dialog.findViewById(R.id.id_confirm_view).performClick();
        AppTestSupport.waitFor(() -> "Weekend plans".equals(((TextView) room.findViewById(R.id.id_title_text)).getText().toString()));

        assertTrue(label(openTopicEditor(room), room.getString(R.string.topic_type_family)).isSelected());
    }

    /** A tap on the room's topic opens the topic editor; its window. */
    private static View openTopicEditor(PrivateChatRoomActivity room) {
        room.findViewById(R.id.id_title_text).performClick();
        AppTestSupport.runFor(500);
        ModifyChatTopicDialog editor = null;
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ModifyChatTopicDialog) {
                editor = (ModifyChatTopicDialog) fragment;
            }
        }
        return editor.getDialog().getWindow().getDecorView();
    }

    /** The editor's label of that topic type. */
    private static TextView label(View dialog, String name) {
        ViewGroup labels = dialog.findViewById(R.id.id_labels_view);
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (name.equals(((TextView) labels.getChildAt(i)).getText().toString())) {
                return (TextView) labels.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A friend enters my topic room, sits, stands up, talks, sits again, leaves from her seat and comes back, on a
     * 360x640dp phone: her coming and her sittings show in the chat, her standing up and leaving put no line there;
     * she shows among the lookers with their count while she doesn't sit; a drag on the chat list scrolls it back through earlier lines, her next line shows "New messages" by the
     * list, and a touch on it brings the list to its end.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures, so that rows and the page stand as on a phone
    public void aFriendWhoComesTalksAndLeavesShowsAmongTheLookersAndHerLinesScrollOnTheList() throws Exception {
        ServerState.User peer = AppTestSupport.signUpAsPeer(server, "Peer");
        AppTestSupport.befriend(server, me, peer);
        PrivateChatRoomActivity room = openRoom("Friends").get();
        long roomId = server.getState().roomOf(me.uid).roomId;
        RecyclerView lookers = room.findViewById(R.id.id_list_lookers_layout);
        TextView count = room.findViewById(R.id.id_looker_text);
        ListView list = room.findViewById(R.id.chatting_messages_lv);
        AppTestSupport.enterRoomAsPeer(server, peer, roomId);
        AppTestSupport.waitFor(() -> looker(lookers, "Peer") != null && looker(lookers, "Tester") != null
                && "2".equals(count.getText().toString()));
        assertEquals(2, lookers.getAdapter().getItemCount());
        String comes = room.getString(R.string.notice_private_chat_room_other_prople_enter, "Peer");
        AppTestSupport.waitFor(() -> GameRoomActivityTest.chatShows(list, comes));

        // she takes a seat and stands up again: the lookers row and its count follow; her sitting is told in the
        // chat, her standing up puts no line there
        String sits = room.getString(R.string.notice_private_chat_room_join_conversation, "Peer");
        AppTestSupport.sitAsPeer(server, peer, roomId, 2, true);
        AppTestSupport.waitFor(() -> looker(lookers, "Peer") == null && "1".equals(count.getText().toString()));
        assertEquals(1, lookers.getAdapter().getItemCount());
        AppTestSupport.waitFor(() -> GameRoomActivityTest.chatShows(list, sits));
        int lines = list.getCount();
        AppTestSupport.sitAsPeer(server, peer, roomId, 2, false);
        AppTestSupport.waitFor(() -> looker(lookers, "Peer") != null && "2".equals(count.getText().toString()));

        View hint = room.findViewById(R.id.have_new_msg);
        for (int line = 1; line <= 8; line++) {
            say(peer, roomId, "line " + line);
        }
        AppTestSupport.waitFor(() -> "line 8".equals(lastLine(list)) && atEnd(list));
        assertEquals(lines + 8, list.getCount()); // her lines come right after her sitting
        View page = (View) list.getParent().getParent();
        int pageAt = page.getScrollY();
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        AppTestSupport.drag(room, at[0] + list.getWidth() / 2f, at[1] + 1, list.getHeight());
        assertFalse(atEnd(list));
        assertEquals(pageAt, page.getScrollY());

        say(peer, roomId, "line 9");
        AppTestSupport.waitFor(() -> "line 9".equals(lastLine(list)) && hint.isShown());
        assertFalse(atEnd(list));
        assertTrue(AppTestSupport.inSight(hint) && AppTestSupport.inSight(list));
        AppTestSupport.touch(room, hint);
        AppTestSupport.waitFor(() -> !hint.isShown() && atEnd(list));

        // she sits again, told in the chat, and leaves from her seat with no line
        View seat = ((ViewGroup) room.findViewById(R.id.id_linear_group_1)).getChildAt(1);
        AppTestSupport.sitAsPeer(server, peer, roomId, 2, true);
        AppTestSupport.waitFor(() -> looker(lookers, "Peer") == null && "1".equals(count.getText().toString())
                && seat.findViewById(R.id.id_user_name_tv).isShown()
                && GameRoomActivityTest.chatShows(list.getAdapter().getView(list.getCount() - 1, null, list), sits));
        int linesSeated = list.getCount();
        AppTestSupport.requestAsPeer(server, peer, 2162691, PbGameRoom.GameRoomInOutReq.newBuilder()
                .setRoomSession(PbLiveCommon.RoomIdentity.newBuilder().setRoomId(roomId)).build().toByteArray());
        AppTestSupport.waitFor(() -> looker(lookers, "Peer") == null && looker(lookers, "Tester") != null
                && "1".equals(count.getText().toString()) && !seat.findViewById(R.id.id_user_name_tv).isShown());
        // she comes back: her coming is the next line
        AppTestSupport.enterRoomAsPeer(server, peer, roomId);
        AppTestSupport.waitFor(() -> GameRoomActivityTest.chatShows(list.getAdapter().getView(list.getCount() - 1, null, list), comes));
        assertEquals(linesSeated + 1, list.getCount());
    }

    /** The peer's phone says a line in the room. */
    private void say(ServerState.User peer, long roomId, String text) throws Exception {
        GameMsgTextEntity line = new GameMsgTextEntity();
        line.content = text;
        AppTestSupport.sayInRoomAsPeer(server, peer, roomId, GameMsgType.LIVE_PLAIN_TEXT, line);
    }

    /** The text of the list's last line, or null. */
    private static String lastLine(ListView list) {
        Object last = list.getCount() == 0 ? null : ((GameMsgEntity) list.getItemAtPosition(list.getCount() - 1)).content;
        return last instanceof GameMsgTextEntity ? ((GameMsgTextEntity) last).content : null;
    }

    /** The list shows its last line. */
    private static boolean atEnd(ListView list) {
        return list.getLastVisiblePosition() == list.getCount() - 1;
    }

    /** The lookers row's entry showing this name in sight, or null. */
    private static View looker(RecyclerView lookers, String name) {
        for (int i = 0; i < lookers.getChildCount(); i++) {
            TextView shown = lookers.getChildAt(i).findViewById(R.id.id_user_name_tv);
            if (name.equals(shown.getText().toString()) && AppTestSupport.inSight(lookers.getChildAt(i))) {
                return lookers.getChildAt(i);
            }
        }
        return null;
    }
}
