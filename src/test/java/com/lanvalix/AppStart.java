package com.lanvalix;

import android.app.Activity;

import com.lanvalix.login.ui.LoadActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): `mvn -B test -Dtest=AppStart` starts the server stand-in, runs the app from
 * MimiApplication and the launcher LoadActivity under Robolectric, and prints the screen the launcher reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        GameServer server = AppTestSupport.startServer();
        try {
            System.out.println("Server stand-in: " + server.getHttpUrl() + ", socket port " + server.getSocketPort());
            Activity splash = Robolectric.buildActivity(LoadActivity.class).setup().get();
            AppTestSupport.waitFor(splash::isFinishing);
            Activity reached = AppTestSupport.openNextScreen(splash);
            System.out.println("Reached screen: " + (reached == null ? splash.getClass().getName() : reached.getClass().getName()));
        } finally {
            server.stop();
        }
    }
}
