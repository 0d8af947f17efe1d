/*
 * Turns JSON text into Java objects by reflection. fromJson chooses by the first character between
 * a list and a single object. A list is handled by parseList for a parameterized list type. An
 * object is instantiated and filled key by key in populateObject, and when no instance can be
 * created the type is tried as a map in parseMap. Each field value is tried first as a simple
 * value through a ValueReader, then as a nested array or object parsed recursively. Callbacks
 * registered per type with registerTypeAdapter run after an object's fields are set.
 */
package com.cyratra.android.tblnative.blison;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyratra.android.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for de-serialize json data to mapped object
 */
@SuppressWarnings({"UnusedDeclaration"})
public class BlisonDeserialize extends BlisonBase {

    public static final String TAG = "BlisonDeserialize";

    // Keyed by the exact Type passed to fromJsonObject; created on the first registerTypeAdapter
    // call and null before it.
    public HashMap<Type, OnDeserializeConverterCallback> converterCallbacks;

    public BlisonDeserialize(boolean useSerializedName) {
        super(useSerializedName);
    }

    /**
     * Interface for custom de-serialize to class object
     */
    public interface OnDeserializeConverterCallback {
        /**
         * Receives the source JSON and the already populated object, which it may change further.
         */
        void onDeserialize(JSONObject json, Object c);
    }


    /**
     * Converts json to an object of the given type
     * supports lists and Maps Map<Key, Value>
     *
     * @param data          data
     * @param objectOfClass holds desired return value
     * @param <T>           class
     * @return new mapped object
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T fromJson(String data, Type objectOfClass) {

        // Null input yields null; malformed JSON or a conversion error is logged and also gives
        // null.
        if (data == null) return null;
        try {
            // Leading whitespace is ignored when choosing the path, e.g. "  [{...}]" takes the
            // list path.
            if (data.trim().startsWith("[")) {
                return (T) fromJsonArray(new JSONArray(data), objectOfClass);
            }
            return (T) fromJsonObject(new JSONObject(data), objectOfClass);

        } catch (Exception e) {
            Logger.e(TAG, String.format("Failed to convert json to class type = %s, exception = %s", objectOfClass.toString(), e.getLocalizedMessage()));
            return null;
        }
    }

    /**
     * Handle de-serialization a list data
     *
     * @param jsonArray      order list of objects
     * @param objectOfClass  which type of ArrayList
     * @return List<Object> of requested data
     */

    public final ArrayList parseList(JSONArray jsonArray, ParameterizedType objectOfClass) throws JSONException {

        // Only the first type argument is used, e.g. Item for ArrayList<Item>.
        Type type = objectOfClass.getActualTypeArguments()[0];

        ArrayList ret = createList(type.getClass());

        for (int i = 0; i < jsonArray.length(); ++i) {
            // Every element must be a JSON object; a number or string element makes getJSONObject
            // throw, which aborts the whole list. Elements that fail to convert come back null and
            // are dropped, so the result can be shorter than the array.
            Object value = fromJson(jsonArray.getJSONObject(i), type);
            if (value != null) ret.add(value);
        }

        return ret;
    }

    public final Object fromJsonArray(JSONArray jsonArray, Type objectOfClass) {
        Object ret = null;

        try {

            // A Type that is a plain Class rather than a parameterized type fails this cast; the
            // error is logged and null is returned.
            ret = parseList(jsonArray, (ParameterizedType) objectOfClass);
        } catch (Exception e) {
            Logger.e(TAG, String.format("de-Serializing data= %s failed with exception= %s", jsonArray.toString(), e.getLocalizedMessage()));
        }
        return ret;
    }

    /**
     * Handle de-serialization single object
     *
     * @param json          list of key/value pairs
     * @param objectOfClass object of desired class
     * @return an object (pojo) , map or null
     */
    public final Object fromJsonObject(JSONObject json, Type objectOfClass) {
        Object ret = null;
        try {
            ret = createInstance(objectOfClass);
            if (ret != null) {
                // A failure in any single field discards the whole object.
                if (!populateObject(json, ret)) return null;
                // lets a registered callback adjust the object after its fields were set
                applyCallback(json, objectOfClass, ret);
                return ret;
            }

            // No object was created (pojo), try it as a Map<K,V>
            ret = parseMap(objectOfClass, json);


        } catch (Exception e) {
            Logger.e(TAG, String.format("de-Serializing data= %s failed with exception= %s", json.toString(), e.getLocalizedMessage()));
            return null;
        }

        return ret;
    }

    // Walks every JSON key and matches it to a field. Keys with no field are ignored on plain
    // objects and stored as strings when the target itself is a Map. Returns false at the first
    // key whose value cannot be set, and true otherwise, including for an empty JSON object.
    public final boolean populateObject(JSONObject json, Object dataObject) {
        Iterator<String> iterator = json.keys();

        while (iterator.hasNext()) {
            // Fields are looked up again for every key.
            Field[] fields = getFields(dataObject);
            if (fields == null) continue;
            String name = iterator.next();
            try {
                Field field = findField(fields, name);
                if (field != null) {

                    setFieldFromJson(json, dataObject, name, field);

                } else if (dataObject instanceof Map){
                    // in case it's a Map
                    String value = json.getString(name);
                    ((Map)dataObject).put(name, value);
                }
            } catch (Exception e) {
                Logger.e(TAG, String.format("Failed parsing %s", name));
                return false; // something  bad happened , stop parsing
            }
        }
        return true;
    }


    @Nullable
    public final Field findField(Field[] fields, String name) {
        for (Field field : fields) {
            if (field != null && isValidField(field) && matchesField(field, name)) {
                return field;
            }
        }
        return null;
    }


    // A SerializedName annotation is checked first, then the Java field name, both
    // case-sensitively; e.g. a field userName annotated "user_name" matches key "user_name" and
    // also key "userName".
    public final boolean matchesField(Field field, String name) {
        final SerializedName a = field.getAnnotation(SerializedName.class);
        if (a != null && a.value().equals(name)) {
            return true;
        }

        if (TextUtils.isEmpty(field.getName())) {
            return false;
        }

        return field.getName().equals(name);
    }

    // Tries three routes in order: a ValueReader for the field's declared class, a JSON array for
    // a parameterized list field, then a nested object converted recursively to the field's
    // generic type. A value fitting none of them, or a failed array parse, leaves the field
    // unchanged without an error.
    public final void setFieldFromJson(JSONObject json, Object dataObject, String name, Field field) throws JSONException {
        if (!trySetValue(field, name, dataObject, json)) {
            String value = json.getString(name);
            Type type = field.getGenericType();
            if (!tryParseArray(field, type, value, dataObject)) {
                if (value.trim().startsWith("{")) {
                    Object o = fromJson(json.getJSONObject(name), type);
                    setFieldValue(field, dataObject, o);
                }
            }
        }
    }

    public final void applyCallback(JSONObject data, Type parent, Object wrapper) {
        if (converterCallbacks != null && converterCallbacks.containsKey(parent)) {
            OnDeserializeConverterCallback cc = converterCallbacks.get(parent);
            if (cc != null) {
                cc.onDeserialize(data, wrapper);
            }
        }
    }

    public final Object parseMap(Type t, JSONObject json) throws Exception {

        Object ret = null;

        // Accepts any target whose raw type a HashMap can be assigned to, such as Map or HashMap.
        if (TypeHelper.getRawType(t).isAssignableFrom(HashMap.class)) {
            TypeHelper.ParameterizedTypeImpl pt = (TypeHelper.ParameterizedTypeImpl) TypeHelper.canonicalize(t);
            Type[] types = pt.getActualTypeArguments();

            // Key and value instances are created only to learn their classes; JSON key names are
            // put into the map as they are.
            Object key = createInstance(types[0]);
            Object value = createInstance(types[1]);
            if (key != null && value != null) {
                Class<?> valueClass = value.getClass();
                Map dataMap = createMap(key.getClass(), valueClass);

                // read fields according to what we expect
                Iterator<String> iter = json.keys();
                while (iter.hasNext()) {
                    String name = iter.next();
                    // A value the ValueReader cannot read is treated as a nested object of the
                    // value class; if that conversion fails, the whole map is discarded.
                    Object v = readValue(valueClass, name, json);
                    if (v != null) {
                        dataMap.put(name, v);
                    } else {
                        // we need to convert it as class
                        v = fromJson(json.getJSONObject(name), valueClass);
                        if (v == null) return null;
                        dataMap.put(name, v);
                    }
                }
                ret = dataMap;
            }
        }
        return ret;
    }

    public final boolean tryParseArray(Field field, Type type, String value, Object dataObject) {
        boolean ret = false;
        // Only values whose text starts with '[' are tried; a failure is logged and reported as
        // false.
        if (value.trim().startsWith("[")) {
            try {
                Object o = parseList(new JSONArray(value), (ParameterizedType) type);
                setFieldValue(field, dataObject, o);
                ret = true;

            } catch (Exception e) {
                Logger.e(TAG, "Failed to parse value to JSONArray error message " + e.getLocalizedMessage());
            }
        }

        return ret;
    }


    @Nullable
    public final Object readValue(Class<?> clazz, String name, JSONObject json) {
        if (null == name || null == json) return null;
        ValueReaders.ValueReader vr = getValueReader(clazz);
        Object ret = null;
        if (vr != null) {
            ret = vr.read(name, json);
        }
        return ret;
    }


    // Reads the value a second time for the assignment; returns false when no simple value is
    // available, so setFieldFromJson falls back to array or object parsing.
    public final boolean trySetValue(Field field, String name, Object dataObject, JSONObject json) {
        Object value = readValue(field.getType(), name, json);
        if (value == null) return false;

        return setFieldValue(field, dataObject, readValue(field.getType(), name, json));
    }


    // Registering the same type again replaces the earlier callback.
    public void registerTypeAdapter(Type t, OnDeserializeConverterCallback callback) {
        if (converterCallbacks == null) {
            converterCallbacks = new HashMap<>();
        }
        converterCallbacks.put(t, callback);
    }

    /**
     * Converts json to an object of the given type
     * supports lists and Maps Map<Key, Value>
     *
     * @param data          data
     * @param objectOfClass holds desired return value
     * @param <T>           class
     * @return new mapped object
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T fromJson(JSONObject data, Type objectOfClass) {

        // Unlike the String overload, this one handles only objects, never arrays.
        if (data == null) return null;
        return (T) fromJsonObject(data, objectOfClass);
    }


    // A field that is not accessible is opened just for the write and closed again. Returns false
    // after logging if the write fails, e.g. when the value's type does not fit the field.
    public static boolean setFieldValue(Field field, Object dataObject, Object value) {

        try {
            if (field.isAccessible()) {
                field.set(dataObject, value);
            } else {
                field.setAccessible(true);
                field.set(dataObject, value);
                field.setAccessible(false);
            }

            return true;
        } catch (Exception e) {
            Logger.e(TAG, "Failed to set data to class object");
            return false;
        }
    }


}
