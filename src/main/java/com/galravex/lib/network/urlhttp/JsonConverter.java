/*
 * Turns an object into JSON text through JSONObject.wrap: a string result is quoted and escaped,
 * anything else is printed with its own toString.
 */
package com.galravex.lib.network.urlhttp;

import org.json.JSONObject;

/**
 * 对象转 JSON 文本（Map、List、基本值）
 */
public class JsonConverter {

    public static String objectToJson(Object object) {
        Object json = JSONObject.wrap(object);
        return json instanceof String ? JSONObject.quote((String) json) : String.valueOf(json);
    }
}
