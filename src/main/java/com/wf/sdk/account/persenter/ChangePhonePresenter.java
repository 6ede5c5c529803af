/*
 * Runs a change-phone flow with three network calls: a code for the current phone, a code for the
 * new phone, and the final change that submits both codes. Both code requests use
 * BusinessType.CHANGE_BIND.value and differ only in the pair of page callbacks they report to
 * (originalVerify* versus verify*). The page therefore tells the two steps apart by callback, not
 * by request content. Every result follows the same split: success(), the server code plus tips,
 * or "1A0001" with the exception message. Nothing is delivered when mView is null.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.constants.BusinessType;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.ChangePhoneRequestData;
import com.wf.sdk.account.net.bean.VerifyCodeRequestData;
import com.wf.sdk.account.page.ChangePhonePage;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;

public class ChangePhonePresenter extends BasePresenter<ChangePhonePage> {
    /**
     * Requests a code for the new phone; its result goes to verifySuc or verifyFail, which the
     * page must keep apart from the originalVerify* callbacks.
     */
    public void getVerifyCode(Activity activity, String phone) {
        AccountNetApi.getVerificationCode(activity,new VerifyCodeRequestData(phone, BusinessType.CHANGE_BIND.value),
                new ITaskListener<Object>() {
                    @Override
                    public void onSuccess(ResponseResult<Object> response) {
                        if(response.success()){
                            verifySuc();
                        }else{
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
     * Sends the same request as getVerifyCode, including the CHANGE_BIND type; only the reporting
     * callbacks differ, so calling the wrong one of the two makes the page update the wrong step.
     */
    public void getOriginalVerifyCode(Activity activity, String phone) {
        AccountNetApi.getVerificationCode(activity,new VerifyCodeRequestData(phone, BusinessType.CHANGE_BIND.value),
                new ITaskListener<Object>() {
                    @Override
                    public void onSuccess(ResponseResult<Object> response) {
                        if(response.success()){
                            originalVerifySuc();
                        }else{
                            originalVerifyFail(response.code,response.tips);
                        }
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        originalVerifyFail("1A0001",t.getMessage());
                    }
                });
    }

    /**
     * Reports to the page's originalVerifySuc, which is separate from the verifySuc used for the
     * new phone's code.
     */
    private void originalVerifySuc() {
        if(mView!=null){
            mView.originalVerifySuc();
        }
    }

    private void originalVerifyFail(String code,String message) {
        if(mView!=null){
            mView.originalVerifyFail(code,message);
        }
    }


    /**
     * originalCode is meant to come from getOriginalVerifyCode and newCode from getVerifyCode.
     * ChangePhoneRequestData takes userId, token, originalCode, newPhone and newCode by position,
     * all as Strings, so a swapped pair still compiles.
     */
    public void changePhone(Activity activity, String userId,String token, String originalCode, String newPhone,String newCode){
        AccountNetApi.changePhone(activity, new ChangePhoneRequestData(userId,token, originalCode, newPhone, newCode), new ITaskListener<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> response) {
                // Unlike the password presenters, success here passes no tips text, only the
                // changePhoneSuc signal.
                if(response.success()) {
                    changePhoneSuc();
                }else{
                    changePhoneFail(response.code,response.tips);
                }

            }

            @Override
            public void onFailed(Throwable t) {
                changePhoneFail("1A0001",t.getMessage());
            }
        });
    }

    private void changePhoneSuc() {
        if (mView != null) {
            mView.changePhoneSuc();
        }
    }

    private void changePhoneFail(String code,String message) {
        if (mView != null) {
            mView.changePhoneFail(code,message);
        }
    }





}
