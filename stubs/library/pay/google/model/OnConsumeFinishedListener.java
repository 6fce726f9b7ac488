/*
 * Stand-in for the Google Play billing library's OnConsumeFinishedListener (library.pay.google.model, not served).
 */
package library.pay.google.model;

public interface OnConsumeFinishedListener {
    void onConsumeFinished(GooglePayResult result, Purchase purchase);
}
