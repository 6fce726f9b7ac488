package com.game.ui.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.lanvalix.AppTestSupport;
import com.zego.zegoliveroom.ZegoLiveRoom;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        server.stop();
    }

    @Test
    public void takingASeatInATopicRoomPublishesMyVoiceUntilILeave() throws Exception {
        Intent create = new Intent(RuntimeEnvironment.getApplication(), LoadPrivateChatActivity.class)
                .putExtra("game_id", 401).putExtra("roomType", 1).putExtra("topic", "Just talk");
        LoadPrivateChatActivity load = Robolectric.buildActivity(LoadPrivateChatActivity.class, create).setup().get();
        AppTestSupport.runFor(3000);
        ActivityController<PrivateChatRoomActivity> room = Robolectric.buildActivity(PrivateChatRoomActivity.class,
                shadowOf(load).getNextStartedActivity()).setup();
        AppTestSupport.runFor(1000);

        ViewGroup seats = room.get().findViewById(R.id.id_linear_group_1);
        View firstSeat = ((ViewGroup) seats.getChildAt(0)).findViewById(R.id.id_game_user_default_view);
        firstSeat.performClick();
        AppTestSupport.runFor(3000);

        ServerState.Room joined = server.getState().roomOf(me.uid);
        assertEquals(0, joined.seatOf(me.uid));
        assertTrue(joined.seats[0].mic);
        String stream = joined.seats[0].streamId;
        assertTrue(ZegoLiveRoom.getPublishingStreamIds().contains(stream));

        room.pause().stop().destroy();
        AppTestSupport.runFor(1000);
        assertFalse(ZegoLiveRoom.getPublishingStreamIds().contains(stream));
    }
}
