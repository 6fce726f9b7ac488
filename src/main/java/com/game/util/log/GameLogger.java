/*
 * Every method hands its message to the write method inherited from AppLogger, under the fixed
 * tag, at debug, info or error level. Each message is prefixed with the game-log mark. The several
 * names per level are aliases that reach the same call.
 */
package com.game.util.log;

import android.util.Log;

import base.common.logger.AppLogger;

/**
 * Game log: entries carry the "[GAME LOG]" mark, so MicoLogger files them in the game log.
 */
public class GameLogger extends AppLogger {
    private static final String TAG = "GameLogger";
    /**
     * The trailing space separates the mark from the message text; the overloads that take only a
     * throwable send the mark alone.
     */
    private static final String GAME_LOG = "[GAME LOG] ";

    public static void d(String msg) {
        write(Log.DEBUG, TAG, GAME_LOG + msg, null);
    }

    public static void d(String tag, String msg) {
        // The caller's tag goes into the message text, not the log tag: d("Room", "x") logs "[GAME
        // LOG] Room, x" under "GameLogger".
        write(Log.DEBUG, TAG, GAME_LOG + tag + ", " + msg, null);
    }

    public static void logWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, TAG, GAME_LOG + msg, null);
    }

    public static void log(String msg) {
        write(Log.DEBUG, TAG, GAME_LOG + msg, null);
    }

    public static void i(String msg) {
        write(Log.INFO, TAG, GAME_LOG + msg, null);
    }

    public static void info(String msg) {
        write(Log.INFO, TAG, GAME_LOG + msg, null);
    }

    public static void logInfo(String msg) {
        write(Log.INFO, TAG, GAME_LOG + msg, null);
    }

    public static void e(String msg) {
        write(Log.ERROR, TAG, GAME_LOG + msg, null);
    }

    public static void e(Throwable e) {
        // The message is only the mark, so everything else shown comes from the throwable passed
        // to write.
        write(Log.ERROR, TAG, GAME_LOG, e);
    }

    public static void e(String msg, Throwable e) {
        write(Log.ERROR, TAG, GAME_LOG + msg, e);
    }

    public static void error(String msg) {
        write(Log.ERROR, TAG, GAME_LOG + msg, null);
    }

    public static void error(Throwable e) {
        write(Log.ERROR, TAG, GAME_LOG, e);
    }

    public static void logError(Throwable e) {
        write(Log.ERROR, TAG, GAME_LOG, e);
    }
}
