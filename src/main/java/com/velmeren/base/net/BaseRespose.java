/*
 * Response envelope holding a numeric code, a message and a typed entity filled from JSON.
 */
package com.velmeren.base.net;

import com.velmeren.utils.TypeUtil;

import thirdpatry.gson.Gson;

public class BaseRespose<T> {
    private int code;
    private String msg;

    private T entity;

    public T getEntity() {
        Gson gson=new Gson();
        gson.toJson(entity);
        T elementDataType = null;
        // With no parsed entity, a new instance of type argument 0 from TypeUtil.getClassType.
        if (entity == null) {
            this.entity =TypeUtil.getClassType(this,0);
        }
        // Once created, the entity stays in the field, so later calls return the same object.
        elementDataType =entity;
        return elementDataType;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }


}
