package com.lanvalix;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import base.common.app.AppInfoUtils;
import base.sys.test.api.ApiTestConfig;
import gameserver.GameServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the server stand-in, as the tests and the start command need it. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts the server stand-in on free loopback ports and points the app at it through its own API switch
     * (ApiTestConfig, which a debug build reads), the way the debug menu's server switch does.
     */
    public static GameServer startServer() throws java.io.IOException {
        // MicoLoginActivity plays its background sound; Robolectric's player needs a data source for that.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        GameServer server = GameServer.start(0, 0);
        AppInfoUtils.INSTANCE.initAppInfo(RuntimeEnvironment.getApplication(), false, true, false, 140, "2.3.3.9.22",
                "com.game.friends.android", false, 2);
        ApiTestConfig.applyTestConfig(server.getHttpUrl(), server.getHttpUrl(), "127.0.0.1", server.getSocketPort(), false);
        return server;
    }

    /** Runs the main looper for the given time while requests travel to the server stand-in and back. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Opens the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity openNextScreen(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
