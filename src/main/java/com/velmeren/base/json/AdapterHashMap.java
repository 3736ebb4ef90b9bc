/*
 * Deserializes a JSON object into a HashMap for Gson by printing it to text, re-parsing that text
 * with org.json and copying each top-level key and value. Nested objects and arrays stay as
 * org.json JSONObject or JSONArray values, not maps.
 */
package com.velmeren.base.json;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import thirdpatry.gson.JsonDeserializationContext;
import thirdpatry.gson.JsonDeserializer;
import thirdpatry.gson.JsonElement;
import thirdpatry.gson.JsonParseException;

public class AdapterHashMap implements JsonDeserializer<HashMap> {

    @Override//    反序列化
    public HashMap<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        HashMap<String, Object> value = new HashMap<>();
        // A JSONException is printed, and the map is returned with whatever keys were copied
        // before it. A non-object element fails in getAsJsonObject, which this catch does not
        // cover.
        try {
            JSONObject jsonObject = new JSONObject(json.getAsJsonObject()
                    .toString());
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object object = jsonObject.get(key);
                value.put(key, object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
}
