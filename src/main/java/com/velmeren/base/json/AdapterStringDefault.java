/*
 * Gson adapter for String fields that accepts any shape of element: primitives give their text,
 * objects and arrays give their JSON text, and any other element gives an empty string.
 */
package com.velmeren.base.json;

import java.lang.reflect.Type;

import thirdpatry.gson.JsonDeserializationContext;
import thirdpatry.gson.JsonDeserializer;
import thirdpatry.gson.JsonElement;
import thirdpatry.gson.JsonParseException;
import thirdpatry.gson.JsonPrimitive;
import thirdpatry.gson.JsonSerializationContext;
import thirdpatry.gson.JsonSerializer;

public class AdapterStringDefault implements JsonSerializer<String>, JsonDeserializer<String> {
    @Override

//  序列化
    public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

    @Override
//    反序列化
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // For example, {"a":1} becomes the string {"a":1}, and the number 5 becomes "5".
        return json.isJsonPrimitive() ? json.getAsString() : json.isJsonObject() ? json.getAsJsonObject().toString() : json.isJsonArray() ? json.getAsJsonArray().toString() : "";
    }
}
