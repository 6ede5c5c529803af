/*
 * Login outcome: the user on success, a code and message on failure, or a user id on registration.
 */
package com.wf.sdk.account.callback;

import com.wf.sdk.account.bean.UserInfo;

/**
 * 登录回调
 */
public interface LoginCallback {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail(String code, String msg);

    void onRegister(String userId);
}
