package base.sys.utils;

import com.game.sys.analytics.RemoteConfig;

/**
 * Sign-in features switched on or off by remote config; a switch that is not set is off.
 */
public class AuthConfigUtils {

    private static boolean isOn(String key) {
        return Boolean.parseBoolean(RemoteConfig.getString(key));
    }

    /**
     * Phone sign-in and the contact-based friend features that need it.
     */
    public static boolean isAuthEnabled() {
        return isOn("auth_phone_enable");
    }

    public static boolean isContactsEnabled() {
        return isOn("auth_contacts_enable");
    }

    /**
     * Whether a phone number already bound to another account may be bound again.
     */
    public static boolean isPhoneRebindEnabled() {
        return isOn("auth_phone_rebind_enable");
    }

    /**
     * Whether users with a top id and password go to the top-id login screen.
     */
    public static boolean isSaudiLoginEnabled() {
        return isOn("auth_topid_login_enable");
    }
}
