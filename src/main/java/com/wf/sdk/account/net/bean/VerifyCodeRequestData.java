/*
 * Request body for sending an SMS code; businessType is a plain int that selects the business
 * type.
 */
package com.wf.sdk.account.net.bean;

/**
 * 获取短信验证码请求
 */
public class VerifyCodeRequestData {
    public String phone;  //  手机号
    public int businessType;  //  业务类型，见 BusinessType.value

    public VerifyCodeRequestData(String phone, int businessType) {
        this.phone = phone;
        this.businessType = businessType;
    }
}
