package com.game.ui.gameroom;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import base.common.logger.LogDispatcher;
import base.common.logger.LogPrinter;

import com.game.friends.android.R;
import com.game.model.HomePageTypeEnum;
import com.game.model.room.GameInfo;
import com.game.model.room.HomePageListInfo;
import com.game.net.apihandler.UserCoinsHandler;
import com.game.ui.MDMainActivity;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.util.GameRoomSource;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.AppTestSupport;
import com.lanvalix.data.model.GameType;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.squareup.otto.Subscribe;

import org.cocos2dx.javascript.CocosGameApi;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import widget.md.view.layout.VzonePullRefreshLayout;

/** Enters a public game room from home as a user does (the public-room tile, then the game in the picker), with the messenger service in the main process. */
public final class RoomEntry {
    private static ActivityController<GameRoomActivity> last;
    /** The messenger service that the room entered last is bound to. */
    static ServiceController<GameMessengerService> service;

    private RoomEntry() {
    }

    /** Destroys the room entered last and its messenger service, so that their socket listeners do not outlive the test. */
    public static void close() {
        if (last != null) {
            last.pause().stop().destroy();
            last = null;
        }
        if (service != null) {
            // the room was the service's one client: the system ends it, and its socket listeners with it
            service.destroy();
            service = null;
        }
    }

    /** The game engine's call into the app, as the game script makes it. */
    static void engineCalls(String method, String param) {
        CocosGameApi.callJava("{\"method\":\"" + method + "\",\"param\":\"" + param.replace("\"", "\\\"") + "\"}");
        AppTestSupport.runFor(1000);
    }

    public static GameRoomActivity enter(int gameId) throws Exception {
        // the room takes my coin balance from home's answer to its balance request: the game is picked once it has come
        List<UserCoinsHandler.Result> balances = new ArrayList<>();
        Object balanceListener = new Object() {
            @Subscribe
            public void onUserCoins(UserCoinsHandler.Result result) {
                balances.add(result);
            }
        };
        EventBusHelper.register(balanceListener);
        MDMainActivity home = Robolectric.buildActivity(MDMainActivity.class).setup().get();
        AppTestSupport.runFor(2000);
        AppTestSupport.waitFor(() -> balances.stream().anyMatch(result -> result.isSenderEqualTo(home.getActivityName())));
        EventBusHelper.unregister(balanceListener);
        shadowOf(home).clearNextStartedActivities();
        if (GameType.isPropType(gameId)) {
            // The picker doesn't list prop games: the app opens 504 when a web page's play-prop-room call finds a ticket (HomePageFragment).
            GameNavigator.openGameById(home, gameId, 0, GameRoomSource.SELECT_GAME_TYPE, false);
        } else {
            // Home's public-room tile shows the game picker; a tap on the game's row starts it.
            tapRow(((VzonePullRefreshLayout) home.findViewById(R.id.id_refresh_layout)).getRecyclerView(), HomePageTypeEnum.PUBLICROOM);
            AppTestSupport.runFor(1000);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                View picker = dialog.findViewById(R.id.id_game_select_recycler_view);
                if (picker != null && dialog.isShowing()) {
                    tapRow(((PullRefreshLayout) picker).getRecyclerView(), gameId);
                }
            }
        }
        Activity load = AppTestSupport.openNextScreen(home);
        assertNotNull("home opened no load screen for game " + gameId, load);
        AppTestSupport.waitFor(() -> shadowOf(load).peekNextStartedActivity() != null
                && GameRoomActivity.class.getName().equals(shadowOf(load).peekNextStartedActivity().getComponent().getClassName()));
        return open(shadowOf(load).getNextStartedActivity());
    }

    /** Opens the room a screen or service started, bound to the messenger service as in the app. */
    public static GameRoomActivity open(Intent roomIntent) {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(GameMessengerService.class, new Intent(app, GameMessengerService.class)).create();
        final GameMessengerService bound = service.get();
        // The service runs in the main process, where no log printer is set: the room's printer
        // (which forwards room logs to the service) is out of reach while the service handles a message.
        Handler mainProcess = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LogPrinter roomPrinter = LogDispatcher.getCallback();
                LogDispatcher.clearCallback();
                bound.onMessage(msg);
                LogDispatcher.setCallback(roomPrinter);
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GameMessengerService.class),
                new Messenger(mainProcess).getBinder());
        last = Robolectric.buildActivity(GameRoomActivity.class, roomIntent).setup();
        // The room runs in its own process (:playstation), where the service's bus events never arrive:
        // it hears the service's results only through the messenger.
        EventBusHelper.unregister(last.get());
        AppTestSupport.runFor(3000);
        return last.get();
    }

    /** Taps the row of the list whose info tag is the home tile of this type or the game of this id. */
    private static void tapRow(ViewGroup list, Object typeOrGameId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            Object info = list.getChildAt(i).getTag(R.id.info_tag);
            if (info instanceof HomePageListInfo && ((HomePageListInfo) info).homePageTypeEnum == typeOrGameId
                    || info instanceof GameInfo && typeOrGameId.equals(((GameInfo) info).getId())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
    }

    /** Enters game 200's room from home, takes the first seat and opens the own card from it, once its head frame takes a tap. */
    static GameRoomActivity openOwnCard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        GameRoomActivity room = enter(200);
        ViewGroup seats = room.findViewById(R.id.id_game_user_view);
        seats.getChildAt(0).findViewById(R.id.id_game_user_default_view).performClick();
        AppTestSupport.waitFor(() -> "Tester".equals(((TextView) seats.getChildAt(0).findViewById(R.id.id_user_name_tv)).getText().toString()));
        AppTestSupport.runFor(500);
        seats.getChildAt(0).findViewById(R.id.id_game_user_avatar_iv).performClick();
        // the card's answer with my profile binds its head frame
        AppTestSupport.waitFor(() -> dialog(room, GameUserInfoBaseDialog.class) != null
                && dialog(room, GameUserInfoBaseDialog.class).findViewById(R.id.id_headframe_img).hasOnClickListeners());
        AppTestSupport.runFor(500);
        return room;
    }

    /** The window of the room's dialog of this type, or null when none is showing. */
    static View dialog(GameRoomActivity room, Class<?> type) {
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }
}
