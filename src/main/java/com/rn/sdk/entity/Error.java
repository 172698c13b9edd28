/*
 * An immutable code and message pair that R2Callback.onError hands to callers; toString formats
 * both for logs.
 */
package com.rn.sdk.entity;

/**
 * 接口错误信息：错误码和错误描述
 */
public class Error {

    private int code;
    private String msg;

    public Error(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", msg='" + msg + "'}";
    }
}
