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
        // Overwrites the stored entity with whatever TypeUtil.getClassType returns for type
        // argument 0, so the parsed value is replaced on every call.
        this.entity =TypeUtil.getClassType(this,0);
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
