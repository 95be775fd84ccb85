package com.solbero.jyb.myHttp.HttpManager;

/**
 * What a request's caller does with the answer: next with the reply's data, getErr with the
 * server's error code (or ErrorCode.NOT_DATASERVICE when no reply was read).
 */
public interface SubscriberOnNextListenter<T> {
    void next(T t);

    void getErr(int code);
}
