/*
 * Robolectric tests of the home screen for a signed-in user on a local server: activity tiles and
 * recharge, a popup set on the console, a friend request banner, a room invite banner and a
 * flower-event reward popup. The tests seed the server through admin posts or peer requests, build
 * MDMainActivity, wait for its asynchronous loading and then tap through views. find searches
 * fragments and their child fragments for a type, shownTexts counts visible text matches, and
 * tapTile taps a grid tile and returns the intent that tap starts. Two tests pass the guide and
 * dismiss the game picker before a refresh brings up their popup.
 */
package com.game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import base.sys.web.WebViewActivity;

import com.game.friends.android.R;
import com.game.pay.ui.GameCoinActivity;
import com.game.ui.dialog.ActivityRewardDialog;
import com.game.ui.dialog.GameUserNtyOptDialog;
import com.game.ui.dialog.activity.GameActivityDialog;
import com.game.ui.dialog.room.GameTypeSelectTopDialog;
import com.game.widget.GameViewStub;
import com.game.ui.inviteactivity.InviteActivityMainActivity;
import com.lanvalix.AppTestSupport;
import com.lanvalix.image.widget.ImageWidget;
import com.lanvalix.md.chat.ui.MDChatActivity;
import com.lanvalix.model.protobuf.PbGameBuddy;

import java.util.List;

import gameserver.GameServer;
import gameserver.ServerState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import widget.md.view.layout.VzonePullRefreshLayout;
import widget.ui.view.NewTipsCountView;

@RunWith(RobolectricTestRunner.class)
public class HomeActivitiesTest {
    private GameServer server;
    /**
     * The signed-in user; its uid and fields are the target of peer requests and of the flower
     * reward.
     */
    private ServerState.User me;

    @Before
    public void signIn() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.signIn(server, 777403L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Depth-first search through fragments and, for each one that does not match, its child
     * fragments; returns the first instance of type, or null when none is found. A matching
     * fragment's own children are not searched.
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

    private static int shownTexts(View view, String text) {
        // A TextView counts once only when it is shown and its text equals text exactly;
        // contentEquals compares with the CharSequence directly.
        int count = view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        // The loop condition also checks for a ViewGroup, so for a leaf view the loop runs zero
        // times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += shownTexts(((ViewGroup) view).getChildAt(i), text);
        }
        return count;
    }

    /**
     * Scrolls the grid so the tile's view holder exists, waits past the double-tap guard, drains
     * earlier intents, clicks the tile and returns the first intent started after the click.
     */
    private Intent tapTile(MDMainActivity home, int position) {
        RecyclerView grid = ((VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        // Without the scroll, findViewHolderForAdapterPosition can return null for an off-screen
        // position.
        grid.scrollToPosition(position);
        AppTestSupport.runFor(500); // the app drops a tap within 400 ms of the last one (ObjectUtils.isFastDoubleClick)
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the home started before this tap
        }
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // peek waits without removing the intent, so the get below returns that same intent.
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void activityTilesOpenTheInviteHomeAndTheirPageAndRechargeOpensTheStore() throws Exception {
        // The operators put up two activity tiles and run the invite campaign.
        AppTestSupport.postAsOtherDevice(server, "/admin/home_activity", "activityId", "7", "name", "Invite friends",
                "link", server.getHttpUrl() + "/game/inviteHome", "fid", "", "position", "1", "type", "1");
        AppTestSupport.postAsOtherDevice(server, "/admin/home_activity", "activityId", "8", "name", "Spring cup",
                "link", server.getHttpUrl() + "/activity/spring", "fid", "", "position", "2", "type", "1");
        // The campaign runs from a minute ago to a day ahead, so it is active during the test.
        AppTestSupport.postAsOtherDevice(server, "/admin/invite_campaign", "startTime", String.valueOf(System.currentTimeMillis() - 60000L),
                "endTime", String.valueOf(System.currentTimeMillis() + 86400000L));
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        // The grid is ready once it holds five items; the taps below expect the invite tile at
        // adapter position 2, the spring cup tile at 3 and recharge at 4.
        AppTestSupport.waitFor(() -> ((VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).getRecyclerView().getAdapterCount() == 5);

        // The invite tile opens the native invite screen, while the spring cup tile opens
        // WebViewActivity with its own link.
        assertEquals(InviteActivityMainActivity.class.getName(), tapTile(home, 2).getComponent().getClassName());
        Intent page = tapTile(home, 3);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.getHttpUrl() + "/activity/spring", page.getStringExtra("url"));
        assertEquals(GameCoinActivity.class.getName(), tapTile(home, 4).getComponent().getClassName());
    }

    @Test
    public void aPopupSetOnTheConsoleOpensOnHomePastTheGuideAndItsButtonOpensItsLink() throws Exception {
        AppTestSupport.postAsOtherDevice(server, "/admin/home_popup", "pid", "9", "btn", "Join the cup",
                "link", server.getHttpUrl() + "/activity/cup");
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        // home pops nothing while the guide is up: past it and the game picker, a refresh brings the popup
        GameViewStub guide = home.findViewById(R.id.id_game_guide_vs);
        // Polls until the guide is up and tiles exist, since clicking the guide needs both.
        AppTestSupport.waitFor(() -> guide.isVivibility()
                && ((VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).getRecyclerView().getChildCount() > 0);
        guide.findViewById(R.id.id_bg_frame).performClick();
        AppTestSupport.waitFor(() -> find(home.getSupportFragmentManager().getFragments(), GameTypeSelectTopDialog.class) != null);
        // Dismisses the game picker so the refresh below can bring up the popup.
        find(home.getSupportFragmentManager().getFragments(), GameTypeSelectTopDialog.class).dismiss();
        ((VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).startRefresh();
        AppTestSupport.waitFor(() -> find(home.getSupportFragmentManager().getFragments(), GameActivityDialog.class) != null
                && find(home.getSupportFragmentManager().getFragments(), GameActivityDialog.class).getView() != null);

        View popup = find(home.getSupportFragmentManager().getFragments(), GameActivityDialog.class).getView();
        // Exactly one shown match guards against the button label appearing twice.
        assertEquals("one Join the cup button", 1, shownTexts(popup, "Join the cup"));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the home started before the tap
        }
        popup.findViewById(R.id.id_game_activity_go_tv).performClick();
        // The button must open WebViewActivity with the popup's link as its url.
        Intent page = AppTestSupport.nextStartedIntent(home);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.getHttpUrl() + "/activity/cup", page.getStringExtra("url"));
    }

    @Test
    public void friendRequestLightsTheBadgeAndAcceptingItOnTheHomeBannerMakesFriends() throws Exception {
        ServerState.User peer = AppTestSupport.signUpAsPeer(server, "Samira");
        ActivityController<MDMainActivity> controller = Robolectric.buildActivity(MDMainActivity.class).setup();
        MDMainActivity home = controller.get();
        AppTestSupport.runFor(3000);
        // The peer sends a kApply relation request addressed to the user's uid.
        AppTestSupport.requestAsPeer(server, peer, 2293761, PbGameBuddy.GameBuddyRelationOptReq.newBuilder()
                .setToUin(me.uid).setOpt(PbGameBuddy.GameBuddyRelationOpt.kApply).build().toByteArray());
        // The badge count, the banner and its name arrive separately, so all three are awaited
        // together.
        AppTestSupport.waitFor(() -> ((NewTipsCountView) home.findViewById(R.id.id_app_notice_count_tv)).getTipCount() == 1
                && find(home.getSupportFragmentManager().getFragments(), GameUserNtyOptDialog.class) != null
                && "Samira".equals(((TextView) find(home.getSupportFragmentManager().getFragments(), GameUserNtyOptDialog.class).getView()
                .findViewById(R.id.id_user_name_tv)).getText().toString()));
        assertEquals(1, ((NewTipsCountView) home.findViewById(R.id.id_app_notice_count_tv)).getTipCount());

        GameUserNtyOptDialog banner = find(home.getSupportFragmentManager().getFragments(), GameUserNtyOptDialog.class);
        assertEquals("Samira", ((TextView) banner.getView().findViewById(R.id.id_user_name_tv)).getText().toString());
        assertEquals("one View button", 1, shownTexts(banner.getView(), "View"));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the home started before the tap
        }
        assertEquals("Accept", ((TextView) banner.getView().findViewById(R.id.id_tip_accept_tv)).getText().toString());
        banner.getView().findViewById(R.id.id_tip_accept_view).performClick();
        // Accepting must both make the two users friends on the server and start an activity from
        // home.
        AppTestSupport.waitFor(() -> server.getState().areFriends(me.uid, peer.uid) && shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(server.getState().areFriends(me.uid, peer.uid));
        // That intent is delivered back to home through newIntent, and home then starts
        // MDChatActivity for the peer.
        controller.newIntent(shadowOf(home).getNextStartedActivity());
        AppTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null
                && MDChatActivity.class.getName().equals(shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(MDChatActivity.class.getName(), chat.getComponent().getClassName());
        // convId must be the peer's uid; 0 is the fallback if the extra is missing.
        assertEquals(peer.uid, chat.getLongExtra("convId", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding, so that Fresco finishes the inviter's picture
    public void aFriendsRoomInviteShowsOnTheHomeBanner() throws Exception {
        AppTestSupport.runFrescoOnJava();
        // A friend who signed up without a picture of its own invites the user into its Ludo room.
        ServerState.User peer = AppTestSupport.signUpAsPeer(server, "Karim");
        AppTestSupport.befriend(server, peer, me);
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(3000);
        // The peer opens a room for game 200, and that room's id goes into the invite.
        long room = AppTestSupport.openRoomAsPeer(server, peer, 200, true, 1);
        AppTestSupport.requestAsPeer(server, peer, 2293769, PbGameBuddy.GameBuddyGameInviteReq.newBuilder()
                .setToUin(me.uid).setRoomid(room).setGameid(200).build().toByteArray());

        // The banner text "invites you to play Ludo" is what game 200 must produce here.
        AppTestSupport.waitFor("invite banner shown", () -> {
            GameUserNtyOptDialog banner = find(home.getSupportFragmentManager().getFragments(), GameUserNtyOptDialog.class);
            return banner != null && banner.getView() != null && "invites you to play Ludo".equals(
                    ((TextView) banner.getView().findViewById(R.id.id_tip_content_tv)).getText().toString());
        });
        View banner = find(home.getSupportFragmentManager().getFragments(), GameUserNtyOptDialog.class).getView();
        assertEquals("Karim", ((TextView) banner.findViewById(R.id.id_user_name_tv)).getText().toString());
        assertTrue(banner.findViewById(R.id.id_user_avatar_iv).isShown());
        // the inviter's picture (the default avatar it signed up with), from the stand-in at the banner's thumbnail size
        ImageWidget avatar = banner.findViewById(R.id.id_user_avatar_iv);
        // The image controller's description must contain the server's /file/ URL for the peer's
        // avatar.
        assertTrue(avatar.getController().toString(), avatar.getController().toString().contains(server.getHttpUrl() + "/file/" + peer.avatar));
        // hasImage turns true only once the picture has been fetched and decoded.
        AppTestSupport.waitFor(() -> avatar.getHierarchy().hasImage());
        assertTrue("the inviter's picture loaded", avatar.getHierarchy().hasImage());
    }

    @Test
    public void theGuideLeadsToTheGamePickerThenAWaitingFlowerPrizePopsUpAndOpensItsPage() throws Exception {
        // Gives the user a third-place flower reward with a link, on the server side.
        AppTestSupport.postAsOtherDevice(server, "/admin/flower_reward", "userId", String.valueOf(me.userId),
                "rewardLink", server.getHttpUrl() + "/flower/prize", "ranking", "3");
        List<com.game.net.apihandler.FlowerConfigHandler.Result> answers = new java.util.ArrayList<>();
        // An anonymous Otto subscriber collects every FlowerConfigHandler result posted while it
        // is registered.
        Object flowerListener = new Object() {
            @com.squareup.otto.Subscribe
            public void onFlowerConfig(com.game.net.apihandler.FlowerConfigHandler.Result result) {
                answers.add(result);
            }
        };
        com.lanvalix.eventbus.EventBusHelper.register(flowerListener);
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        // home's flower-config answer names the waiting prize; with the guide up it pops nothing (once what it posted has run)
        java.util.function.Predicate<com.game.net.apihandler.FlowerConfigHandler.Result> homesPrize = result -> result.hasShowpopupApp
                && String.valueOf(result.sender).startsWith(HomePageFragment.class.getName());
        AppTestSupport.waitFor(() -> answers.stream().anyMatch(homesPrize));
        // Unregistered once home's answer is seen, so later posts no longer reach the list.
        com.lanvalix.eventbus.EventBusHelper.unregister(flowerListener);
        assertTrue(answers.stream().anyMatch(homesPrize));
        // Idling the main looper runs the work that answer posted, so the null check below sees
        // its outcome.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(find(home.getSupportFragmentManager().getFragments(), ActivityRewardDialog.class));
        GameViewStub guide = home.findViewById(R.id.id_game_guide_vs);
        assertTrue(guide.isVivibility());
        // the guide's spotlight lies over the first tile, under the top bar
        RecyclerView tiles = ((VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).getRecyclerView();
        AppTestSupport.waitFor(() -> tiles.getChildCount() > 0);
        android.graphics.Rect tile = new android.graphics.Rect(), spotlight = new android.graphics.Rect();
        tiles.getChildAt(0).getGlobalVisibleRect(tile);
        guide.findViewById(R.id.id_bg_frame).getGlobalVisibleRect(spotlight);
        // Rect.contains checks that the spotlight rectangle lies entirely inside the first tile's
        // on-screen rectangle.
        assertTrue(spotlight + " over " + tile, tile.contains(spotlight));
        guide.findViewById(R.id.id_bg_frame).performClick();
        AppTestSupport.waitFor(() -> find(home.getSupportFragmentManager().getFragments(), GameTypeSelectTopDialog.class) != null);
        // Clicking the guide hides it and brings up the game picker.
        assertFalse(guide.isVivibility());
        find(home.getSupportFragmentManager().getFragments(), GameTypeSelectTopDialog.class).dismiss();
        ((VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).startRefresh();
        AppTestSupport.waitFor(() -> find(home.getSupportFragmentManager().getFragments(), ActivityRewardDialog.class) != null
                && find(home.getSupportFragmentManager().getFragments(), ActivityRewardDialog.class).getView() != null);

        ActivityRewardDialog popup = find(home.getSupportFragmentManager().getFragments(), ActivityRewardDialog.class);
        TextView title = popup.getView().findViewById(R.id.id_activity_title_text);
        // The title carries the ranking of 3 that was posted to the server.
        assertEquals("You ranked No. 3 in the flower event. Your reward is ready!", title.getText().toString());
        popup.getView().findViewById(R.id.id_see_it_text).performClick();
        // The reward page opens with the link the server holds for the user's reward as its url.
        assertEquals(me.flowerRewardLink, shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }
}
