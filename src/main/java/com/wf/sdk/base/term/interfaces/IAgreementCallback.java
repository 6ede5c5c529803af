/*
 * The two outcomes of the agreement flow, reported to the caller.
 */
package com.wf.sdk.base.term.interfaces;

/**
 * 用户协议流程的结果：同意（或无需弹出）后 onFinish，选择退出游戏时 onExit
 */
public interface IAgreementCallback {
    void onFinish();

    void onExit();
}
