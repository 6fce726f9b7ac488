/*
 * Takes either a bare array or an object holding it under "result", and maps each entry's product
 * id, coin amount, display price and currency into a ProductPayModel.
 */
package app.logic.convert.pay;

import com.lanvalix.model.vo.pay.ProductPayModel;

import java.util.ArrayList;
import java.util.List;

import app.util.ObjectUtils;
import core.lib.json.JsonObjectWrapper;

/**
 * Reads the products of a product-list answer: its "result" array, one product per entry.
 */
public class ProductPayConverter {

    public static List<ProductPayModel> parseProductList(JsonObjectWrapper json) {
        List<ProductPayModel> list = new ArrayList<>();
        if (ObjectUtils.isNull(json)) {
            return list;
        }
        // A node that is neither an array nor holds one under "result" gives an empty list.
        JsonObjectWrapper array = json.isArray() ? json : json.getNode("result");
        if (!array.isArray()) {
            return list;
        }
        for (int i = 0; i < array.size(); i++) {
            JsonObjectWrapper item = array.get(i);
            ProductPayModel model = new ProductPayModel();
            // Missing fields default to "" or 0; the entry is still added, not skipped.
            model.productId = item.getString("productId", "");
            model.coin = item.getInt("coin", 0);
            model.showPrice = item.getString("showPrice", "");
            model.currency = item.getString("currency", "");
            list.add(model);
        }
        return list;
    }
}
