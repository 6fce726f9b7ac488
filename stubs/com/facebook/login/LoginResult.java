/*
 * Stand-in for the Facebook SDK's LoginResult (com.facebook.login, not served).
 */
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult {

    private final AccessToken accessToken;
    /**
     * Read only by toString here; the SDK's class also returns it through
     * getRecentlyGrantedPermissions.
     */
    private final Set<String> recentlyGrantedPermissions;

    public LoginResult(AccessToken accessToken, Set<String> recentlyGrantedPermissions) {
        this.accessToken = accessToken;
        this.recentlyGrantedPermissions = recentlyGrantedPermissions;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "LoginResult{accessToken=" + accessToken + ", granted=" + recentlyGrantedPermissions + "}";
    }
}
