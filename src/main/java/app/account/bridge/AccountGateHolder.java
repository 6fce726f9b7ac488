/*
 * Static holder for one AccountGate. Without a gate, logout does nothing and isLoggedIn reports
 * false, so a missing gate reads as logged out.
 */
package app.account.bridge;

import app.util.ObjectUtils;

/**
 * 账号功能
 */
public class AccountGateHolder {
    private static AccountGate gate;

    public static void setGate(AccountGate inGate) {
        gate = inGate;
    }

    public static void logout() {
        if (!ObjectUtils.isNull(gate)) {
            gate.logout();
        }
    }

    public static boolean isLoggedIn() {
        return !ObjectUtils.isNull(gate) && gate.isLoggedIn();
    }

}
