package com.brivatix.api.base;

/**
 * What ApiImpl hands to its listener: a code, a message and the parsed reply.
 */
public class ApiResponse<T> {

    private int code;
    private String msg;
    private T obj;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }
}
