/*
 * Reports a successful phone binding with the bound number.
 */
package com.wf.sdk.account.callback;

/**
 * 绑定手机回调
 */
public interface BindPhoneCallback {
    void onBindPhoneSuccess(String phone);
}
