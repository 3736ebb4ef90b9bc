/*
 * Converts between JSON text, Gson trees, plain maps and lists, and typed objects. Typed
 * conversions use a Gson from createGson, which registers the project's default adapters for int,
 * long, boolean, String and HashMap, plus an optional exclusion strategy applied when both reading
 * and writing. Two overloads build the same adapter set inline so they can add one caller-chosen
 * deserializer. toMap(JsonObject) and toList call each other to unwrap nested objects and arrays.
 * Each call builds a fresh Gson, so calls share no state.
 */
package com.velmeren.utils;

import com.velmeren.base.json.AdapterBooleanDefault;
import com.velmeren.base.json.AdapterHashMap;
import com.velmeren.base.json.AdapterIntegerDefault;
import com.velmeren.base.json.AdapterLongDefault;
import com.velmeren.base.json.AdapterStringDefault;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import thirdpatry.gson.ExclusionStrategy;
import thirdpatry.gson.Gson;
import thirdpatry.gson.GsonBuilder;
import thirdpatry.gson.JsonArray;
import thirdpatry.gson.JsonDeserializer;
import thirdpatry.gson.JsonElement;
import thirdpatry.gson.JsonObject;
import thirdpatry.gson.JsonParser;
import thirdpatry.gson.JsonSyntaxException;
import thirdpatry.gson.reflect.TypeToken;

public class JsonUtils {
    public static JsonObject parseJson(String json) {
        // parse the json string into a JsonObject
        JsonParser parser = new JsonParser();
        // getAsJsonObject throws IllegalStateException when the root is an array or a primitive.
        JsonObject jo = parser.parse(json).getAsJsonObject();
        return jo;
    }

    public static Map<String, Object> toMap(String json) throws JsonSyntaxException {
        // Uses a plain Gson without the default adapters and reads through a
        // HashMap<String,String> type token, with the result typed as Map<String,Object>.
        Map<String,Object> maps = new Gson().fromJson(
                json, new TypeToken<HashMap<String,String>>() {}.getType()
        );
        return maps;
    }

    /**
     * Leaf values stay as their JsonElement (JsonPrimitive or JsonNull) rather than becoming Java
     * values; for example, {"a":[1,{"b":2}]} gives "a" mapped to a list holding JsonPrimitive 1
     * and a map of "b" to JsonPrimitive 2.
     */
    public static Map<String,Object> toMap(JsonObject json) {
        Map<String,Object> myMap = new HashMap<String,Object>();
        Set<Map.Entry<String, JsonElement>> set = json.entrySet();
        for(Map.Entry<String, JsonElement> jo : set){
            Object o = jo.getValue();
            String key = jo.getKey();
            if(o instanceof JsonArray){
                myMap.put(key, toList((JsonArray) o));
            }
            else if(o instanceof JsonObject){
                myMap.put(key,toMap((JsonObject) o));
            }
            else{
                myMap.put(key,o);
            }
        }
        return myMap;
    }

    /**
     * Counterpart of toMap(JsonObject) for arrays, keeping element order and turning nested
     * objects into maps.
     */
    public static List<Object> toList(JsonArray json) {
        List<Object> objList = new ArrayList<>();
        for(int i =0;i<json.size();i++) {
            JsonElement o = json.get(i);
            if (o instanceof JsonArray) {
                objList.add(toList((JsonArray) o));
            } else if (o instanceof JsonObject) {
                objList.add(toMap((JsonObject) o));
            } else {
                objList.add(o);
            }
        }
        return objList;
    }


    /**
     * Takes an array class such as Foo[].class, which Gson can read without a TypeToken.
     * Arrays.asList gives a fixed-size list, and a null result from fromJson (for example, input
     * "null") makes it throw NullPointerException.
     */
    public static <T> List<T> jsonToList(String json, Class<T[]> type) {
        T[] response= createGson().fromJson(json,type);
        return Arrays.asList(response);
    }
    public static <T> List<T> jsonToList(String json, Class<T[]> type,JsonDeserializer t,Type tt) {
        // Repeats the createGson adapters inline so that the deserializer t for type tt is
        // registered with them; no exclusion strategy is applied here.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter
                        (tt, t)
                .registerTypeAdapter(Integer.class, new AdapterIntegerDefault())
                .registerTypeAdapter(int.class, new AdapterIntegerDefault())
                .registerTypeAdapter(Long.class, new AdapterLongDefault())
                .registerTypeAdapter(long.class, new AdapterLongDefault())
                .registerTypeAdapter(HashMap.class, new AdapterHashMap())
                .registerTypeAdapter(Boolean.class, new AdapterBooleanDefault())
                .registerTypeAdapter(boolean.class, new AdapterBooleanDefault())
                .registerTypeAdapter(String.class, new AdapterStringDefault())
                .create();
        T[] response = gson.fromJson(json,type);
        return Arrays.asList(response);
    }

    /**
     * json字符串转成实体类对象
     */
    public static <T> T jsonToInstance(String json, Class<T> cls){

        // JsonSyntaxException from Gson propagates to the caller on malformed input.
        Gson gson = createGson();
        return gson.fromJson(json, cls);
    }

    public static <T> T jsonToInstance(String json, Class<T> cls, ExclusionStrategy strategy){

        Gson gson = createGson(strategy);
        return gson.fromJson(json, cls);
    }

    public static <T> T jsonToInstance(String json, Class<T> cls, ExclusionStrategy strategy, JsonDeserializer t, Type tt){

        // Same adapter set as createGson, plus the caller's deserializer for tt, with the strategy
        // applied to both serialization and deserialization.
        Gson gson = new GsonBuilder().addSerializationExclusionStrategy(strategy)
                .addDeserializationExclusionStrategy(strategy)
                .registerTypeAdapter(tt, t)
                .registerTypeAdapter(Integer.class, new AdapterIntegerDefault())
                .registerTypeAdapter(int.class, new AdapterIntegerDefault())
                .registerTypeAdapter(Long.class, new AdapterLongDefault())
                .registerTypeAdapter(long.class, new AdapterLongDefault())
                .registerTypeAdapter(HashMap.class, new AdapterHashMap())
                .registerTypeAdapter(Boolean.class, new AdapterBooleanDefault())
                .registerTypeAdapter(boolean.class, new AdapterBooleanDefault())
                .registerTypeAdapter(String.class, new AdapterStringDefault())
                .create();
        return gson.fromJson(json, cls);
    }
    public static String mapToJson( Map map){
        // A raw Map is serialized by the runtime types of its entries, using the default adapters.
        String string = createGson().toJson(map);
        return  string;
    }
    public static <T> T jsonToInstance(Map map, Class<T> cls){
        // Round-trips through JSON text so map values pass through the same adapters as a direct
        // parse; for example, a map {"id": 5} becomes an object whose id field is 5.
        String string = mapToJson(map);
        return jsonToInstance(string,cls);
    }

    /**
     * 创建 GSON 对象
     */
    private static Gson createGson(){

        return createGson(null);
    }

    /**
     * 创建 GSON 对象
     */
    private static Gson createGson(ExclusionStrategy strategy){
        // The primitive and boxed forms are registered separately because registerTypeAdapter
        // matches exact types, so int.class and Integer.class each need an entry.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Integer.class, new AdapterIntegerDefault())
                .registerTypeAdapter(int.class, new AdapterIntegerDefault())
                .registerTypeAdapter(Long.class, new AdapterLongDefault())
                .registerTypeAdapter(long.class, new AdapterLongDefault())
                .registerTypeAdapter(HashMap.class, new AdapterHashMap())
                .registerTypeAdapter(Boolean.class, new AdapterBooleanDefault())
                .registerTypeAdapter(boolean.class, new AdapterBooleanDefault())
                .registerTypeAdapter(String.class, new AdapterStringDefault());
        // A null strategy means no fields are excluded; otherwise the same strategy filters fields
        // both when writing and when reading.
        if(strategy != null){
            builder.addSerializationExclusionStrategy(strategy);
            builder.addDeserializationExclusionStrategy(strategy);

        }
        return builder.create();
    }

}
