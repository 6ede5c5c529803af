/*
 * Generic server reply that Gson fills, with data typed by T; callers check success() before
 * reading data.
 */
package com.wf.sdk.base.model;

/**
 * 服务器统一应答：code 为 "00000" 时成功，否则 tips 是给玩家的提示
 */
public class ResponseResult<T> {

    public static final String SUCCESS_CODE = "00000";

    public String code;
    public String tips;
    public String description;
    public T data;

    /**
     * Null-safe because the constant is on the left, so a missing code gives false.
     */
    public boolean success() {
        return SUCCESS_CODE.equals(code);
    }

    @Override
    public String toString() {
        return "ResponseResult{code='" + code + "', tips='" + tips + "', description='" + description + "', data=" + data + "}";
    }
}
