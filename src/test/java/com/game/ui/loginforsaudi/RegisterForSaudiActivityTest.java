/*
 * Walks the two-step sign-up from the landing screen against a local GameServer, and after each
 * test closes any game-room entry and stops the server. The pickAvatar helper enters a nickname on
 * the first screen, picks the first avatar in the grid and waits until that screen starts the
 * second step. One test then checks the picked avatar's image URL and that the image loads. The
 * other test completes step two with a refused and then an accepted password. It then enters a
 * game room from home and checks that a message from a newly befriended peer creates a
 * conversation in NewMessageService.
 */
package com.game.ui.loginforsaudi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;
import com.game.ui.MDMainActivity;
import com.game.ui.gameroom.RoomEntry;
import com.game.ui.profile.GameAvatarSelectActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.image.widget.ImageWidget;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.service.NewMessageService;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class RegisterForSaudiActivityTest {
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // Leaves the game room that the second test enters through RoomEntry.enter, before the
        // server that the room talks to is stopped.
        RoomEntry.close();
        server.stop();
    }

    /** The first sign-up screen up to the picked avatar, which returns to it. */
    private Activity pickAvatar() throws Exception {
        Activity landing = AppTestSupport.openLanding();
        landing.findViewById(R.id.id_register).performClick();
        Activity register = AppTestSupport.openNextScreen(landing);
        // Fails early if the register button led to another screen, so later steps do not search
        // the wrong layout for their views.
        assertTrue(register instanceof RegisterForSaudiActivity);
        ((EditText) register.findViewById(R.id.id_newaccount_nickname_et)).setText("Newbie");
        register.findViewById(R.id.id_sign_up_done_fl).performClick();
        Activity avatars = AppTestSupport.openNextScreen(register);
        assertTrue(avatars instanceof GameAvatarSelectActivity);
        RecyclerView grid = avatars.findViewById(R.id.id_recycler_view);
        // The grid fills asynchronously, so its first child exists only after the avatar list has
        // loaded.
        AppTestSupport.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        // Picking an avatar returns control to the first screen, which then starts
        // Register2ForSaudiActivity; the helper returns that screen with the intent still queued
        // for openNextScreen.
        AppTestSupport.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null
                && Register2ForSaudiActivity.class.getName().equals(shadowOf(register).peekNextStartedActivity().getComponent().getClassName()));
        return register;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding, so that Fresco finishes the picked avatar
    public void pickedAvatarShowsFromTheStandInsPictures() throws Exception {
        // Runs before the flow begins, so the avatar load that pickAvatar starts goes through this
        // Fresco setup.
        AppTestSupport.runFrescoOnJava();
        Activity register = pickAvatar();
        // the picked default avatar, from the stand-in at full size
        ImageWidget avatar = register.findViewById(R.id.id_user_avatar_iv);
        // The controller's description must contain the server's /file/default_ path, which ties
        // the shown image to one of the server's default avatars; the description doubles as the
        // failure message.
        assertTrue(avatar.getController().toString(), avatar.getController().toString().contains(server.getHttpUrl() + "/file/default_"));
        AppTestSupport.waitFor(() -> avatar.getHierarchy().hasImage());
        assertTrue("the picked avatar loaded", avatar.getHierarchy().hasImage());
    }

    @Test
    public void signUpWithNewTopIdInTwoStepsThenPlayAndChatFromHome() throws Exception {
        Activity register = pickAvatar();
        Activity step2 = AppTestSupport.openNextScreen(register);
        assertTrue(step2 instanceof Register2ForSaudiActivity);
        EditText password = step2.findViewById(R.id.id_password_et);
        password.setText("123");
        step2.findViewById(R.id.id_sign_up_done_fl).performClick();
        // The client rejects "123" at once: the error tip shows and no login happens, with no
        // server round trip awaited.
        assertEquals(View.VISIBLE, step2.findViewById(R.id.id_error_tips).getVisibility());
        assertFalse(UserPref.isLogined());

        // 500 ms is more than the app's 400 ms tap guard noted in the avatar edit test, so the
        // second tap on the same button is not dropped.
        AppTestSupport.runFor(500);
        password.setText("secret1");
        step2.findViewById(R.id.id_sign_up_done_fl).performClick();
        AppTestSupport.waitFor(() -> UserPref.isLogined() && shadowOf(step2).peekNextStartedActivity() != null
                && MDMainActivity.class.getName().equals(shadowOf(step2).peekNextStartedActivity().getComponent().getClassName()));

        assertTrue(UserPref.isLogined());
        // The new account is looked up by the uid the app saved, so its name and password are
        // checked on the server's record rather than on the app's fields.
        ServerState.User user = server.getState().user(UserPref.getUID());
        assertEquals("Newbie", user.name);
        assertEquals("secret1", user.password);
        assertEquals(MDMainActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());

        // home, without a pull: its public-room tile enters a game room, where a friend's message arrives
        RoomEntry.enter(200);
        // A room found for the uid shows that the server recorded the entry before the friend is
        // set up.
        assertNotNull(server.getState().roomOf(user.uid));
        ServerState.User friend = AppTestSupport.signUpAsPeer(server, "Friend");
        AppTestSupport.befriend(server, friend, user);
        AppTestSupport.sendAsPeer(server, friend, user.uid, "good luck");
        // The friend's message arrives by push, so the test waits until a conversation keyed by
        // the friend's uid exists.
        AppTestSupport.waitFor(() -> NewMessageService.getInstance().getConversation(friend.uid) != null);
        assertNotNull(NewMessageService.getInstance().getConversation(friend.uid));
    }
}
