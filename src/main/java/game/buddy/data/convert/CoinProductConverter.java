package game.buddy.data.convert;

import com.lanvalix.model.vo.pay.ProductPayModel;

import java.util.HashMap;
import java.util.List;

import app.logic.convert.pay.ProductPayConverter;
import core.lib.json.JsonObjectWrapper;

/**
 * Reads a cached product-list answer into its products keyed by product id; a later product with
 * the same id replaces the earlier one.
 */
public class CoinProductConverter {

    public static HashMap<String, ProductPayModel> parseProducts(JsonObjectWrapper json) {
        HashMap<String, ProductPayModel> products = new HashMap<>();
        List<ProductPayModel> list = ProductPayConverter.parseProductList(json);
        for (ProductPayModel model : list) {
            products.put(model.productId, model);
        }
        return products;
    }
}
