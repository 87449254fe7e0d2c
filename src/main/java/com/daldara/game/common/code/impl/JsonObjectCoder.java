/*
 * Parses JSON text and turns it into plain Java values, turning objects into HashMaps and arrays
 * into ArrayLists, all the way down. A top-level scalar or any parse error gives null, and the
 * type argument is never used.
 */
package com.daldara.game.common.code.impl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON 文本转为 Map / List，非 JSON 时返回 null
 */
public class JsonObjectCoder {

    public Object decode(String json, Object type) {
        try {
            Object value = new JSONTokener(json).nextValue();
            // A top-level "5" or "\"x\"" parses but gives null; only an object or array is
            // converted.
            return value instanceof JSONObject || value instanceof JSONArray ? toPlain(value) : null;
        } catch (Throwable e) {
            return null;
        }
    }

    private Object toPlain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toPlain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlain(array.get(i)));
            }
            return list;
        }
        // JSON null inside a structure becomes a Java null (stored as a null map value or list
        // element); strings, numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
