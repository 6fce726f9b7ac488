/*
 * Parses a garage response into a GarageResultBean holding oil drum data, garage counts and the
 * list of car records, and posts it in a Result. Parsing stops at the first exception and keeps
 * whatever was set so far. onSuccess reports success with that bean in every case.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.model.GarageResultBean;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class GarageListHandler extends RetrofitResponseHandler {
    public GarageListHandler(Object tag) {
        super(tag);
    }

    /**
     * Each sub-bean is attached only after its fields are filled, so if garage is missing the
     * oilDrum is set and garage stays unset; exceptions are swallowed.
     */
    private GarageResultBean parseGarage(JsonObjectWrapper result) {
        GarageResultBean carResultBean = new GarageResultBean();
        try {
            //1油量数据
            GarageResultBean.OilDrumBean oilDrumBean = new GarageResultBean.OilDrumBean();
            JsonObjectWrapper oilDrum = result.getObject("oilDrum");
            oilDrumBean.setCanReceive(oilDrum.getBoolean("canReceive"));
            oilDrumBean.setHasReceive(oilDrum.getBoolean("hasReceive"));
            oilDrumBean.setLevel(oilDrum.getInt("level"));
            oilDrumBean.setCount(oilDrum.getInt("count"));
            oilDrumBean.setTotoalCount(oilDrum.getInt("totoalCount"));
            oilDrumBean.setShowToast(oilDrum.getBoolean("showToast"));
            // The maxOil key feeds the maxCount field.
            oilDrumBean.setMaxCount(oilDrum.getLong("maxOil"));
            carResultBean.setOilDrum(oilDrumBean);
            //2车库
            GarageResultBean.GarageBean garageBean = new GarageResultBean.GarageBean();
            JsonObjectWrapper garage = result.getObject("garage");
            garageBean.setNum(garage.getInt("num"));
            garageBean.setSize(garage.getInt("size"));
            garageBean.setTotal(garage.getInt("total"));
            //3赛车列表
            List<GarageResultBean.GarageBean.CarRecordListBean> carRecordListBeans = new ArrayList<>();
            JsonObjectWrapper carRecordList = garage.getObject("carRecordList");
            // A missing or non-array carRecordList leaves an empty list rather than null.
            if (ObjectUtils.isNotNull(carRecordList) && carRecordList.isArray()) {
                for (int i = 0; i < carRecordList.size(); i++) {
                    JsonObjectWrapper record = carRecordList.getItem(i);
                    GarageResultBean.GarageBean.CarRecordListBean carRecordList_item = new GarageResultBean.GarageBean.CarRecordListBean();
                    carRecordList_item.setUid(record.getLong("uid"));
                    carRecordList_item.setCarId(record.getInt("carId"));
                    carRecordList_item.setFid(record.getString("fid"));
                    carRecordList_item.setOil(record.getInt("oil"));
                    carRecordList_item.setOilRemainder(record.getInt("oilRemainder"));
                    carRecordList_item.setLight(record.getString("light"));
                    carRecordList_item.setEquipment(record.getBoolean("equipment"));
                    // An exception on one record abandons the remaining records and the garage
                    // bean, since setGarage comes after the loop.
                    carRecordListBeans.add(carRecordList_item);
                }
            }
            garageBean.setCarRecordList(carRecordListBeans);
            carResultBean.setGarage(garageBean);
        } catch (Throwable ex) {

        }
        return carResultBean;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("GarageListHandler json: " + json.toString());
        GarageResultBean garageResultBean = parseGarage(json.getObject("result"));
        // Success is true even when parseGarage returned a partly filled bean.
        new Result(tag, true, 0, garageResultBean).post();
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("GarageListHandler error: " + errorCode);
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {

        public GarageResultBean garageResultBean;

        public Result(Object tag, boolean success, int errorCode, GarageResultBean garageResultBean) {
            super(tag, success, errorCode);
            this.garageResultBean = garageResultBean;
        }
    }
}
