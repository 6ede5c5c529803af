/*
 * Changes the account password by proving the old one. Both the original and the new password go
 * through Md5Util.getMd5 before they are placed in ChangePwdByOldPwdRequestData. A successful
 * response hands its tips text to the page's success callback. A server rejection passes code and
 * tips to failed, and a thrown error reports "1A0001" with the exception message. Nothing reaches
 * the page when mView is null.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.ChangePwdByOldPwdRequestData;
import com.wf.sdk.account.page.ChangePwdByOldPwdPage;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.Md5Util;

public class ChangeByOldPwdPresenter extends BasePresenter<ChangePwdByOldPwdPage> {

    public void changeByOriginalPwd(Activity activity,String userId,String token, String originalPwd, String newPwd){
        AccountNetApi.changePwdByOldPwd(activity, new ChangePwdByOldPwdRequestData(userId,token, Md5Util.getMd5(originalPwd), Md5Util.getMd5(newPwd)), new ITaskListener<Object>() {
            @Override
            public void onSuccess(ResponseResult<Object> response) {
               // On success the server's tips text, not a fixed string, becomes the message passed
               // to mView.success.
               if(response.success()) {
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
            mView.success(message);
        }
    }

    private void changePasswordFail(String code,String message) {
        if (mView != null) {
            mView.failed(code,message);
        }
    }


}
