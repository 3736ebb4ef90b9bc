package com.velmeren.base.data;

import com.velmeren.utils.JsonUtils;

import java.util.Map;

import thirdpatry.gson.Gson;
import thirdpatry.gson.annotations.Expose;

public abstract class BaseEntity {

    @Expose
    public static final int NULL = -100;


    /**
     * 转成url get的请求参数
     */
    public String toUrl() {
        // Fields equal to NULL (-100) are dropped, so setting a field to NULL keeps it out of the
        // query string; e.g. {a:1,b:-100} gives "a=1".
        String json = toJsonStr();
        String url = "";
        Map<String, Object> map = null;
        try {
            map = JsonUtils.toMap(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean mark = true;
        for (String key : map.keySet()) {
            String value = String.valueOf(map.get(key));
            if (!String.valueOf(NULL).equals(value)) {
                if (mark) {//首个不需要加 &
                    // Only the first kept pair goes without a leading "&"; skipped NULL fields do
                    // not consume it.
                    mark = !mark;
                } else {
                    url += "&";
                }
                url += key + "=" + value;
            }
        }
        return url;
    }

    public String toJsonStr() {
        Gson gson = new Gson();
        return gson.toJson(this, this.getClass());
    }

}
