package com.tk.fastjson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the room SDK's repackaged fastjson JSONObject (not served under this name): a map of values written
 * out as JSON text through org.json.
 */
public class JSONObject {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object put(String key, Object value) {
        return values.put(key, value);
    }

    public String toJSONString() {
        return new org.json.JSONObject(values).toString();
    }
}
