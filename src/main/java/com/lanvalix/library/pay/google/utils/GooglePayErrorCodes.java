/*
 * Maps Play Billing response codes to the app's negative error codes, keeping 0 for success.
 */
package com.lanvalix.library.pay.google.utils;

/**
 * The app's error codes for Google Play billing responses.
 */
public class GooglePayErrorCodes {
    public static final int PAY_CANCELED = -1001;
    public static final int PAY_ITEM_NOT_OWNED = -1008;
    public static final int PAY_FAILED = -1000;

    /**
     * 0 (OK) stays 0, 1 (user canceled) becomes -1001 and 8 (item not owned) becomes -1008. Any
     * other code, such as 7, becomes -1000.
     */
    public static int fromResponse(int response) {
        switch (response) {
            case 0:
                return 0;
            case 1:
                return PAY_CANCELED;
            case 8:
                return PAY_ITEM_NOT_OWNED;
            default:
                return PAY_FAILED;
        }
    }
}
