package com.wf.sdk.itfaces;

import android.app.Activity;

import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.callback.IExitAppCallBack;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.UserRoleInfo;

/**
 * A channel: the SDK that does the work behind WFSDK. It reports back to CnSdkImpl.
 */
public interface IChannelSdk {
    void initSdk(Activity activity, SdkConfig sdkConfig);

    void login();

    void logout();

    void exit(IExitAppCallBack callBack);

    void pay(PayInfo payInfo);

    void submitExtraData(int type, UserRoleInfo roleInfo);

    /** Real-name verification of the logged-in player; its status reaches AppUser.callbackRealNameAuth. */
    void realNameAuth(Activity activity);
}
