/*
 * Gson adapter for String that writes strings as primitives. When reading, it turns an object or
 * array into an empty string and returns the text of any other element.
 */
package com.velmeren.base.json;

import java.lang.reflect.Type;

import thirdpatry.gson.JsonDeserializationContext;
import thirdpatry.gson.JsonDeserializer;
import thirdpatry.gson.JsonElement;
import thirdpatry.gson.JsonPrimitive;
import thirdpatry.gson.JsonSerializationContext;
import thirdpatry.gson.JsonSerializer;

public class StringDefaultAdapter implements JsonSerializer<String>, JsonDeserializer<String> {
    @Override

//  序列化
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

    @Override
//    反序列化
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Unlike AdapterStringDefault, structured values are dropped here rather than kept as JSON
        // text.
        if (json.isJsonObject() || json.isJsonArray()) {
            return "";
        } else {
            return json.getAsString();
        }
    }
}
