/*
 * Stand-in for the Google Play billing library's Inventory (library.pay.google.model, not served):
 * the purchases owned and not yet consumed.
 */
package library.pay.google.model;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

    private final List<Purchase> purchases;

    public Inventory(List<Purchase> purchases) {
        this.purchases = new ArrayList<>(purchases);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases);
    }
}
