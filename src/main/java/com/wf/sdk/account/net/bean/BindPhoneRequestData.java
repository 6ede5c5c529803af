/*
 * Request body for binding a phone: the logged-in user's id and token plus the number and its SMS
 * code.
 */
package com.wf.sdk.account.net.bean;

/**
 * 绑定手机请求
 */
public class BindPhoneRequestData {
    public String userId;  //  用户id
    public String token;  //  登录token
    public String phone;  //  手机号
    public String code;  //  短信验证码

    /**
     * Arguments follow field order; all are Strings, so a swapped call still compiles.
     */
    public BindPhoneRequestData(String userId, String token, String phone, String code) {
        this.userId = userId;
        this.token = token;
        this.phone = phone;
        this.code = code;
    }
}
