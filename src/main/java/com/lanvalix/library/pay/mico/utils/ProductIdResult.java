/*
 * Holds a server order for a product in a BaseResult built from sender, flag and errorCode. The
 * remaining fields say what is bought, how many and for which pay source.
 */
package com.lanvalix.library.pay.mico.utils;

import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.net.utils.BaseResult;

/**
 * An order created on the server for a Google Play product (sku), ready to be paid.
 */
public class ProductIdResult extends BaseResult {
    public String orderId;
    public String sku;
    public PurchaseType purchaseType;
    public ProductType productType;
    public long count;
    public PaySource paySource;
    /**
     * Not set by the constructor, so it stays 0 until it is assigned.
     */
    public long toUid;

    public ProductIdResult(Object sender, boolean flag, int errorCode, String orderId, String sku,
                           PurchaseType purchaseType, ProductType productType, long count, PaySource paySource) {
        super(sender, flag, errorCode);
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseType = purchaseType;
        this.productType = productType;
        this.count = count;
        this.paySource = paySource;
    }

    @Override
    public String toString() {
        return "ProductIdResult{orderId='" + orderId + "', sku='" + sku + "', purchaseType=" + purchaseType
                + ", productType=" + productType + ", count=" + count + ", paySource=" + paySource + '}';
    }
}
