/*
 * Places an order with the server for a channel payment and passes a successful response to the
 * subclass through parseOrderInfo. getCommonOrder builds the request from the stored user token,
 * the user id and the PayInfo fields, then calls the versioned order endpoint. Every failure path
 * goes through onPayFail, which sends a 404 pay event and fires the SDK-wide pay-failure callback.
 */
package com.wf.sdk.task;

import android.content.Context;

import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.file.SpUtil;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.utils.CnEventUtil;

public abstract class BaseChannelOrderTask {

    private static final String TAG = BaseChannelOrderTask.class.getSimpleName();

    /**
     * API version passed to NetApiClient.generateOrderByVersion; it stays 0 until setVersion is
     * called.
     */
    private int version;

    public BaseChannelOrderTask() {
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void getCommonOrder(Context context, final BaseVerifyInfo verifyInfo, String channelCode, final PayInfo payParam) {

        OrderRequestData<BaseVerifyInfo> orderInfo = generateOrderRequestData(context, payParam);
        orderInfo.verifyInfo = verifyInfo;

        // The request is built before this check, but nothing is sent when channelCode is null;
        // the failure is reported with code -2.
        if (channelCode == null) {
            onPayFail(payParam, "-2", "channelCode 为空，请在渠道接入时初始化");
            return;
        }

        NetApiClient.generateOrderByVersion(context, version, channelCode, orderInfo, new ITaskListener<ThirdOrderResponseData>() {

            @Override
            public void onSuccess(ResponseResult<ThirdOrderResponseData> result) {

                LogUtil.iT(TAG, "onSuccess," + "data: " + result.data);

                // A success flag with no data is still treated as a failure, and the message
                // combines the server code and description.
                if (result.success() && result.data != null) {
                    // The server order id is stored on payParam before the 401 event and
                    // parseOrderInfo run, so both of them see it.
                    payParam.setSdkOrderId(result.data.orderId);
                    CnEventUtil.submitPayEvent(401, payParam, null, null);
                    // 解析订单数据
                    parseOrderInfo(result.data);
                } else {
                    onPayFail(payParam, result.code, result.code + "_下单失败_" + result.description);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                onPayFail(payParam, "-1", "_下单失败_网络异常");
            }
        });
    }

    private OrderRequestData<BaseVerifyInfo> generateOrderRequestData(Context context, PayInfo payParam) {
        OrderRequestData<BaseVerifyInfo> orderInfo = new OrderRequestData<>();
        orderInfo.token = SpUtil.getUserToken(context);
        orderInfo.userId = BaseLibManager.getInstance().getUserId(context);
        // Fixed value sent with every order request built here.
        orderInfo.wayId = 141;
        orderInfo.productId = payParam.getCpProductId();
        orderInfo.serverId = payParam.getCpServerId();
        orderInfo.zoneId = payParam.getCpServerId();
        orderInfo.roleId = payParam.getCpRoleId();

        orderInfo.cpOrderId = payParam.getCpOrderId();
        orderInfo.price = payParam.getCpPrice();
        orderInfo.cpParam = payParam.getCpExtension();
        orderInfo.cpCallbackUrl = payParam.getCpCallbackUrl();
        orderInfo.cpCallbackVersion = payParam.getCpCallbackVersion();

        return orderInfo;
    }

    public abstract void parseOrderInfo(ThirdOrderResponseData result);

    /**
     * Records the 404 pay event with both code and message, then passes only the message to
     * CnSdkImpl.
     */
    private void onPayFail(PayInfo payParam, String code, String message) {
        CnEventUtil.submitPayEvent(404, payParam, code, message);
        CnSdkImpl.getInstance().onPayFail(message);
    }
}
