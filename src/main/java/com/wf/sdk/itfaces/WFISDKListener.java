package com.wf.sdk.itfaces;

import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;

/**
 * The game's listener of SDK results. onResult carries the failures, by code (CnSdkImpl.CODE_*).
 */
public interface WFISDKListener {
    void onInitResult(WFInitResult initResult);

    void onLoginResult(WFLoginResult loginResult);

    void onLogout();

    void onPayResult(WFPayResult payResult);

    void onResult(int code, String msg);
}
