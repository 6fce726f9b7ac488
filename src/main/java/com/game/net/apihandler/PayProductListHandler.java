/*
 * Loads a purchasable product list. onSuccess parses the response with
 * ProductPayConverter.parseProductList. When the list is non-empty, it saves the raw JSON in
 * GooglePayPref and posts the list. An empty list, a parse exception or a server failure posts a
 * failed Result with a null list. isRoomDialog and fromVipRequest are passed unchanged from the
 * constructor into every Result.
 */
package com.game.net.apihandler;

import app.pref.GooglePayPref;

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
 * 获取商品列表
 */
public class PayProductListHandler extends RetrofitResponseHandler {

    /**
     * Echoed back in each Result; the handler itself never branches on it.
     */
    private boolean isRoomDialog;
    /**
     * Appended to the cache key so that lists for different tag keys are stored apart; tagKey 3
     * saves under "TAG_TOPTOP_GOOGLE_PAY_COIN_3".
     */
    private int tagSuffix;
    /**
     * Stays false when the three-argument constructor is used.
     */
    private boolean fromVipRequest=false;

    public PayProductListHandler(Object tag, boolean isRoomDialog, int tagKey) {
        super(tag);
        this.isRoomDialog = isRoomDialog;
        this.tagSuffix = tagKey;
    }

    public PayProductListHandler(Object tag, boolean isRoomDialog, int tagKey,boolean fromVipRequest) {
        super(tag);
        this.isRoomDialog = isRoomDialog;
        this.tagSuffix = tagKey;
        this.fromVipRequest=fromVipRequest;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        PayLog.d("PayProductListHandler onSuccess json:" + json);
        try {
            List<ProductPayModel> productPayModelList = ProductPayConverter.parseProductList(json);
            if (ObjectUtils.isNotEmptyCollection(productPayModelList)) {
                // The cache is written only for a non-empty list, so an empty or failed response
                // leaves any earlier saved JSON in place.
                GooglePayPref.saveJson("TAG_TOPTOP_GOOGLE_PAY_COIN_" + tagSuffix,json.toString());

                new Result(tag, true, 0,isRoomDialog, productPayModelList, fromVipRequest).post();
                return;
            }
        } catch (Throwable e) {
            // A parse exception is logged and falls through to the failed post with error 0.
            AppLogger.e(e);
        }
        new Result(tag, false, 0,isRoomDialog,null,fromVipRequest).post();
    }

    @Override
    public void onFailure(int errorCode) {
        PayLog.d("PayProductListHandler errorCode:" + errorCode);

        new Result(tag,false,errorCode,isRoomDialog,null,fromVipRequest).post();
    }

    public static class Result extends BaseResult{
        public boolean isRoomDialog;
        public List<ProductPayModel> productPayModelList;
        public boolean fromVipRequest;

        public Result(Object tag, boolean success, int error,boolean isRoomDialog,List<ProductPayModel> productPayModelList,boolean fromVipRequest) {
            super(tag,success, error);
            this.isRoomDialog=isRoomDialog;
            this.productPayModelList=productPayModelList;
            this.fromVipRequest=fromVipRequest;
        }
    }

}
