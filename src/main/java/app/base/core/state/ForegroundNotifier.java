package app.base.core.state;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import syncbox.app.state.AppStateHelper;

/**
 * Told whenever the app's screens become visible or hidden; logs each change and has the socket
 * SDK read the process state again, so the next handshake reports it.
 */
public class ForegroundNotifier {
    private static volatile boolean visible;

    public static void notifyState(boolean isVisible) {
        if (visible != isVisible) {
            AppLogger.d("ForegroundNotifier visible:" + isVisible);
        }
        visible = isVisible;
        if (AppInfoUtils.getAppContext() != null) {
            AppStateHelper.refreshState(AppInfoUtils.getAppContext());
        }
    }
}
