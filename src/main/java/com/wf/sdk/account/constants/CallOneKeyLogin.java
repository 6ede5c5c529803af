package com.wf.sdk.account.constants;

/**
 * 拉起一键登录的来源页面
 */
public enum CallOneKeyLogin {
    DEFAULT,  //  登录流程
    PHONE,  //  手机登录页
    FAST_LOGIN  //  快速登录页
}
