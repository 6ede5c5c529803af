/*
 * Real-name verification result, with a tip text and a time value.
 */
package com.wf.sdk.account.callback;

/**
 * 实名认证回调
 */
public interface VerifiedCallback {
    void onVerified(String tips, int time);
}
