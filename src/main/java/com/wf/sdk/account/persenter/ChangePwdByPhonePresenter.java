/*
 * Resets the password by phone. A verification code is first requested with
 * BusinessType.FIND_BACK.value, then changePwdByPhone submits that code with the new password
 * passed through Md5Util.getMd5. On success the server's tips become the message given to the
 * page. Otherwise the server code and tips, or "1A0001" with the exception message for a thrown
 * failure, go to the matching fail callback. Every callback is skipped when mView is null.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.constants.BusinessType;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.ChangePwdByPhoneRequestData;
import com.wf.sdk.account.net.bean.VerifyCodeRequestData;
import com.wf.sdk.account.page.ChangePwdByPhonePage;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.Md5Util;

public class ChangePwdByPhonePresenter extends BasePresenter<ChangePwdByPhonePage> {

    /**
     * Uses FIND_BACK, a different business type from the bind and change-phone flows, so codes are
     * requested per purpose.
     */
    public void getVerifyCode(Activity activity, String phone) {
        AccountNetApi.getVerificationCode(activity,new VerifyCodeRequestData(phone, BusinessType.FIND_BACK.value), new ITaskListener<Object>() {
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

    private void verifyFail(String code,String message) {
        if(mView!=null){
            mView.verifyFail(code,message);
        }
    }

    /**
     * code is the one obtained through getVerifyCode; only the password is passed through
     * Md5Util.getMd5, while userId, token and code are sent as given.
     */
    public void changePwdByPhone( Activity activity,String userId, String token, String code,String password) {
        AccountNetApi.changePwdByPhone(activity, new ChangePwdByPhoneRequestData(userId, token, code, Md5Util.getMd5(password)), new ITaskListener<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> response) {
                if(response.success()) {
                    // The server's tips text becomes the success message, so what the page shows
                    // on success depends on the response.
                    changePasswordSuc(response.tips);
                }else {
                    changePasswordFail(response.code,response.tips);
                }

            }

            @Override
            public void onFailed(Throwable t) {
                changePasswordFail("1A0001",t.getMessage());
            }
        });

    }

    private void changePasswordSuc(String message) {
        if (mView != null) {
            mView.changePasswordSuc(message);
        }
    }

    private void changePasswordFail(String code,String message) {
        if (mView != null) {
            mView.changePasswordFail(code, message);
        }
    }
}
