/*
 * A mutable event holding an int code and a typed payload that may be null, posted through
 * EventBusUtil.sendEvent. The code distinguishes kinds of event, as the values in EventCode do.
 */
package com.example.codeutils.utils.entity;

/** An EventBus event carrying a code and a payload. */
public class EventEntity<T> {

    private int code;
    private T data;

    public EventEntity(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
