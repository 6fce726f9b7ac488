package com.lanvalix.feature.user.login.state;

import com.lanvalix.eventbus.EventBusHelper;

/**
 * Tells the screens on the event bus that a user is now logged in.
 */
public class LoginStateNotifier {

    public static void notifyLoggedIn() {
        EventBusHelper.post(new LoggedInEvent());
    }

    public static class LoggedInEvent {
    }
}
