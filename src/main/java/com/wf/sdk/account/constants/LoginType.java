package com.wf.sdk.account.constants;

/**
 * 登录方式，name() 保存在本地
 */
public enum LoginType {
    ACCOUNT,  //  账号密码登录
    PHONE,  //  手机验证码登录
    FAST_LOGIN,  //  本地账号快速登录
    REGISTER,  //  注册
    TOKEN,  //  token自动登录
    ONE_KEY_LOGIN,  //  阿里云一键登录
    TAP_TAP  //  TapTap登录
}
