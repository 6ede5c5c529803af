/*
 * No-argument callback; CnSdkImpl continues init from it after the device-id step.
 */
package com.wf.sdk.itfaces;

public interface ICommonResultCallBack {
    void onResult();
}
