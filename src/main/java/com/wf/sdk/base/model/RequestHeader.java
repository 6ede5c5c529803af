package com.wf.sdk.base.model;

/**
 * 请求头：接口版本与请求体加密方式，validateHeader 为 "skip" 时不加密
 */
public class RequestHeader {
    public int version;
    public String validateHeader;
    public int em;
    public String ekRes;
}
