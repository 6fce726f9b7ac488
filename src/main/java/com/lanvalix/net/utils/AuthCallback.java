package com.lanvalix.net.utils;

/**
 * A request that needs the shared key: AuthRequests.checkAuth runs execute once the key is set.
 */
public interface AuthCallback extends ResponseListener {
    void execute();
}
