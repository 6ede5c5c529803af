/*
 * Business types sent with an SMS verification code; value is each constant's integer code, from 1
 * to 4.
 */
package com.wf.sdk.account.constants;

/**
 * 短信验证码业务类型
 */
public enum BusinessType {
    REGISTER(1),  //  手机号登录（未注册时注册）
    BIND(2),  //  绑定手机
    CHANGE_BIND(3),  //  换绑手机
    FIND_BACK(4);  //  找回密码

    public final int value;

    BusinessType(int value) {
        this.value = value;
    }
}
