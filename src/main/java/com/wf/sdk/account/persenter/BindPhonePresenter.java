/*
 * Drives the bind-phone page through two network calls: first a verification-code request for the
 * BIND business type, then the bind itself with that code. Each listener splits the outcome three
 * ways. A response whose success() is true goes to the page's success callback, any other response
 * forwards the server's code and tips, and a thrown failure reports the fixed code "1A0001" with
 * the exception message. Results reach the page only through helpers that skip the call when mView
 * is null, so a reply that arrives with no page attached is dropped.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.constants.BusinessType;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.BindPhoneRequestData;
import com.wf.sdk.account.net.bean.VerifyCodeRequestData;
import com.wf.sdk.account.page.BindPhonePage;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;

public class BindPhonePresenter extends BasePresenter<BindPhonePage> {

    /**
     * Sends the phone with BusinessType.BIND.value; the result reaches the page only through
     * verifySuc or verifyFail.
     */
    public void getVerifyCode(Activity activity, String phone) {
        AccountNetApi.getVerificationCode(activity,new VerifyCodeRequestData(phone, BusinessType.BIND.value),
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
                        // A thrown failure has no server code, so the fixed "1A0001" is reported
                        // with the exception message, which Throwable.getMessage may return as
                        // null.
                        verifyFail("1A0001",t.getMessage());
                    }
                });

    }

    private void verifySuc() {
        if(mView!=null){
            mView.verifySuc();
        }
    }

    /**
     * Parameters are named code and tips to match the ResponseResult fields they carry from a
     * rejected response.
     */
    private void verifyFail(String code,String tips) {
        if(mView!=null){
            mView.verifyFail(code,tips);
        }
    }




    /**
     * code is expected to be the value obtained through getVerifyCode; userId, token, phone and
     * code all go into BindPhoneRequestData unchanged.
     */
    public void bindPhone(Activity activity, String userId, String token, String phone,String code) {
        AccountNetApi.bindPhone(activity,new BindPhoneRequestData(userId,token,phone,code),
                new ITaskListener<Object>() {
                    @Override
                    public void onSuccess(ResponseResult<Object> response) {
                        if(response.success()){
                            bindPhoneSuc();
                        }else {
                            bindPhoneFail(response.code,response.tips);
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        bindPhoneFail("1A0001",t.getMessage());
                    }
                });
    }


    /**
     * Maps the presenter's success onto the page's bindSuc, which receives no data from the
     * response.
     */
    private void bindPhoneSuc() {
        if(mView!=null){
            mView.bindSuc();
        }
    }

    private void bindPhoneFail(String code,String message) {
        if(mView!=null){
            mView.bindFail(code,message);
        }
    }

}
