/*
 * TapTap login outcome: the user, or a failure code and message.
 */
package com.wf.sdk.account.callback;

import com.wf.sdk.account.bean.UserInfo;

/**
 * TapTap登录回调
 */
public interface TapTapLoginCallback {
    void onSuccess(UserInfo userInfo);

    void onFail(String code, String msg);
}
