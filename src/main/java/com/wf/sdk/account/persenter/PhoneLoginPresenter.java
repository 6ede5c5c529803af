/*
 * Backs the phone-login dialog with two calls: a verification-code request under
 * BusinessType.REGISTER.value and a trial login. trialLogin uses the same password-login endpoint
 * and PwdLoginRequestData as a normal sign-in, with the password passed through Md5Util.getMd5.
 * Its result goes to trialLoginSuccess with the UserInfo, to logoff when AccountUtil.isLogoff
 * accepts the code, or to trialLoginFail with code and tips. Thrown failures use "1A0001" and the
 * exception message. The code request reports to verifySuc or verifyFail, and all callbacks are
 * skipped while mView is null.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.BusinessType;
import com.wf.sdk.account.dialog.PhoneLoginDialog;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.PwdLoginRequestData;
import com.wf.sdk.account.net.bean.VerifyCodeRequestData;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.Md5Util;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginDialog> {
    private static final String TAG = "PhoneLoginPresenter";

    /**
     * Uses the REGISTER business type, the same one PhoneVerifyPresenter uses when it requests its
     * code.
     */
    public void getVerifyCode(Activity activity, String phone) {
        AccountNetApi.getVerificationCode(activity,new VerifyCodeRequestData(phone,BusinessType.REGISTER.value),new ITaskListener<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> response) {
                if(response.success()){
                    verifySuc();
                }else {
                    verifyFail(response.code, response.tips);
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

    private void verifyFail(String code,String message) {
        if(mView!=null){
            mView.verifyFail(code,message);
        }
    }

    /**
     * Despite the name, this is an account and password login: the request matches
     * PasswordLoginPresenter.passwordLogin, and only the dialog callbacks it reports to differ.
     */
    public void trialLogin(Activity activity,String account, String password){
        AccountNetApi.passwordLogin(activity, new PwdLoginRequestData(account, Md5Util.getMd5(password)), new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> response) {
                if(response.success()){
                    trialLoginSuc(response.data);
                } else if(AccountUtil.isLogoff(response.code)){
                    logoff(response.data);
                } else {
                    trialLoginFail(response.code,response.tips);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                trialLoginFail("1A0001",t.getMessage());
            }
        });
    }


    /**
     * Maps success onto the dialog's trialLoginSuccess, passing the UserInfo from the response
     * unchanged.
     */
    private void trialLoginSuc(UserInfo userInfo) {
        if (mView != null) {
            mView.trialLoginSuccess(userInfo);
        }
    }

    private void trialLoginFail(String code,String message) {
        if (mView != null) {
            mView.trialLoginFail(code,message);
        }
    }

    private void logoff(UserInfo userInfo) {
        if (mView != null) {
            mView.logoff(userInfo);
        }
    }
}
