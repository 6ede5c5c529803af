/*
 * Callback with no arguments, used only to signal that something finished.
 */
package com.wf.sdk.base.interfaces;

/**
 * 无参结果回调
 */
public interface ICommonOneResultCallBack {

    void onResult();
}
