/*
 * A pay way sent by the server, with id, name and code readable only through getters; toString
 * lists all three for logs.
 */
package com.wf.sdk.pay.bean;

/**
 * 服务器下发的支付方式
 */
public class Payment {
    private String id;
    private String name;
    private String code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Payment{id='" + id + "', name='" + name + "', code='" + code + "'}";
    }
}
