/*
 * Stand-in for the Cocos2d-x game engine's CocosBizListener (org.cocos2dx.javascript, not served):
 * what the engine tells the app.
 */
package org.cocos2dx.javascript;

public interface CocosBizListener {

    /**
     * The engine has loaded the game package given to CocosLoadActivity.startGamePath.
     */
    void onCocosInitFinish();

    boolean cocosLogD(String msg);

    boolean cocosLogE(String msg, Throwable throwable);

    /**
     * A JSON message from the game script.
     */
    void onJsCallJava(String jsonStr);
}
