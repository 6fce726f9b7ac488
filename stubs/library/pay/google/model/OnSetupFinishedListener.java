/*
 * Stand-in for the Google Play billing library's OnSetupFinishedListener (library.pay.google.model, not served).
 */
package library.pay.google.model;

public interface OnSetupFinishedListener {
    void onSetupFinished(GooglePayResult result);
}
