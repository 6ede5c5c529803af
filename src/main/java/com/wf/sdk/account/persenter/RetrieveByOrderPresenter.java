/*
 * Sends an order string to the server through AccountNetApi.retrieveByOrder and passes the
 * accounts found to the attached RetrieveByOrderDialog. The response has the same shape as the
 * device lookup, so the success and failure paths match.
 */
package com.wf.sdk.account.persenter;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.RetrieveByOrderDialog;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.RetrieveByOrderRequestData;
import com.wf.sdk.account.net.bean.RetrieveResponseData;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class RetrieveByOrderPresenter extends BasePresenter<RetrieveByOrderDialog> {

    public RetrieveByOrderPresenter() {
    }

    public void retrieveByOrder(Activity activity,String order) {
        // The order string is wrapped in RetrieveByOrderRequestData before it is sent.
        AccountNetApi.retrieveByOrder(activity,new RetrieveByOrderRequestData(order), new ITaskListener<RetrieveResponseData>() {
            @Override
            public void onSuccess(ResponseResult<RetrieveResponseData> result) {
                if (result.success()) {
                    // A success result with no data body becomes an empty list, so the view still
                    // gets its success callback.
                    retrieveSuc(result.data == null ? new ArrayList<>() : result.data.userInfoList);
                } else {
                    retrieveFail(result.code, result.tips);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // Transport errors use the fixed code "A0001" together with the exception message.
                retrieveFail("A0001", e.getMessage());
            }
        });
    }

    private void retrieveSuc(List<UserInfo> list) {
        // When the view is gone by the time the callback arrives, the result is dropped.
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
