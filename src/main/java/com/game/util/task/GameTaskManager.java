package com.game.util.task;

import android.os.Handler;
import android.os.Looper;

import app.game.net.GameTaskRequests;

/**
 * Daily-task upkeep while the app is in use: once a minute it reports the user online and asks
 * whether the task list changed (that check itself runs at most every ten minutes). Started when
 * the app comes to the foreground, stopped in the background, cleared at logout.
 */
public class GameTaskManager {
    private static final long INTERVAL_MS = 60 * 1000L;
    private static final String SENDER = "GameTaskManager";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean running;

    private static final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            GameTaskRequests.reportTaskOnline(SENDER);
            GameTaskRequests.checkTaskRefresh(SENDER);
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    /**
     * Starts the ticks unless they already run; the first runs at once.
     */
    public static synchronized void startTasks() {
        if (running) {
            return;
        }
        running = true;
        handler.post(tick);
    }

    public static synchronized void stopTasks() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public static void clearTasks() {
        stopTasks();
    }
}
