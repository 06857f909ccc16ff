/*
 * Generic response envelope with read-only status, msg, a result of type T and count; status and
 * count are 0 unless set.
 */
package com.pelmevia.common.net;

/**
 * 接口统一返回格式：{"status":200,"msg":"...","result":...,"count":...}
 */
public class BaseResponse<T> {
    private int status;
    private String msg;
    private T result;
    private int count;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    public int getCount() {
        return count;
    }
}
