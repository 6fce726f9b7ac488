/*
 * Holds at most one parsed node, either a JSONObject or a JSONArray. Key reads use the org.json
 * opt methods with a default, and index reads use the index opt methods. Child lookups go through
 * wrap, so a lookup returns a wrapper even when nothing is found. Many public methods are aliases
 * that forward to getNode, getArrayNode, getString, getInt, getLong or size.
 */
package core.lib.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only view of a JSON object or array node. Missing keys and indexes read as "" / 0 / false
 * or as an empty node, so callers chain lookups without null checks.
 */
public class JsonObjectWrapper {
    /**
     * Each constructor sets at most one of these two fields; both null marks an invalid, empty
     * node.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;

    public JsonObjectWrapper(String json) {
        if (json == null) {
            return;
        }
        // Leading whitespace is dropped before the first character decides the type; text that
        // starts with neither bracket leaves both fields null without any attempt to parse.
        String text = json.trim();
        try {
            if (text.startsWith("[")) {
                jsonArray = new JSONArray(text);
            } else if (text.startsWith("{")) {
                jsonObject = new JSONObject(text);
            }
        } catch (Exception e) {
            // A parse error, such as "{bad", also gives an invalid node instead of throwing.
            jsonObject = null;
            jsonArray = null;
        }
    }

    public JsonObjectWrapper(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JsonObjectWrapper(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    /**
     * A string child is parsed as JSON itself, so a value holding {"a":1} reads as an object node;
     * a number, boolean, JSON null or absent value becomes an empty node.
     */
    private static JsonObjectWrapper wrap(Object value) {
        if (value instanceof JSONObject) {
            return new JsonObjectWrapper((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new JsonObjectWrapper((JSONArray) value);
        }
        if (value instanceof String) {
            return new JsonObjectWrapper((String) value);
        }
        return new JsonObjectWrapper((JSONObject) null);
    }

    public boolean isValid() {
        return jsonObject != null || jsonArray != null;
    }

    public boolean isNull() {
        return !isValid();
    }

    public boolean isObject() {
        return jsonObject != null;
    }

    public boolean isArray() {
        return jsonArray != null;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * The array length is used when an array is set, otherwise the object's key count; an invalid
     * node has size 0, so isEmpty is true for it.
     */
    public int size() {
        if (jsonArray != null) {
            return jsonArray.length();
        }
        if (jsonObject != null) {
            return jsonObject.length();
        }
        return 0;
    }

    /**
     * Always false on an array node.
     */
    public boolean has(String key) {
        return jsonObject != null && jsonObject.has(key);
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }

    public JSONArray getJSONArray() {
        return jsonArray;
    }

    /** Null when the key is absent or null: callers such as ResponseDispatcher test the result with isNull. */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        // An absent key and an explicit JSON null both give the default; without the isNull test,
        // optString would return the text "null" for a JSON null.
        if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
            return defaultValue;
        }
        // Non-string values come back as their text, for example 5 as "5".
        return jsonObject.optString(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        // A missing key or a value that cannot be read as a number gives the default; a numeric
        // string such as "7" reads as 7.
        return jsonObject == null ? defaultValue : jsonObject.optInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return jsonObject == null ? defaultValue : jsonObject.optLong(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return jsonObject == null ? defaultValue : jsonObject.optBoolean(key, defaultValue);
    }

    public double getDouble(String key) {
        // Unlike the other typed getters, there is no overload taking a caller default; absent or
        // non-numeric values give 0.
        return jsonObject == null ? 0 : jsonObject.optDouble(key, 0);
    }

    public float getFloat(String key) {
        return (float) getDouble(key);
    }

    /**
     * The child node under key, object or array; a missing key gives an empty node.
     */
    public JsonObjectWrapper getNode(String key) {
        // An array node has no keys to look up, so here the result is always an empty node.
        return wrap(jsonObject == null ? null : jsonObject.opt(key));
    }

    public JsonObjectWrapper getJsonObject(String key) {
        return getNode(key);
    }

    public JsonObjectWrapper getJsonNode(String key) {
        return getNode(key);
    }

    /**
     * The element at index of an array node; out of range gives an empty node.
     */
    public JsonObjectWrapper getArrayNode(int index) {
        // An object node has no array, so any index gives an empty node; on an array, opt returns
        // null for a bad index, which wrap turns into one.
        return wrap(jsonArray == null ? null : jsonArray.opt(index));
    }

    public JsonObjectWrapper getJsonObject(int index) {
        return getArrayNode(index);
    }

    public String getStringAt(int index) {
        // An out-of-range index gives "", unlike getString, whose default is null.
        return jsonArray == null ? "" : jsonArray.optString(index, "");
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    public boolean isJsonObject() {
        return isObject();
    }

    public boolean isJsonArray() {
        return isArray();
    }

    public int length() {
        return size();
    }

    public int arraySize() {
        return size();
    }

    public String getText(String key) {
        return getString(key);
    }

    public String getAsString(String key) {
        return getString(key);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return getInt(key, defaultValue);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        return getLong(key, defaultValue);
    }

    public JsonObjectWrapper getObject(String key) {
        return getNode(key);
    }

    public JsonObjectWrapper getOptObject(String key) {
        return getNode(key);
    }

    public JsonObjectWrapper optNode(String key) {
        return getNode(key);
    }

    public JsonObjectWrapper getWrapper(String key) {
        return getNode(key);
    }

    public JsonObjectWrapper getArray(String key) {
        return getNode(key);
    }

    public JsonObjectWrapper getJsonArray(String key) {
        return getNode(key);
    }

    /**
     * A value stored as JSON text is parsed into a node as well.
     */
    public JsonObjectWrapper getNodeFromString(String key) {
        // The parsing happens inside wrap, so this is the same lookup as getNode.
        return getNode(key);
    }

    public JsonObjectWrapper parseNode(String key) {
        return getNode(key);
    }

    public JsonObjectWrapper getObject(int index) {
        return getArrayNode(index);
    }

    public JsonObjectWrapper getObjectAt(int index) {
        return getArrayNode(index);
    }

    public JsonObjectWrapper getItem(int index) {
        return getArrayNode(index);
    }

    public JsonObjectWrapper get(int index) {
        return getArrayNode(index);
    }

    public JsonObjectWrapper getJsonAt(int index) {
        return getArrayNode(index);
    }

    public int getIntAt(int index) {
        return jsonArray == null ? 0 : jsonArray.optInt(index, 0);
    }

    /**
     * The numbers of the array under key; a missing key gives an empty list.
     */
    public java.util.List<Long> getLongList(String key) {
        java.util.List<Long> list = new java.util.ArrayList<>();
        JsonObjectWrapper node = getNode(key);
        if (node.jsonArray != null) {
            for (int i = 0; i < node.jsonArray.length(); i++) {
                // optLong without a fallback gives 0 for an element that is not a number, so such
                // elements appear as 0 rather than being dropped.
                list.add(node.jsonArray.optLong(i));
            }
        }
        return list;
    }

    @Override
    public String toString() {
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        if (jsonArray != null) {
            return jsonArray.toString();
        }
        // An invalid node prints as the empty string, not as "null" or "{}".
        return "";
    }
}
