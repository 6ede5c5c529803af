/*
 * Supports a registration view with three calls: an account-existence check, registration, and a
 * password login. register sends the account, the password passed through Md5Util.getMd5, and the
 * sessionId, sig, token and scene values unchanged in RegisterRequestData. It then reports either
 * the UserInfo or the server code and tips. passwordLogin builds the same request as
 * PasswordLoginPresenter but has no logoff branch. checkAccountExist reduces every outcome to one
 * boolean. Results reach the IRegisterView only when mView is non-null.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.CheckAccountExistRequestData;
import com.wf.sdk.account.net.bean.CheckAccountExistResponseData;
import com.wf.sdk.account.net.bean.PwdLoginRequestData;
import com.wf.sdk.account.net.bean.RegisterRequestData;
import com.wf.sdk.account.view.IRegisterView;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.Md5Util;

public class RegisterPresenter extends BasePresenter<IRegisterView> {

    /**
     * sessionId, sig, token and scene go into the request exactly as received; only the password
     * is transformed.
     */
    public void register(Activity activity,String account, String password, String sessionId,String sig, String token, String scene){

        AccountNetApi.register(activity,new RegisterRequestData(account, Md5Util.getMd5(password),sessionId,sig, token, scene),
                new ITaskListener<UserInfo>() {
                    @Override
                    public void onSuccess(ResponseResult<UserInfo> response) {
                        if(response.success()){
                            registerSuc(response.data);
                        }else{
                            registerFail(response.code,response.tips);
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        registerFail("1A0001",t.getMessage());
                    }
                });
    }

    /**
     * Maps success onto the view's registerSuccess, passing the UserInfo from the response
     * unchanged.
     */
    private void registerSuc(UserInfo userInfo) {
        if (mView != null) {
            mView.registerSuccess(userInfo);
        }
    }

    private void registerFail(String code,String message) {
        if (mView != null) {
            mView.registerFail(code,message);
        }
    }


    /**
     * Has no logoff branch, so every response whose success() is false reaches loginFail with its
     * code and tips.
     */
    public void passwordLogin(Activity activity,String account, String password){
        AccountNetApi.passwordLogin(activity,new PwdLoginRequestData(account, Md5Util.getMd5(password)),new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> response) {
                if(response.success()){
                    passwordLoginSuc(response.data);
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
            mView.loginSuccess(userInfo);
        }
    }

    private void passwordLoginFail(String code,String message) {
        if (mView != null) {
            mView.loginFail(code,message);
        }
    }

    /**
     * Reports false for a server rejection and for a thrown failure as well as for a missing
     * account. So false means "not confirmed to exist", not "free to register".
     */
    public void checkAccountExist(Activity activity,String account){
        AccountNetApi.checkAccountExist(activity,new CheckAccountExistRequestData( account),
                new ITaskListener<CheckAccountExistResponseData>() {
                    @Override
                    public void onSuccess(ResponseResult<CheckAccountExistResponseData> responseData) {
                        if(responseData.success()){
                            // On success the answer is the exist field of the response data.
                            checkAccountResult(responseData.data.exist);
                        }else{
                            checkAccountResult(false);
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        checkAccountResult(false);
                    }
                });
    }


    /**
     * Single exit for all three outcomes of checkAccountExist; the view receives only the boolean,
     * never the code or tips.
     */
    private void checkAccountResult(boolean exist) {
        if (mView != null) {
            mView.checkAccountResult(exist);
        }
    }


}
