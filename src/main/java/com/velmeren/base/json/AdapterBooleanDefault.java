/*
 * Writes a Boolean as a JSON primitive and reads one back leniently for Gson: any element Gson can
 * read as a boolean is returned as is, and any element that makes getAsBoolean throw yields false
 * instead of an exception.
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

public class AdapterBooleanDefault implements JsonSerializer<Boolean>, JsonDeserializer<Boolean> {
    @Override

//  序列化
    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
    @Override
//    反序列化
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return json.getAsBoolean();
        } catch (Exception e) {
            // Whether getAsInt succeeds or throws, the result is false, so this fallback never
            // raises a parse error.
            try {
                json.getAsInt();
                return false;
            } catch (Exception ee) {
                return false;
            }

        }
    }
}
