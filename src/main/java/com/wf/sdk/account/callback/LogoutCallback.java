/*
 * Called after the user logs out.
 */
package com.wf.sdk.account.callback;

/**
 * 退出登录回调
 */
public interface LogoutCallback {
    void onLogout();
}
