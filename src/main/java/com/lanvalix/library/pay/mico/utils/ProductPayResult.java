package com.lanvalix.library.pay.mico.utils;

import com.lanvalix.net.utils.BaseResult;

/**
 * The end of a payment, posted on the bus: success for a user, or a failure with its error code.
 * result holds the recharge result when there was one.
 */
public class ProductPayResult extends BaseResult {
    public long uid;
    public ProductPaySource paySource;
    public Object result;

    public ProductPayResult(Object sender, boolean flag, int errorCode, long uid, ProductPaySource paySource, Object result) {
        super(sender, flag, errorCode);
        this.uid = uid;
        this.paySource = paySource;
        this.result = result;
    }

    public static void postPaySuccSelf(Object sender, long uid, Object result) {
        new ProductPayResult(sender, true, 0, uid, null, result).post();
    }

    public static void postPayFailed(Object sender, ProductPaySource paySource, int errorCode) {
        postPayFailed(sender, paySource, errorCode, null);
    }

    public static void postPayFailed(Object sender, ProductPaySource paySource, int errorCode, Object result) {
        new ProductPayResult(sender, false, errorCode, 0, paySource, result).post();
    }
}
