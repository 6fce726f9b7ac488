/*
 * Stand-in for the Google Play billing library's Purchase (library.pay.google.model, not served).
 */
package library.pay.google.model;

import java.io.Serializable;

public class Purchase implements Serializable {

    private final String sku;
    private final String orderId;
    private final String token;
    private final String developerPayload;

    public Purchase(String sku, String orderId, String token, String developerPayload) {
        this.sku = sku;
        this.orderId = orderId;
        this.token = token;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    /**
     * Same order and token: the same purchase, also after it went through a Bundle.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Purchase)) {
            return false;
        }
        Purchase that = (Purchase) other;
        return equal(orderId, that.orderId) && equal(token, that.token);
    }

    @Override
    public int hashCode() {
        return (orderId == null ? 0 : orderId.hashCode()) * 31 + (token == null ? 0 : token.hashCode());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + ", orderId=" + orderId + "}";
    }
}
