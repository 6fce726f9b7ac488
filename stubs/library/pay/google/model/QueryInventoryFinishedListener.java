/*
 * Stand-in for the Google Play billing library's QueryInventoryFinishedListener (library.pay.google.model, not served).
 */
package library.pay.google.model;

public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(GooglePayResult result, Inventory inventory);
}
