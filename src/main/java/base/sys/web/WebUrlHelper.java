package base.sys.web;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util.ObjectUtils;
import com.game.model.GoodsType;
import base.sys.utils.BaseLanguageUtils;

/**
 * Builds what the app hands to its web pages: the arguments of bridge callbacks (JSON objects)
 * and the headers sent with page loads.
 */
public class WebUrlHelper {

    /**
     * A link without a scheme is taken as an https address; other links are kept as they are.
     */
    public static String filterHttpLink(String url) {
        if (ObjectUtils.isBlank(url)) {
            return url;
        }
        String link = url.trim();
        if (!link.contains("://")) {
            link = "https://" + link;
        }
        return link;
    }

    /**
     * {"data": value}; a null value gives {"data": ""}.
     */
    public static String wrapData(String data) {
        return toJson("data", data == null ? "" : data);
    }

    public static String buildPayResult(boolean success) {
        return toJson("success", success);
    }

    public static String buildPropPayResult(boolean success, int errorCode, GoodsType goodsType, int count, int balanceCount) {
        try {
            JSONObject json = new JSONObject();
            json.put("success", success);
            json.put("errorCode", errorCode);
            json.put("goodsType", goodsType == null ? 0 : goodsType.value());
            json.put("count", count);
            json.put("balanceCount", balanceCount);
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Headers for every page load: the app's language.
     */
    public static Map<String, String> getExtraHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", BaseLanguageUtils.normalizeLanguage());
        return headers;
    }

    private static String toJson(String key, Object value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
