/*
 * Receives how the real-name dialog ends: verified with a result, cancelled, or quit.
 */
package com.wf.sdk.base.antiaddiction.interfaces;

import com.wf.sdk.base.antiaddiction.model.AntiVerifyResult;

/**
 * 实名认证弹框回调
 */
public interface IVerifyCallback {
    void onContinue(AntiVerifyResult result);

    void onCancelVerify();

    void onExitGame();
}
