/*
 * Stand-in for the Google Play billing library's OnPurchaseFinishedListener (library.pay.google.model, not served).
 */
package library.pay.google.model;

public interface OnPurchaseFinishedListener {
    void onPurchaseFinished(GooglePayResult result, Purchase purchase);
}
