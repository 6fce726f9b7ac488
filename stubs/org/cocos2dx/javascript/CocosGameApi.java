/*
 * Stand-in for the Cocos2d-x game engine's CocosGameApi (org.cocos2dx.javascript, not served): the
 * message channel between the app and the game script. There is no script here: messages from the
 * app are kept in order for whoever plays the game's part (a test reads them with
 * takeSentMessages), and that side answers through callJava, which reaches the app's
 * CocosBizListener on the main thread.
 */
package org.cocos2dx.javascript;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CocosGameApi {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<String> SENT = new ArrayList<>();
    private static volatile CocosBizListener listener;

    public static void initCocos(CocosBizListener bizListener) {
        listener = bizListener;
    }

    static CocosBizListener getListener() {
        return listener;
    }

    /**
     * A JSON message from the app to the game script.
     */
    public static void callback(String json) {
        synchronized (SENT) {
            SENT.add(json);
        }
    }

    /**
     * The messages the app sent since the last call, oldest first.
     */
    public static List<String> takeSentMessages() {
        synchronized (SENT) {
            List<String> messages = new ArrayList<>(SENT);
            SENT.clear();
            return messages;
        }
    }

    /**
     * A JSON message from the game script to the app.
     */
    public static void callJava(final String json) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                CocosBizListener target = listener;
                if (target != null) {
                    target.onJsCallJava(json);
                }
            }
        });
    }
}
