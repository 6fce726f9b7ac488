/*
 * Handles the reply to buying a shield by parsing the body into a ShieldInfoBean. Only a non-null
 * bean counts as success; in that case it also updates the stored coin value and logs a stats
 * event.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.model.goods.ShieldInfoBean;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import com.lanvalix.utils.StatsLogger;

import game.support.logic.convert.GameJsonConverter;

import base.common.logger.AppLogger;

public class ShieldPurchaseHandler extends RetrofitResponseHandler {
    /**
     * Used only in log lines.
     */
    private long shieldId;

    public ShieldPurchaseHandler(Object tag, long shieldId) {
        super(tag);
        this.shieldId = shieldId;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        AppLogger.d("ShieldPurchaseHandler onSuccess json:" + json + ",shieldId:" + shieldId);
        ShieldInfoBean shieldInfoBean = GameJsonConverter.parseShieldInfo(json);
        // A body the converter cannot turn into a bean is reported as failure with error code 0,
        // and no preference or stats side effect runs.
        if (ObjectUtils.isNotNull(shieldInfoBean)) {
            // The value stored through setMicoCoin is the bean's shieldCode field.
            MeExtendPref.setMicoCoin(shieldInfoBean.shieldCode);
            StatsLogger.logEvent("pay_weapon_shop");
        }

        new Result(tag, ObjectUtils.isNotNull(shieldInfoBean), 0, shieldInfoBean).post();
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("ShieldPurchaseHandler onFailure errorCode:" + errorCode + ",shieldId:" + shieldId);
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {
        public ShieldInfoBean shieldInfoBean;

        protected Result(Object tag, boolean flag, int errorCode, ShieldInfoBean shieldInfoBean) {
            super(tag, flag, errorCode);
            this.shieldInfoBean = shieldInfoBean;
        }
    }
}
