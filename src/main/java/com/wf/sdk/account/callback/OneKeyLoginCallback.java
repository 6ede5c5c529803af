/*
 * One-tap login outcome: the user, a failure code and message to show, or a switch to another
 * login method.
 */
package com.wf.sdk.account.callback;

import com.wf.sdk.account.bean.UserInfo;

/**
 * 一键登录回调
 */
public interface OneKeyLoginCallback {
    void onSuccess(UserInfo userInfo);

    void onFailedShow(String code, String msg);

    void clickOtherLogin();
}
