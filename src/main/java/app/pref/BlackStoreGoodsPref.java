/*
 * Caches the black-store product JSON and the weapon goods list JSON as strings through JsonPref's
 * cache, and builds goods objects from the cached product JSON on each lookup. The product JSON is
 * read as an object whose "result" holds "curTime" and a "products" array. Each product carries
 * goodsId, sku, name, status, icons, endTime, subscription and a "priceBeans" array. getGoodsBySku
 * and getGoodsByType walk that array and stop at the first matching product.
 * updateBlackStoreEndTimes rewrites the same cache in place. Each reader catches any Throwable,
 * logs it and returns null or an empty list.
 */
package app.pref;

import com.game.model.GoodsType;
import com.game.model.goods.BlackStoreGoods;
import com.game.model.goods.GoodsUnitType;
import com.game.model.goods.SubscriptionStatus;
import com.game.model.goods.WeaponClassificationBean;
import com.lanvalix.model.pref.basic.JsonPref;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;
import game.support.logic.convert.GameJsonConverter;

public class BlackStoreGoodsPref extends JsonPref {

    public static String getBlackStoreGoodsJson() {
        // The same cache key is used by the saver below, by updateBlackStoreEndTimes and by both
        // lookups.
        return getJsonCache("JSON_CACHE_BLACK_STREET_GOODS");
    }

    public static void saveBlackStoreGoodsJson(String json) {
        saveJsonCache("JSON_CACHE_BLACK_STREET_GOODS",json);
    }

    public static void updateBlackStoreEndTimes() {
        try {
            // Sets the endTime of every TimeBack product to the cached "curTime" and writes the
            // whole JSON back. Any error stops the rest of the walk, but saves already made stay
            // stored.
            final String blackStoreJson = getBlackStoreGoodsJson();
            if (ObjectUtils.isNotNull(blackStoreJson)) {
                // org.json's getJSONObject and getJSONArray throw when the key is missing; that
                // exception ends up in the catch below, not in the null checks.
                final JSONObject rootObj = new JSONObject(blackStoreJson);
                final JSONObject resultObj = rootObj.getJSONObject("result");
                if (ObjectUtils.isNotNull(resultObj)) {
                    final long currentTime = resultObj.getLong("curTime");
                    final JSONArray jsonArray = resultObj.getJSONArray("products");
                    if (ObjectUtils.isNotNull(jsonArray) && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            final int tempId = obj.getInt("goodsId");

                            if (GoodsType.TimeBack.value() == tempId) {
                                obj.put("endTime", currentTime);
                                // jsonArray and resultObj are the objects already held by rootObj,
                                // so these puts store the same references again before the root is
                                // serialized.
                                jsonArray.put(i, obj);
                                resultObj.put("products", jsonArray);
                                rootObj.put("result", resultObj);
                                // The cache is re-saved inside the loop, once per matching product
                                // rather than once at the end.
                                saveBlackStoreGoodsJson(rootObj.toString());
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    /**
     * Builds the first product whose "sku" equals the argument, ignoring case. A null sku throws
     * inside the try, and the catch turns that into a null result.
     */
    public static BlackStoreGoods getGoodsBySku(String sku) {
        BlackStoreGoods goods = null;
        try {
            final String blackStoreJson = getBlackStoreGoodsJson();
            if (ObjectUtils.isNotBlank(blackStoreJson)) {
                JsonObjectWrapper wrapper = new JsonObjectWrapper(blackStoreJson);
                JsonObjectWrapper result = wrapper.getNode("result");
                if (ObjectUtils.isNotNull(result)) {
                    final long curTime = result.getLong("curTime");
                    final JsonObjectWrapper productsWrapper = result.getNode("products");
                    if (ObjectUtils.isNotNull(productsWrapper) && productsWrapper.isArray() && !productsWrapper.isEmpty()) {
                        final int size = productsWrapper.size();
                        for (int i = 0; i < size; i++) {
                            final JsonObjectWrapper item = productsWrapper.getArrayNode(i);
                            final String temp = item.getString("sku");
                            // The first matching product always ends the walk through the break
                            // below. If that product has no non-empty priceBeans array, the method
                            // returns null even when a later product has the same sku.
                            if (sku.equalsIgnoreCase(temp)) {
                                final JsonObjectWrapper priceBeansWrapper = item.getNode("priceBeans");
                                if (ObjectUtils.isNotNull(priceBeansWrapper) && priceBeansWrapper.isArray() && !priceBeansWrapper.isEmpty()) {
                                    final List<BlackStoreGoods.PriceBean> priceList = new ArrayList<>();
                                    final int size2 = priceBeansWrapper.size();
                                    for (int j = 0; j < size2; j++) {
                                        final JsonObjectWrapper priceBean = priceBeansWrapper.getArrayNode(j);
                                        final BlackStoreGoods.PriceBean priceTempBean = new BlackStoreGoods.PriceBean();
                                        // Entries whose unit string maps to GoodsUnitType.UNKNOWN
                                        // are dropped, so priceList can be empty even when
                                        // priceBeans is not.
                                        priceTempBean.unit = GoodsUnitType.which(priceBean.getString("unit"));
                                        priceTempBean.coinPrice = priceBean.getInt("coinPrice");
                                        priceTempBean.duration = priceBean.getInt("duration");
                                        // Every price entry takes its goods type from the
                                        // product's goodsId, not from the price bean.
                                        priceTempBean.goodsType = GoodsType.valueOf(item.getInt("goodsId"));
                                        priceTempBean.code = priceBean.getInt("code");
                                        if (GoodsUnitType.UNKNOWN != priceTempBean.unit) {
                                            priceList.add(priceTempBean);
                                        }
                                    }
                                    goods = new BlackStoreGoods();
                                    // curTime comes from the shared "result" node, so every goods
                                    // object built from one cache holds the same server time.
                                    goods.currentTime = curTime;
                                    goods.priceList = priceList;
                                    goods.goodsType = GoodsType.valueOf(item.getInt("goodsId"));
                                    goods.sku = sku;
                                    goods.name = item.getString("name");
                                    goods.status = item.getInt("status");
                                    goods.icon = item.getString("icon");
                                    goods.invalidIcon = item.getString("invilidIcon");
                                    goods.endTime = item.getLong("endTime");
                                    goods.subscriptionStatus = SubscriptionStatus.valueOf(item.getInt("subscription"));
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return goods;
    }

    public static List<WeaponClassificationBean> getWeaponGoodsList() {
        // Returns an empty list when the cache is blank or parsing fails. Otherwise it returns
        // whatever the converter produced.
        String weaponGoodsJson = getJsonCache("JSON_CACHE_WEAPON_GOODS_LIST");
        List<WeaponClassificationBean> list = new ArrayList<WeaponClassificationBean>();
        if (ObjectUtils.isNotBlank(weaponGoodsJson)) {
            try {
                JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(weaponGoodsJson);
                list = GameJsonConverter.parseWeaponClassifications(jsonObjectWrapper);
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
        return list;
    }

    public static void saveWeaponGoodsListJson(String json){
        saveJsonCache("JSON_CACHE_WEAPON_GOODS_LIST",json);
    }

    /**
     * Follows the same walk as getGoodsBySku but matches when goodsId equals goodsType.value(),
     * and copies the sku from the product. A null goodsType throws inside the try and yields null.
     */
    public static BlackStoreGoods getGoodsByType(GoodsType goodsType) {
        BlackStoreGoods goods = null;
        try {
            final String blackStoreJson = getBlackStoreGoodsJson();
            // Unlike the sku lookup, this checks only for null, so an empty cached string reaches
            // the parser; anything it throws is caught.
            if (ObjectUtils.isNotNull(blackStoreJson)) {
                JsonObjectWrapper wrapper = new JsonObjectWrapper(blackStoreJson);
                JsonObjectWrapper result = wrapper.getNode("result");
                if (ObjectUtils.isNotNull(result)) {
                    final long curTime = result.getLong("curTime");
                    final JsonObjectWrapper productsWrapper = result.getNode("products");
                    if (ObjectUtils.isNotNull(productsWrapper) && productsWrapper.isArray() && !productsWrapper.isEmpty()) {
                        final int size = productsWrapper.size();
                        for (int i = 0; i < size; i++) {
                            final JsonObjectWrapper item = productsWrapper.getArrayNode(i);
                            final int temp = item.getInt("goodsId");
                            if (goodsType.value() == temp) {
                                final JsonObjectWrapper priceBeansWrapper = item.getNode("priceBeans");
                                if (ObjectUtils.isNotNull(priceBeansWrapper) && priceBeansWrapper.isArray() && !priceBeansWrapper.isEmpty()) {
                                    final List<BlackStoreGoods.PriceBean> priceList = new ArrayList<>();
                                    final int size2 = priceBeansWrapper.size();
                                    for (int j = 0; j < size2; j++) {
                                        final JsonObjectWrapper priceBean = priceBeansWrapper.getArrayNode(j);
                                        final BlackStoreGoods.PriceBean priceTempBean = new BlackStoreGoods.PriceBean();
                                        priceTempBean.unit = GoodsUnitType.which(priceBean.getString("unit"));
                                        priceTempBean.coinPrice = priceBean.getInt("coinPrice");
                                        priceTempBean.duration = priceBean.getInt("duration");
                                        // Uses the caller's goods type for each price entry, which
                                        // the match above guarantees equals the product's goodsId.
                                        priceTempBean.goodsType = goodsType;
                                        priceTempBean.code = priceBean.getInt("code");
                                        if (GoodsUnitType.UNKNOWN != priceTempBean.unit) {
                                            priceList.add(priceTempBean);
                                        }
                                    }
                                    goods = new BlackStoreGoods();
                                    goods.currentTime = curTime;
                                    goods.priceList = priceList;
                                    goods.goodsType = goodsType;
                                    goods.sku = item.getString("sku");
                                    goods.name = item.getString("name");
                                    goods.status = item.getInt("status");
                                    goods.icon = item.getString("icon");
                                    goods.invalidIcon = item.getString("invilidIcon");
                                    goods.endTime = item.getLong("endTime");
                                    goods.subscriptionStatus = SubscriptionStatus.valueOf(item.getInt("subscription"));
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return goods;
    }


}
