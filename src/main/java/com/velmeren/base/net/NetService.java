/*
 * Result codes and the two-way callback that Net uses to report how each request ended.
 */
package com.velmeren.base.net;

public interface NetService {
    int SUCCESS = 0;
    int ERROR_REQUEST_FAIL = -2;
    int ERROR_RESPOSE_EXCEPTION = -1;

    interface Respose<T> {
        void onError(int errorCode, String errorMsg);

        void onSuccess(int errorCode, String errorMsg, T data);
    }


}
