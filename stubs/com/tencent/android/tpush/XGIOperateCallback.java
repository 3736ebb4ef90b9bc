package com.tencent.android.tpush;

/** Stand-in for the TPNS push service (not served): the outcome of a registration. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
