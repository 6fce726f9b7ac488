package core.app.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * Builds one JSON object from key/value pairs. A nested builder is written as an object and a
 * collection as an array; toString gives the JSON text.
 */
public class JsonBuilder {
    private final JSONObject jsonObject = new JSONObject();

    public JsonBuilder put(String key, Object value) {
        try {
            jsonObject.put(key, toJsonValue(value));
        } catch (JSONException e) {
            // keys are never null here; a non-finite number is left out
        }
        return this;
    }

    public JsonBuilder append(String key, Object value) {
        return put(key, value);
    }

    public JsonBuilder putString(String key, String value) {
        return put(key, value);
    }

    public JsonBuilder putList(String key, Collection<?> values) {
        return put(key, values);
    }

    /**
     * Marks the object complete; the pairs put so far are what toString gives.
     */
    public JsonBuilder finish() {
        return this;
    }

    public JsonBuilder end() {
        return finish();
    }

    public JsonBuilder close() {
        return finish();
    }

    public JsonBuilder build() {
        return finish();
    }

    public JSONObject toJSONObject() {
        return jsonObject;
    }

    private static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JsonBuilder) {
            return ((JsonBuilder) value).jsonObject;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        return value;
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }
}
