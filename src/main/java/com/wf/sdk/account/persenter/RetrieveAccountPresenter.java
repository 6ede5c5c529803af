/*
 * Asks the server, through AccountNetApi.retrieveByDevice, for the accounts tied to this device
 * and passes the outcome to the attached RetrieveAccountDialog: a list of UserInfo on success, or
 * an error code and message on failure.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.RetrieveAccountDialog;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.RetrieveResponseData;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class RetrieveAccountPresenter extends BasePresenter<RetrieveAccountDialog> {

    public RetrieveAccountPresenter() {
    }

    public void retrieveByDevice(Activity activity) {
        AccountNetApi.retrieveByDevice(activity, new ITaskListener<RetrieveResponseData>() {
            @Override
            public void onSuccess(ResponseResult<RetrieveResponseData> result) {
                // A success result with no data body is still shown as success, with an empty list
                // in place of the missing body.
                if (result.success()) {
                    retrieveSuc(result.data == null ? new ArrayList<>() : result.data.userInfoList);
                } else {
                    // Server-side rejections pass the server's own code and tips text straight to
                    // the view.
                    retrieveFail(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // Transport errors use the fixed code "1A0001" and the exception message, and go
                // through the same failure path as server rejections.
                retrieveFail("1A0001", e.getMessage());
            }
        });
    }

    private void retrieveSuc(List<UserInfo> list) {
        // The network callback can arrive after the view is gone; the result is then dropped.
        if (mView != null) {
            mView.success(list);
        }
    }

    private void retrieveFail(String code, String message) {
        if (mView != null) {
            mView.failed(code, message);
        }
    }
}
