/*
 * Checks what home does with the microphone answer after the user picks a voice game. The set-up
 * signs in, builds home, taps the game guide tile, picks the second row of the game-type dialog
 * and accepts the voice-type tip. It then empties the queue of started screens, leaving a
 * permission request open. answerMic feeds one answer to that request through the activity and
 * waits for the app's request fragment to go. The tests then check that a refusal starts nothing
 * and a grant starts LoadGameActivity.
 */
package com.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import base.sys.permission.PermissionHelper;

import com.game.friends.android.R;
import com.game.ui.dialog.room.GameRoomVoiceTypeTipDialog;
import com.game.ui.dialog.room.GameTypeSelectTopDialog;
import com.game.ui.gameroom.LoadGameActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.md.main.widget.PullRefreshLayout;

import java.util.List;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeVoiceGameMicTest {
    private GameServer server;
    private MDMainActivity home;

    @Before
    public void pickTheVoiceGame() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.signIn(server, 777406L);
        home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(2000);
        // The tap goes to the background frame inside the game guide view.
        home.findViewById(R.id.id_game_guide_vs).findViewById(R.id.id_bg_frame).performClick();
        AppTestSupport.runFor(1000);
        GameTypeSelectTopDialog select = find(home.getSupportFragmentManager().getFragments(), GameTypeSelectTopDialog.class);
        ((PullRefreshLayout) select.getView().findViewById(R.id.id_game_select_recycler_view)).getRecyclerView().getChildAt(1).performClick();
        AppTestSupport.runFor(1000);
        find(home.getSupportFragmentManager().getFragments(), GameRoomVoiceTypeTipDialog.class).getView()
                .findViewById(R.id.id_game_type_i_know_view).performClick();
        AppTestSupport.runFor(500);
        // Each getNextStartedActivity call removes one started screen, so the empty loop drains
        // the queue and later checks see only what the mic answer starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the home started before the mic answer
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Searches depth first, checking each fragment and then its child fragment manager, and
     * returns the first fragment of the type, or null if none is found; a dialog nested among a
     * fragment's children is found through the recursion.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void answerMic(int answer) {
        // The request home made when the voice game was picked, with its request code and
        // permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertNotNull(find(home.getSupportFragmentManager().getFragments(), PermissionHelper.RequestFragment.class));
        // Answers through the activity with a one-entry results array holding the given answer, as
        // the system would after the prompt.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
        // the app's request hands the answer on and then goes
        AppTestSupport.waitFor(() -> find(home.getSupportFragmentManager().getFragments(), PermissionHelper.RequestFragment.class) == null);
        assertNull(find(home.getSupportFragmentManager().getFragments(), PermissionHelper.RequestFragment.class));
    }

    @Test
    public void micRefusedKeepsTheUserHome() {
        answerMic(PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void micGrantedStartsTheVoiceGame() {
        answerMic(PackageManager.PERMISSION_GRANTED);
        // peek leaves the start in the queue, so the next line can take it and check it.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoadGameActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
