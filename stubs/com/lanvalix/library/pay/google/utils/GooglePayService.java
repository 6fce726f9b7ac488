/*
 * Stand-in for the Google Play billing service wrapper (com.lanvalix.library.pay.google.utils,
 * not served): billing is set up, but nothing is ever paid. A purchase flow ends as cancelled and
 * the inventory holds only the purchases a test itself hands to addTestPurchase (a flow for the
 * sku of such a purchase ends with it).
 */
package com.lanvalix.library.pay.google.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import library.pay.google.model.GooglePayResult;
import library.pay.google.model.Inventory;
import library.pay.google.model.OnConsumeFinishedListener;
import library.pay.google.model.OnPurchaseFinishedListener;
import library.pay.google.model.OnSetupFinishedListener;
import library.pay.google.model.Purchase;
import library.pay.google.model.QueryInventoryFinishedListener;

public enum GooglePayService {
    INSTANCE;

    private final List<Purchase> ownedPurchases = new ArrayList<>();

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new GooglePayResult(GooglePayResult.RESPONSE_OK));
    }

    public void queryInventoryAsync(String itemType, QueryInventoryFinishedListener listener) {
        Inventory inventory;
        synchronized (ownedPurchases) {
            inventory = new Inventory(ownedPurchases);
        }
        listener.onQueryInventoryFinished(new GooglePayResult(GooglePayResult.RESPONSE_OK), inventory);
    }

    /**
     * Unpaid: the flow ends as cancelled by the user, unless a test handed a purchase of this sku
     * to addTestPurchase; the flow then ends with that purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, String itemType,
                                   OnPurchaseFinishedListener listener, String developerPayload) {
        Purchase paid = null;
        synchronized (ownedPurchases) {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getSku().equals(sku)) {
                    paid = purchase;
                }
            }
        }
        listener.onPurchaseFinished(new GooglePayResult(paid == null ? GooglePayResult.RESPONSE_USER_CANCELED
                : GooglePayResult.RESPONSE_OK), paid);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean owned;
        synchronized (ownedPurchases) {
            owned = ownedPurchases.remove(purchase);
        }
        listener.onConsumeFinished(new GooglePayResult(owned ? GooglePayResult.RESPONSE_OK
                : GooglePayResult.RESPONSE_ITEM_NOT_OWNED), purchase);
    }

    /**
     * No billing screen is ever started, so no result belongs to billing.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * For tests only: a purchase the inventory then reports as owned.
     */
    public void addTestPurchase(Purchase purchase) {
        synchronized (ownedPurchases) {
            ownedPurchases.add(purchase);
        }
    }
}
