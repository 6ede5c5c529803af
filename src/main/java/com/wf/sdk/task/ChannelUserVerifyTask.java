/*
 * Verifies a channel login with the server and turns the answer into the SDK's login callbacks.
 * userVerify posts the request at the version set by setVersion. On success it first hands the raw
 * response to the optional ChannelVerifySuccessCallBack, then reports a registration when the
 * response says one took place, and finally reports login success. Server rejections and network
 * errors show a toast and report login failure with code 5, while a null channelCode reports code
 * -2 without sending any request.
 */
package com.wf.sdk.task;

import android.content.Context;

import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.BaseChannelUserVerifyRequestData;
import com.wf.sdk.base.model.ChannelUserVerifyResponseData;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.ChannelVerifySuccessCallBack;
import com.wf.sdk.model.CnLoginResult;

public class ChannelUserVerifyTask {

    private int version;

    /**
     * Optional; when null, verifyChannelSuccess does nothing and login still proceeds.
     */
    private ChannelVerifySuccessCallBack verifySuccessCallBack;

    public ChannelUserVerifyTask() {
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVerifySuccessCallBack(ChannelVerifySuccessCallBack verifySuccessCallBack) {
        this.verifySuccessCallBack = verifySuccessCallBack;
    }

    public void userVerify(final Context context, BaseChannelUserVerifyRequestData requestData, String channelCode) {

        if (channelCode == null) {
            onLoginFail("-2", "channelCode 为空，请在渠道接入时初始化");
            return;
        }
        NetApiClient.verifyUserByVersion(context, version, channelCode, requestData, new ITaskListener<ChannelUserVerifyResponseData>() {

            @Override
            public void onSuccess(ResponseResult<ChannelUserVerifyResponseData> result) {
                if (result.success()) {

                    // Channel and app id come from CnSdkImpl as numbers and are converted to
                    // strings; result.data is read without a null check, so a success response
                    // must carry data.
                    CnLoginResult loginResult = new CnLoginResult(result.data.userId, String.valueOf(CnSdkImpl.getInstance().getCurrChannel()), result.data.token, String.valueOf(CnSdkImpl.getInstance().getSdkAppId()));
                    loginResult.setAccount(result.data.account);

                    // The channel callback runs before onRegisterSuccess and onLoginSuccess, so it
                    // receives the data before the SDK-level callbacks fire.
                    verifyChannelSuccess(result.data);
                    if (result.data.includeRegister) {
                        CnSdkImpl.getInstance().onRegisterSuccess(result.data.userId);
                    }
                    CnSdkImpl.getInstance().onLoginSuccess(loginResult);
                } else {
                    // On a server-side rejection the description goes to the failure callback,
                    // while the user sees the formatted code and tips.
                    onLoginFail("5", result.description);
                    CommonUtils.showToast(context, CommonUtils.formatTips(result.code, result.tips));
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                CommonUtils.showToastNetError(context);
                onLoginFail("5", "网络异常");
            }
        });
    }

    private void onLoginFail(String code, String message) {
        CnSdkImpl.getInstance().onLoginFail(code, message);
    }

    public void verifyChannelSuccess(ChannelUserVerifyResponseData data) {
        if (verifySuccessCallBack != null) {
            verifySuccessCallBack.onLoginChannelSuccess(data);
        }
    }

    public void verifyChannelFail(ResponseResult<ChannelUserVerifyResponseData> result) {

    }
}
