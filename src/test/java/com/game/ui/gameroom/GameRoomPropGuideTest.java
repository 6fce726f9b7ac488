/*
 * Covers the prop game's guide flows and the spectator tip against a local game server started for
 * each test. Guide steps are driven by feeding engine calls through RoomEntry.engineCalls and
 * reading what the room sends back through CocosGameApi.takeSentMessages. That call drains the
 * outgoing messages, so a test drains first and then checks only what followed its own tap. The
 * link test instead follows the chain of started activities from home to the loading screen to the
 * room.
 */
package com.game.ui.gameroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.utils.MainLinkType;
import com.lanvalix.navigation.MainNavigator;

import gameserver.GameServer;
import gameserver.ServerState;

import org.cocos2dx.javascript.CocosGameApi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The prop game's guide room (reached from a refused join or a link), the engine's guides, and the room's spectator toast. */
@RunWith(RobolectricTestRunner.class)
public class GameRoomPropGuideTest {
    private GameServer server;
    private ServerState.User me;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777406L);
    }

    @After
    public void stopServer() {
        RoomEntry.close();
        server.stop();
    }

    @Test
    public void refusedJoinOpensTheGuideRoomWhereTheAddHpGuideSellsAndUsesTheProp() throws Exception {
        AppTestSupport.buyCoins(server, me, 1000);
        // Marks this user as due for the guide from outside the app; the userId matches the one
        // signed in above.
        AppTestSupport.postAsOtherDevice(server, "/admin/prop_guide_due", "userId", "777406");
        GameRoomActivity room = RoomEntry.enter(504);
        // Drains the messages sent while entering, so the final check sees only what the guide's
        // prop tap sends.
        CocosGameApi.takeSentMessages();

        RoomEntry.engineCalls("showGuide", "{\"gid\":504701,\"hp_change\":\"\",\"uid\":0}");
        room.findViewById(R.id.id_prop_add_hp_view_8).performClick();
        // the purchase's answer shows the guide's add-hp prop (the coins are taken before it comes)
        AppTestSupport.waitFor(() -> me.coins == 1000 - server.getState().goods(11).price && room.findViewById(R.id.id_prop_add_hp_view_1) != null
                && room.findViewById(R.id.id_prop_add_hp_view_1).isShown());
        assertEquals(1000 - server.getState().goods(11).price, me.coins);
        View addHp = room.findViewById(R.id.id_prop_add_hp_view_1);
        assertTrue(addHp.isShown());

        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        addHp.performClick();
        assertFalse(addHp.isShown());
        // The guide view hides on its own tap, and the room then sends a message containing
        // 504702, one more than the gid shown above.
        assertTrue(CocosGameApi.takeSentMessages().toString().contains("504702"));
    }

    @Test
    public void guideRoomLinkOpensAGuideRoom() throws Exception {
        ActivityController<MDMainActivity> home = Robolectric.buildActivity(MDMainActivity.class).setup();
        AppTestSupport.runFor(2000);
        MainNavigator.openMainLinkGame(home.get(), MainLinkType.GAME_PROP_GUIDE_ROOM, 504);
        // Hands home the intent it just started for itself, so home handles the game link as a new
        // intent.
        home.newIntent(shadowOf(home.get()).getNextStartedActivity());
        AppTestSupport.waitFor(() -> shadowOf(home.get()).peekNextStartedActivity() != null
                && LoadGameActivity.class.getName().equals(shadowOf(home.get()).peekNextStartedActivity().getComponent().getClassName()));

        // Opens the loading screen that home started; that screen in turn starts the room the next
        // wait looks for.
        Activity load = AppTestSupport.openNextScreen(home.get());
        AppTestSupport.waitFor(() -> shadowOf(load).peekNextStartedActivity() != null
                && GameRoomActivity.class.getName().equals(shadowOf(load).peekNextStartedActivity().getComponent().getClassName()));
        Intent room = shadowOf(load).getNextStartedActivity();
        assertEquals(GameRoomActivity.class.getName(), room.getComponent().getClassName());
        // The linked room must be a guide room on the client and a private room on the server.
        assertTrue(room.getBooleanExtra("isPropGuide", false));
        assertTrue(server.getState().roomOf(me.uid).isPrivate);
    }

    @Test
    public void drawGameShowsTheAnswerGuideUntilTapped() throws Exception {
        GameRoomActivity room = RoomEntry.enter(207);
        RoomEntry.engineCalls("showAnswerGuidance", "{}");
        // The guide is the first child of the draw-guide container once the engine call has shown
        // it.
        View guide = ((ViewGroup) room.findViewById(R.id.id_game_room_draw_guide_layout_vs)).getChildAt(0);
        assertTrue(guide.isShown());
        guide.performClick();
        assertFalse(guide.isShown());
    }

    @Test
    public void aSpectatorEnteringIsToldSo() throws Exception {
        // Entering room 200 without tapping a seat leaves me watching, and watching is what brings
        // up the spectator tip.
        GameRoomActivity room = RoomEntry.enter(200);
        TextView toast = (TextView) ((ViewGroup) room.findViewById(R.id.id_game_room_spectate_toast_vs)).getChildAt(0);
        assertEquals(room.getString(R.string.string_game_room_spectate_tip), toast.getText().toString());
    }
}
