/*
 * Account-system init result: success, or a failure code and message.
 */
package com.wf.sdk.account.callback;

/**
 * 账号系统初始化回调
 */
public interface InitCallback {
    void onSuccess();

    void onFailed(String code, String msg);
}
