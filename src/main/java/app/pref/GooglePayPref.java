/*
 * Caches payment data. JSON blobs go through the JsonPref cache. The MD5 of the last saved order
 * id per product and a per-product attempt counter go into the TAG store through PrefUtils.
 * getCoinProducts merges the products parsed from two cached JSON entries into one map.
 */
package app.pref;

import base.common.logger.AppLogger;

import core.common.crypto.FileMd5Utils;

import core.lib.json.JsonObjectWrapper;

import app.prefs.PrefUtils;

import app.util.ObjectUtils;

import com.lanvalix.model.pref.basic.JsonPref;
import com.lanvalix.model.vo.pay.ProductPayModel;

import game.buddy.data.convert.CoinProductConverter;

import java.util.HashMap;

public class GooglePayPref extends JsonPref {

    private static final String TAG = "TAG_TOPTOP_GOOGLE_PAY";
    private static final String COIN0 = "TAG_TOPTOP_GOOGLE_PAY_COIN_0";
    private static final String COIN1 = "TAG_TOPTOP_GOOGLE_PAY_COIN_1";
    private static final String TAG_SUB = "TAG_TOPTOP_GOOGLE_PAY_SUB";
    private static final String TAG_IT = "TTGPPayIT_";

    public static void saveJson(String key, String json) {
        saveJsonCache(key, json);
    }

    /**
     * A blank product id or a missing stored hash gives false. Otherwise the stored hash is
     * compared case-insensitively with the MD5 of orderId, so only the most recently saved order
     * for a product can match.
     */
    public static boolean isOrderRecorded(String productId, String orderId) {
        if (!ObjectUtils.isBlank(productId)) {
            String prefKey = PrefUtils.genKey(TAG_SUB, productId);
            String value = PrefUtils.getString(TAG, prefKey, "");
            if (!ObjectUtils.isBlank(value)) {
                return value.equalsIgnoreCase(FileMd5Utils.md5(orderId));
            }
        }

        return false;
    }

    //无论是否存在，都进行保存
    public static void saveOrder(String productId, String orderId) {
        // Blank ids are ignored. A new order overwrites the previous hash for the same product.
        if (!ObjectUtils.isBlank(productId) && !ObjectUtils.isBlank(orderId)) {
            String prefKey = PrefUtils.genKey(TAG_SUB, productId);
            PrefUtils.saveString(TAG, prefKey, FileMd5Utils.md5(orderId));
        }
    }

    public static void increasePayTimes(String productId) {
        // The counter for a product starts at 0 when nothing is stored, and each call adds one.
        int times = PrefUtils.getInt(TAG, TAG_IT + productId, 0);
        times++;
        PrefUtils.saveInt(TAG, TAG_IT + productId, times);
    }

    public static boolean isPayRetryAllowed(String productId) {
        int times = PrefUtils.getInt(TAG, TAG_IT + productId, 0);
        // Retries stay allowed through ten increments and stop after the eleventh, when the count
        // reaches 11.
        return times <= 10;
    }


    public static HashMap<String, ProductPayModel> getCoinProducts() {
        String coin0 = getJsonCache(COIN0);
        String coin1 = getJsonCache(COIN1);

        HashMap<String, ProductPayModel> products = new HashMap<>();

        try {
            if (ObjectUtils.isNotBlank(coin0)) {
                JsonObjectWrapper coinJson0 = new JsonObjectWrapper(coin0);
                products.putAll(CoinProductConverter.parseProducts(coinJson0));
            }

            // COIN1 is merged after COIN0, so an entry with the same key replaces the COIN0 one.
            // If parsing throws, the error is logged and whatever was merged before the failure is
            // returned.
            if (ObjectUtils.isNotBlank(coin1)) {
                JsonObjectWrapper coinJson1 = new JsonObjectWrapper(coin1);
                products.putAll(CoinProductConverter.parseProducts(coinJson1));
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return products;
    }
}
