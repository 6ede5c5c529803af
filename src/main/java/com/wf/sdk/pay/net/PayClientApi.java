/*
 * Network entry points for the pay module. Each method builds a CommonTask typed to its expected
 * response, then executes it against a CnUrl endpoint with the request body and hands the result
 * to the given listener.
 */
package com.wf.sdk.pay.net;

import android.content.Context;

import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.RequestHeader;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.thread.task.CommonTask;
import com.wf.sdk.base.utils.CnUrl;
import com.wf.sdk.pay.bean.PaysRequestData;
import com.wf.sdk.pay.bean.PaysResponseData;

public class PayClientApi {
    private static final String TAG = "PayClientApi";

    public static void getPays(Context context, PaysRequestData payRequestData, ITaskListener<PaysResponseData> listener) {
        CommonTask<PaysResponseData> orderTask = new CommonTask<>(context, listener, PaysResponseData.class);
        orderTask.execute(CnUrl.URL_PAY_WAY, payRequestData);
    }

    /**
     * 通知服务器支付结果
     */
    public static void updateOrderInfo(Context context, int version, String url,OrderRequestData<BaseVerifyInfo> requestData, ITaskListener listener) {
        CommonTask<ThirdOrderResponseData> updateOrderTask = new CommonTask<>(context, listener, ThirdOrderResponseData.class);
        // Only versions above 1 attach a RequestHeader carrying the version. For example, version
        // 2 sends header.version = 2, while version 1 or lower runs with no header.
        if (version > 1) {
            RequestHeader header = new RequestHeader();
            header.version = version;
            updateOrderTask.setRequestHeader(header);
        }
        updateOrderTask.execute(CnUrl.getUpdateOrderUrl(url), requestData);
    }
}
