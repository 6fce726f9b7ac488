/*
 * Fetches the product list for one goods type. onSuccess parses the response with
 * ProductPayConverter.parseProductList and posts a success Result only when the list is non-empty.
 * An empty list, a parse exception or onFailure posts a failed Result with a null list.
 * goodsTypeValue comes from the constructor and is echoed in every Result so receivers can match
 * the answer to the requested type.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.lanvalix.common.logger.PayLog;
import com.lanvalix.model.vo.pay.ProductPayModel;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import base.common.logger.AppLogger;

import app.logic.convert.pay.ProductPayConverter;

import java.util.List;

/**
 * 获取金币列表
 */

public class PropChargeGearPositionHandler extends RetrofitResponseHandler {

    /**
     * Set from the constructor's prodType and never changed afterwards.
     */
    private int goodsTypeValue;

    public PropChargeGearPositionHandler(Object tag, int prodType) {
        super(tag);
        this.goodsTypeValue = prodType;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        PayLog.d("PropChargeGearPositionHandler onSuccess json:" + json);
        try {
            List<ProductPayModel> productPayModelList = ProductPayConverter.parseProductList(json);
            if (ObjectUtils.isNotEmptyCollection(productPayModelList)) {
                new Result(tag, true, 0,productPayModelList,goodsTypeValue).post();
                return;
            }
        } catch (Throwable e) {
            // Throwable is caught so a parse error still ends in the failed post below with error
            // 0.
            AppLogger.e(e);
        }
        new Result(tag, false, 0,null,goodsTypeValue).post();
    }

    @Override
    public void onFailure(int errorCode) {
        PayLog.d("PropChargeGearPositionHandler errorCode:" + errorCode);

        new Result(tag,false,errorCode,null,goodsTypeValue).post();
    }

    public static class Result extends BaseResult{

        public List<ProductPayModel> productPayModelList;
        public int goodsTypeValue;

        public Result(Object tag, boolean success, int error,List<ProductPayModel> productPayModelList,int goodsTypeValue) {
            super(tag,success, error);
            this.productPayModelList=productPayModelList;
            this.goodsTypeValue=goodsTypeValue;
        }
    }

}
