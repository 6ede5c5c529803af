/*
 * Logs in again with a stored user id and token through AccountNetApi.tokenLogin and reports the
 * outcome to FastLoginDialog. The response splits three ways. success() gives the UserInfo to
 * fastLoginSuc, a code accepted by AccountUtil.isLogoff sends response.data to the dialog's logoff
 * handler, and any other code passes code and tips to fastLoginFail. A thrown failure reports
 * "1A0001" with the exception message.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.FastLoginDialog;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.TokenLoginRequestData;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;

public class FastLoginPresenter extends BasePresenter<FastLoginDialog> {

    public void fastLogin(Activity activity,String userId, String token){
        AccountNetApi.tokenLogin(activity, new TokenLoginRequestData(userId, token), new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> response) {
                if(response.success()){
                    fastLoginSuc(response.data);
                }else if(AccountUtil.isLogoff(response.code)){
                    logoff(response.data);
                }else {
                    fastLoginFail(response.code,response.tips);
                }
            }

            @Override
            public void onFailed(Throwable t) {
                fastLoginFail("1A0001",t.getMessage());
            }
        });
    }


    /**
     * All failure paths end here, so the dialog sees server rejections and thrown errors through
     * one callback, told apart only by code.
     */
    private void fastLoginFail(String code,String tips) {
        if(mView!=null){
            mView.fastLoginFail(code,tips);
        }
    }

    private void fastLoginSuc(UserInfo userInfo) {
        if (mView != null) {
            mView.fastLoginSuc(userInfo);
        }
    }


    private void logoff(UserInfo userInfo) {
        if (mView != null) {
            mView.logoff(userInfo);
        }
    }


}
