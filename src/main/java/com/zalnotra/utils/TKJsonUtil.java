/*
 * Converts objects to JSON text and JSON text back into a given class, both through one shared
 * Gson instance created when the class loads.
 */
package com.zalnotra.utils;

import com.google.gson.Gson;

public class TKJsonUtil {
    private static Gson gson = null;

    //处理gson对象
    static {
        // gson is null at class load, so this block always creates the instance.
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 将对象转换成json格式
     */
    public static String objectToJson(Object ts) {

        String jsonStr = null;
        if (gson != null) {
            jsonStr = gson.toJson(ts);
        }
        return jsonStr;
    }

    /**
     * 将json字符串转化为对象
     *
     * @param cl      ，jsonString转换的对象的字节
     */
    public static <T> T jsonToBean(String jsonStr, Class<T> cl) {
        T bean = null;
        if (gson != null) {
            bean = gson.fromJson(jsonStr, cl);
        }
        return bean;
    }
}
