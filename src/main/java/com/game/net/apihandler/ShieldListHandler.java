/*
 * Fetches the weapon classification list. On success the raw reply is cached in
 * BlackStoreGoodsPref and then parsed into beans for a posted Result. On failure the Result
 * carries a null list.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.model.goods.WeaponClassificationBean;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import app.pref.BlackStoreGoodsPref;
import game.support.logic.convert.GameJsonConverter;

import base.common.logger.AppLogger;

import java.util.List;

public class ShieldListHandler extends RetrofitResponseHandler {

    public ShieldListHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        AppLogger.d("ShieldListHandler onSuccess json:" + json);
        // The raw JSON text is saved before parsing, so the cache is updated whatever the parser
        // returns.
        if (ObjectUtils.isNotNull(json))
            BlackStoreGoodsPref.saveWeaponGoodsListJson(json.toString());
        List<WeaponClassificationBean> weaponClassificationBeanList = GameJsonConverter.parseWeaponClassifications(json);
        // The flag is true whatever list the converter produces, so subscribers should check the
        // list itself rather than rely on the flag.
        new Result(tag, true, 0, weaponClassificationBeanList).post();
    }

    @Override
    public void onFailure(int errorCode) {
        AppLogger.d("ShieldListHandler onFailure errorCode:" + errorCode);
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {
        public List<WeaponClassificationBean> weaponClassificationBeanList;

        protected Result(Object tag, boolean flag, int errorCode, List<WeaponClassificationBean> weaponClassificationBeanList) {
            super(tag, flag, errorCode);
            this.weaponClassificationBeanList = weaponClassificationBeanList;
        }
    }
}
