/*
 * Request body for SMS-code login, holding the phone number and the code exactly as the
 * constructor receives them.
 */
package com.wf.sdk.account.net.bean;

/**
 * 手机验证码登录请求
 */
public class PhoneLoginRequestData {
    public String phone;  //  手机号
    public String code;  //  短信验证码

    public PhoneLoginRequestData(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
