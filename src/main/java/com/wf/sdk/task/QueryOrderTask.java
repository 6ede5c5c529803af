/*
 * Asks the server for the status of a placed order, identified by the SDK order id on PayInfo. It
 * reports the result both to the subclass through queryResult and to CnSdkImpl as pay success or
 * failure. Only the SUCCESS_DELIVERY status counts as paid, and a rejected query or a network
 * error reaches queryResult as status 0.
 */
package com.wf.sdk.task;

import android.content.Context;

import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.pay.contants.OrderStatus;
import com.wf.sdk.base.pay.model.QueryOrderRequestData;
import com.wf.sdk.base.pay.model.QueryOrderResponseData;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.file.SpUtil;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.model.PayInfo;

public abstract class QueryOrderTask {

    private static final String TAG = QueryOrderTask.class.getSimpleName();

    public void queryOrder(Context context, final PayInfo payParam) {
        NetApiClient.queryOrder(context, new QueryOrderRequestData(payParam.getSdkOrderId(), SpUtil.getUserToken(context), BaseLibManager.getInstance().getUserId(context)), QueryOrderResponseData.class, new ITaskListener<QueryOrderResponseData>() {

            @Override
            public void onSuccess(ResponseResult<QueryOrderResponseData> result) {
                if (result.success()) {
                    LogUtil.iT(TAG, "订单查询成功，(3:支付成功；0:未支付)订单状态：" + result.data.orderStatus);
                    int orderStatus = result.data.orderStatus;
                    //已支付 or 未支付
                    if (orderStatus == OrderStatus.SUCCESS_DELIVERY.getValue()) {
                        // In this branch the SDK success callback fires before queryResult; in the
                        // failure branches queryResult fires first.
                        onPaySuccess(payParam);
                        queryResult(orderStatus, payParam);
                    } else {
                        queryResult(orderStatus, payParam);
                        onPayFail(payParam, String.valueOf(orderStatus), "支付失败");
                    }
                } else {
                    // The query itself failed, so the order is passed on as unpaid (status 0) and
                    // the server code and tips become the failure message.
                    unPaid(payParam);
                    onPayFail(payParam, result.code, result.tips);
                    LogUtil.iT(TAG, "订单查询失败，订单号：" + payParam.getSdkOrderId());
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                unPaid(payParam);
                onPayFail(payParam, "-1", "查询订单失败_网络异常");
            }
        });
    }

    /**
     * Status 0 is the value that the log in queryOrder labels unpaid.
     */
    private void unPaid(PayInfo payParam) {
        queryResult(0, payParam);
    }

    protected abstract void queryResult(int status, PayInfo payParam);

    private void onPayFail(PayInfo payParam, String code, String message) {
        // formatTips merges the code and message into the single string passed to CnSdkImpl.
        CnSdkImpl.getInstance().onPayFail(payParam, CommonUtils.formatTips(code, message));
    }

    private void onPaySuccess(PayInfo payParam) {
        CnSdkImpl.getInstance().onPaySuccess(payParam);
    }
}
