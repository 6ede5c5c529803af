/*
 * Signs in with an account and password, passing the password through Md5Util.getMd5 inside
 * PwdLoginRequestData. The result is sorted in a fixed order. success() first delivers the
 * UserInfo, then a code accepted by AccountUtil.isLogoff hands response.data to the dialog's
 * logoff, and everything else reports code and tips to failed. A thrown failure becomes
 * failed("1A0001", message). Nothing reaches the dialog when mView is null.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.PasswordLoginDialog;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.PwdLoginRequestData;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.Md5Util;

public class PasswordLoginPresenter extends BasePresenter<PasswordLoginDialog> {
    public void passwordLogin(Activity activity,String account, String password){
        AccountNetApi.passwordLogin(activity,new PwdLoginRequestData(account, Md5Util.getMd5(password)),new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> response) {
                if(response.success()){
                    passwordLoginSuc(response.data);
                }else if(AccountUtil.isLogoff(response.code)){
                    logoff(response.data);
                }else{
                    passwordLoginFail(response.code,response.tips);
                }

            }

            @Override
            public void onFailed(Throwable t) {
                passwordLoginFail("1A0001",t.getMessage());
            }
        });
    }

    private void passwordLoginSuc(UserInfo userInfo) {
        if (mView != null) {
            mView.success(userInfo);
        }
    }

    private void passwordLoginFail(String code,String message) {
        if (mView != null) {
            mView.failed(code,message);
        }
    }

    private void logoff(UserInfo userInfo) {
        if (mView != null) {
            mView.logoff(userInfo);
        }
    }

}
