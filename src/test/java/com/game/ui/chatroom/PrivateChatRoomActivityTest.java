package com.game.ui.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.game.ui.dialog.room.ModifyChatTopicDialog;
import com.lanvalix.AppTestSupport;
import com.zego.zegoliveroom.ZegoLiveRoom;

import gameserver.GameServer;
import lorneno.countdown.LorneNoInviteHelperTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import widget.md.view.layout.VzonePullRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatRoomActivityTest {
    private GameServer server;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, 777405L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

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
}
