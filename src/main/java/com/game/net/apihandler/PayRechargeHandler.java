/*
 * Reports a recharge to the server and turns the answer into a Result that also drives purchase
 * consumption. The constructor seeds a shared PayResultNotifyEntity with the order id and current
 * uid. onSuccess marks the user as charged, fills the entity from "result", notifies
 * PayAutoFixNotifier and posts. Result.post hands the entity to PurchaseRecordCache before the
 * normal post when the inherited flag is set, or when the error code is one of three listed pay
 * codes. onFailure also bumps a per-order counter for the invalid-token code.
 */
package com.game.net.apihandler;

import app.pref.GameUserPref;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.lanvalix.common.logger.PayLog;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.thirdpartypay.PayResultNotifyEntity;
import com.lanvalix.model.vo.thirdpartypay.TransactionStatus;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RestApiError;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import com.lanvalix.utils.StatsLogger;

import app.pref.GooglePayPref;

import pay.purchase.flow.PayAutoFixNotifier;
import pay.purchase.flow.PurchaseRecordCache;

/**
 * 充值
 */
public class PayRechargeHandler extends RetrofitResponseHandler {

    private String orderId;
    private String productId;
    /**
     * There is one entity per handler, and the same instance goes into every Result, success or
     * failure, so the order id set in the constructor is always present.
     */
    private PayResultNotifyEntity payResultNotifyEntity = new PayResultNotifyEntity();
    private boolean showSuccess;
    private String payChannel;

    public PayRechargeHandler(Object tag, String orderId, String productId, long consumePrice, boolean showSuccess, String payChannel) {
        super(tag);
        this.orderId = orderId;
        this.productId = productId;
        payResultNotifyEntity.orderId = orderId;
        payResultNotifyEntity.uid = MeService.getMeUid();
        this.showSuccess = showSuccess;
        this.payChannel = payChannel;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        PayLog.d("PayRechargeHandler onSuccess orderId:" + orderId+ ",gpa:"+payChannel+",json:" + json);
        try {
            // The charged mark is written before the response is checked, so it is set even when
            // "result" is missing or later parsing throws.
            GameUserPref.setGameCharged("" + MeService.getMeUid(),true);

            JsonObjectWrapper objectModel = json.getJsonObject("result");
            if (ObjectUtils.isNotNull(objectModel)) {

                // The uid from the response replaces the one set in the constructor.
                payResultNotifyEntity.uid = objectModel.getLong("uid");
                payResultNotifyEntity.orderResult = TransactionStatus.AllSuccess.value;

                int count = objectModel.getInt("count");
                int balance = objectModel.getInt("balance");
                payResultNotifyEntity.coinCurrentNum = balance;
                PayAutoFixNotifier.notifyAutoFix(payResultNotifyEntity.uid, showSuccess);

                /**
                 * 季度会员任务
                 */
                JsonObjectWrapper quarterVipObj = objectModel.getJsonObject("quarterVip");
                // The level stays 0 when the response has no "quarterVip" object.
                int toVipLevel = ObjectUtils.isNotNull(quarterVipObj)?quarterVipObj.getInt("level"):0;
                // The same "quarterVip" key is also read as a string and carried alongside the
                // level.
                String quarterVipStr = objectModel.getString("quarterVip");


                Result result = new Result(tag, true, 0, payResultNotifyEntity, count, balance, productId,toVipLevel,quarterVipStr);
                // isShowSuccess defaults to true, so it is overwritten with the caller's choice
                // before posting.
                result.isShowSuccess = showSuccess;
                result.post();

                // The stats event fires after posting, and only when the response count is 1000 or
                // more; a count of 999 logs nothing.
                if(count >= 1000){
                    StatsLogger.logEvent("pay_recharge_ge_1000");
                }
                return;
            }
        } catch (Throwable e) {
            // Any exception falls through to the failed post below, which still carries the
            // entity.
            PayLog.e("PayRechargeHandler",e);
        }

        new Result(tag, false, 0, payResultNotifyEntity, 0, 0, productId,0,null).post();
    }

    @Override
    public void onFailure(int errorCode) {
        PayLog.d("PayRechargeHandler errorCode:" + errorCode + ",gpa:"+payChannel);

        // Only the invalid-token code increments the stored pay count for this order id; other
        // codes just post.
        if (errorCode == RestApiError.PAYED_INVALID_TOKEN.getErrorCode()) {
            GooglePayPref.increasePayTimes(orderId);
        }
        new Result(tag, false, errorCode, payResultNotifyEntity,0, 0, productId,0,null).post();
    }

    public static class Result extends BaseResult {

        public boolean isShowSuccess = true;

        public PayResultNotifyEntity payResultNotifyEntity;
        public int count;
        public int balance;
        public String productId;

        //季度会员等级
        public int toVipLevel;
        //季度会员 数据
        public String quarterVipStr;

        public Result(Object tag, boolean success, int error, PayResultNotifyEntity payResultNotifyEntity, int count, int balance, String productId,int toVipLevel,String quarterVipStr) {
            super(tag,success, error);
            this.payResultNotifyEntity = payResultNotifyEntity;
            this.count = count;
            this.balance = balance;
            this.productId = productId;
            this.toVipLevel=toVipLevel;
            this.quarterVipStr=quarterVipStr;
        }

        @Override
        public void post() {
            // For example, a success post or a failure with PAYED_ORDER_YET calls onConsumeResult.
            // A failure with any other code, including 0, skips it and only posts.
            boolean consume = false;
            if (flag) {
                consume = true;
            } else if (errorCode == RestApiError.PAYED_TOKEN_YET.getErrorCode()) {
                consume = true;
            } else if (errorCode == RestApiError.PAYED_INVALID_TOKEN.getErrorCode()) {
                consume = true;
            } else if (errorCode == RestApiError.PAYED_ORDER_YET.getErrorCode()) {
                consume = true;
            }
            if (consume) {
                PurchaseRecordCache.getInstance().onConsumeResult(this, payResultNotifyEntity, this);
            }
            // super.post() runs whether or not the consume step ran.
            super.post();
        }
    }


}
