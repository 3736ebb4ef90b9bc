/*
 * Converts Integer fields for Gson: it writes the number unchanged and reads anything that fails
 * as an int as 0, so one blank or malformed field doesn't fail the whole parse.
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

public class AdapterIntegerDefault implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
    @Override
//  序列化
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

    @Override
//    反序列化
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // An empty string, null or any other value that is not a number reads 0.
        try {
            // A quoted number such as "12" still reads 12, because getAsInt parses a string
            // primitive. Any exception, not only a number format error, falls through to the 0
            // below.
            return json.getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }
}
