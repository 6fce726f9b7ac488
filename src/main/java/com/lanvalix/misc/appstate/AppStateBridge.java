/*
 * Answers the account gate's logged-in check with the application's foreground state, and handles
 * logout by showing the chat send-failure notification.
 */
package com.lanvalix.misc.appstate;

import app.account.bridge.AccountGate;

import com.game.sys.notify.ChatNotifier;
import com.lanvalix.MimiApplication;

public class AppStateBridge implements AccountGate {

    @Override
    public boolean isLoggedIn() {
        return MimiApplication.getInstance().isInForeground();
    }

    @Override
    public void logout() {
        ChatNotifier.showSendFailNotification();
    }


}
