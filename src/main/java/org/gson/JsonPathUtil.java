package org.gson;

import org.json.JSONObject;

/**
 * Reads a value of nested JSON objects by its path of keys ("skin/background/image").
 */
public final class JsonPathUtil {
    private JsonPathUtil() {
    }

    /** The value at the path as text, or defValue when any part of the path is missing. */
    public static String getString(JSONObject json, String path, String defValue) {
        if (json == null || path == null) return defValue;
        Object current = json;
        for (String key : path.split("/")) {
            if (!(current instanceof JSONObject)) return defValue;
            current = ((JSONObject) current).opt(key);
            if (current == null || current == JSONObject.NULL) return defValue;
        }
        return current.toString();
    }
}
