package com.obdevan.keyboard.util;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Stores a map of names to on/off flags as a JSON object string and reads it back. */
public class JsonMapUtil {
    public static String getJsonStringFromMap(Map<String, Boolean> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, Boolean> e : map.entrySet()) {
                try {
                    json.put(e.getKey(), e.getValue() != null && e.getValue());
                } catch (Exception ex) {
                    LogUtil.printStackTrace(ex);
                }
            }
        }
        return json.toString();
    }

    /** The map in the string; empty when the string is null or not a JSON object. */
    public static Map<String, Boolean> getMapFromJsonString(String json) {
        Map<String, Boolean> map = new HashMap<>();
        if (json == null || json.isEmpty()) return map;
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optBoolean(key, false));
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return map;
    }
}
