/*
 * Creates a payment order and wraps the server's answer. The constructor keeps the sku, purchase
 * and product types, goods id and pay source. onSuccess combines them with the order id from
 * "result" into a ProductIdResult, posted inside Result. A blank order id or any exception posts a
 * failed Result with error 0 and a null productIdResult; onFailure does the same with the server
 * error code. Receivers must check success before reading productIdResult.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.lanvalix.common.logger.PayLog;
import com.lanvalix.library.pay.mico.utils.ProductIdResult;
import com.lanvalix.library.pay.mico.utils.ProductType;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import base.common.logger.AppLogger;

/**
 *创建订单
 */
public class PayCreateOrderHandler extends RetrofitResponseHandler {
    
    /**
     * Order details are kept from request time so the success Result can pair them with the
     * order id the server returns.
     */
    private String sku;
    private PurchaseType purchaseType;
    private ProductType productType;
    private long goodsId;
    private PaySource paySource;

    public PayCreateOrderHandler(Object tag, String sku, PurchaseType purchaseType, ProductType productType, long goodsId, PaySource paySource) {
        super(tag);
        this.sku = sku;
        this.purchaseType = purchaseType;
        this.productType = productType;
        this.goodsId = goodsId;
        this.paySource = paySource;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        PayLog.d("PayCreateOrderHandler onSuccess sku:" + sku + ",paySource:" + paySource + ",json:" + json);
        try {
            // The server returns the new order id as the plain "result" string; a blank value is
            // treated as failure.
            String orderId = json.getString("result");
            if (ObjectUtils.isNotBlank(orderId)) {
                // The ProductIdResult is built with the same tag and success values as the outer
                // Result, so both describe the same outcome.
                ProductIdResult productIdResult = new ProductIdResult(tag, true, 0, orderId, sku,purchaseType,productType, goodsId, paySource);

                new Result(tag, true, 0, productIdResult).post();
                return;
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        new Result(tag, false, 0,null).post();
    }

    @Override
    public void onFailure(int errorCode) {
        // Only the error code and pay source are logged here; the order details stay in the
        // fields.
        PayLog.d("PayCreateOrderHandler errorCode:" + errorCode+ ",paySource:" + paySource);

        new Result(tag,false,errorCode,null).post();
    }

    public static class Result extends BaseResult{
        public ProductIdResult productIdResult;

        public Result(Object tag, boolean success, int error,ProductIdResult productIdResult) {
            super(tag, success, error);
            this.productIdResult=productIdResult;
        }
    }
}
