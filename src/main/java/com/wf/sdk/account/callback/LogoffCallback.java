/*
 * Called when the account-deletion page closes.
 */
package com.wf.sdk.account.callback;

/**
 * 注销账号页面关闭回调
 */
public interface LogoffCallback {
    void logoffClose();
}
