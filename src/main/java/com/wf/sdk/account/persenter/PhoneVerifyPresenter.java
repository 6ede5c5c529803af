/*
 * Logs in with a phone number and a verification code, after requesting that code under
 * BusinessType.REGISTER.value. phoneLogin sends PhoneLoginRequestData with the phone and code as
 * given, and sorts the reply. success() passes the UserInfo to loginSuc, a code accepted by
 * AccountUtil.isLogoff passes response.data to logoff, and anything else passes code and tips to
 * loginFailed. Thrown failures report "1A0001" with the exception message. The code request
 * reports to verifySuc or verifyFail, and every callback is dropped while mView is null.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.BusinessType;
import com.wf.sdk.account.dialog.PhoneVerifyDialog;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.PhoneLoginRequestData;
import com.wf.sdk.account.net.bean.VerifyCodeRequestData;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.LogUtil;

public class PhoneVerifyPresenter extends BasePresenter<PhoneVerifyDialog> {
    private static final String TAG = "PhoneLoginPresenter";

    public void phoneLogin(Activity activity,String phone, String verifyCode){
        // Logs the view attached when the request starts; the callbacks check mView again when the
        // result arrives.
        LogUtil.iT(TAG,"mView:"+mView);
        AccountNetApi.phoneLogin(activity,new PhoneLoginRequestData(phone,verifyCode), new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> response) {
                if(response.success()){
                    loginSuc(response.data);
                }else if(AccountUtil.isLogoff(response.code)){
                    logoff(response.data);
                }else{
                    loginFailed(response.code,response.tips);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                loginFailed("1A0001",t.getMessage());
            }
        });
    }

    private void loginSuc(UserInfo userInfo) {
        if (mView != null) {
            mView.loginSuc(userInfo);
        }
    }

    private void logoff(UserInfo userInfo) {
        if (mView != null) {
            mView.logoff(userInfo);
        }
    }

    private void loginFailed(String code,String message) {
        if (mView != null) {
            mView.loginFailed(code,message);
        }
    }

    /**
     * Requests the code that phoneLogin later submits as verifyCode; the result reaches the dialog
     * only through verifySuc or verifyFail.
     */
    public void getVerifyCode(Activity activity, String phone) {
        AccountNetApi.getVerificationCode(activity,new VerifyCodeRequestData(phone,BusinessType.REGISTER.value),
                new ITaskListener<Object>() {
                    @Override
                    public void onSuccess(ResponseResult<Object> response) {
                        if(response.success()){
                            verifySuc();
                        }else {
                            verifyFail(response.code,response.tips);
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        verifyFail("1A0001",t.getMessage());
                    }
                });
    }



    private void verifySuc() {
        if(mView!=null){
            mView.verifySuc();
        }
    }

    private void verifyFail(String code,String tips) {
        if(mView!=null){
            mView.verifyFail(code,tips);
        }
    }


}
