/*
 * Holds login-related flags and per-type socket server IPs in the shared Preferences store. The
 * two flag setters write only when AppInfoUtils reports an application context, and isNeedReLogin
 * answers false when there is none.
 */
package com.lanvalix.model.pref.data;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import com.lanvalix.model.pref.basic.Preferences;

public class SyncBoxPref extends Preferences {

    private final static String TAG_NEED_RELOGIN = "TAG_NEED_RELOGIN";
    private final static String TAG_NEED_SSO_LOGIN = "TAG_NEED_SSO_LOGIN";

    private static void setNeedSsoLogin(boolean needSsoLogin) {
        if (!ObjectUtils.isNull(AppInfoUtils.getAppContext())) {
            Preferences.saveBoolean(TAG_NEED_SSO_LOGIN, needSsoLogin);
        }
    }

    private static void setNeedReLogin(boolean needReLogin) {
        if (!ObjectUtils.isNull(AppInfoUtils.getAppContext())) {
            Preferences.saveBoolean(TAG_NEED_RELOGIN, needReLogin);
        }
    }

    /**
     * Returns false both when no context exists and when the flag was never stored.
     */
    public static boolean isNeedReLogin() {
        return !ObjectUtils.isNull(AppInfoUtils.getAppContext()) ? Preferences.getBoolean
                (TAG_NEED_RELOGIN, false) : false;
    }


    /**
     * The caller's type string is used directly as the key, so it shares the key space of the
     * whole store; getNioIp returns "" when nothing was saved.
     */
    public static void saveNioIp(String type, String ip) {
        Preferences.saveString(type, ip);
    }

    public static String getNioIp(String type) {
        return Preferences.getString(type,"");
    }

    /**
     * Clears the re-login flag and sets the SSO-login flag, in that order; either write is skipped
     * when no app context exists.
     */
    public static void resetSsoFlagBySign() {
        SyncBoxPref.setNeedReLogin(false);
        SyncBoxPref.setNeedSsoLogin(true);
    }
}
