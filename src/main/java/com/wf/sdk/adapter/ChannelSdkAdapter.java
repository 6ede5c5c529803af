/*
 * Base channel adapter that routes login, payment and order-query calls through server tasks and
 * reports results to the CnSdkImpl singleton. pay stores the PayInfo, then either asks the SDK
 * server for an order through BaseChannelOrderTask or, when an SDK order id is already present,
 * builds ThirdOrderResponseData from the stored JSON param. Both paths end in the subclass's
 * parseChannelPayInfo. Versions set through the setters are read each time a task is built, so
 * they must be set before the call they should affect.
 */
package com.wf.sdk.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.wf.sdk.base.model.BaseChannelUserVerifyRequestData;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.gson.GsonFactory;
import com.wf.sdk.callback.IExitAppCallBack;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.ChannelVerifySuccessCallBack;
import com.wf.sdk.itfaces.IChannelSdk;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.UserRoleInfo;
import com.wf.sdk.plug.AppPay;
import com.wf.sdk.task.BaseChannelOrderTask;
import com.wf.sdk.task.ChannelUserVerifyTask;
import com.wf.sdk.task.QueryOrderTask;

import java.lang.reflect.Type;

public abstract class ChannelSdkAdapter implements IChannelSdk {

    private static String TAG = "ChannelSdkAdapter";
    /**
     * Sent with each user-verify and order request so the server can tell which channel is
     * calling.
     */
    protected String channelCode;
    /**
     * 登录接口版本
     */
    protected int userVerifyVersion = 1;
    /**
     * 支付接口版本
     */
    protected int payVersion = 1;

    /**
     * Holds the last order given to pay or setPayInfo; the no-argument getChannelPayInfo reads it,
     * so one of those must run first.
     */
    protected PayInfo payInfo;

    public ChannelSdkAdapter(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setUserVerifyVersion(int version) {
        this.userVerifyVersion = version;
    }

    public void setPayVersion(int version) {
        this.payVersion = version;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public void login() {
    }

    /**
     * A channel without an exit screen of its own lets the game show its own.
     */
    @Override
    public void exit(IExitAppCallBack callBack) {
        callBack.showExit();
    }

    @Override
    public void pay(PayInfo payInfo) {
        this.payInfo = payInfo;
        // A null or empty SDK order id means no server order exists yet, so one is requested;
        // otherwise the order is rebuilt locally from sdkParam.
        if (TextUtils.isEmpty(payInfo.getSdkOrderId())) {
            getChannelPayInfo();
        } else {
            String sdkParam = this.payInfo.getSdkParam();
            Type typeToken = new TypeToken<ThirdOrderResponseData>() {
            }.getType();
            ThirdOrderResponseData thirdOrderResponseData = GsonFactory.getSingletonGson().fromJson(sdkParam, typeToken);
            // Copying the order id in gives parseChannelPayInfo the same shape of data as an order
            // returned by the server.
            thirdOrderResponseData.orderId = this.payInfo.getSdkOrderId();
            parseChannelPayInfo(thirdOrderResponseData);
        }
    }

    @Override
    public void submitExtraData(int type, UserRoleInfo roleInfo) {
    }

    protected void onChannelPayFail(String errorMsg) {
        // Reports against the pay params held by AppPay, not this.payInfo.
        onChannelPayFail(AppPay.getInstance().getPayParams(), errorMsg);
    }

    protected void onChannelPayFail(PayInfo payInfo, String errorMsg) {
        CnSdkImpl.getInstance().onPayFail(payInfo, errorMsg);
    }

    protected void onChannelLoginFail(String error) {
        // A null error falls back to a fixed message; the code is passed unchanged.
        CnSdkImpl.getInstance().onLoginFail("5", null == error ? "登录失败" : error);
    }

    protected void onChannelPaySuccess(PayInfo payInfo) {
        CnSdkImpl.getInstance().onPaySuccess(payInfo);
    }

    protected void loginToSdkServer(BaseChannelUserVerifyRequestData data) {
        // No success callback is registered on this path.
        loginToSdkServer(data, null);
    }

    /**
     * @param verifySuccessCallBack 登录接口成功回调
     */
    protected void loginToSdkServer(BaseChannelUserVerifyRequestData data,
                                    ChannelVerifySuccessCallBack verifySuccessCallBack) {
        // A new task per call, configured with the version current at call time.
        ChannelUserVerifyTask userVerifyTask = new ChannelUserVerifyTask();
        userVerifyTask.setVersion(userVerifyVersion);
        userVerifyTask.setVerifySuccessCallBack(verifySuccessCallBack);
        userVerifyTask.userVerify(CnSdkImpl.getInstance().getContext(), data, channelCode);
    }

    protected void getChannelPayInfo() {
        // Requests an order for the stored payInfo with no verify info.
        getChannelPayInfo(null, payInfo);
    }

    protected void getChannelPayInfo(BaseVerifyInfo baseVerifyInfo, PayInfo payInfo) {
        // The anonymous task forwards the server's order to parseChannelPayInfo, linking the
        // request to the subclass.
        BaseChannelOrderTask orderTask = new BaseChannelOrderTask() {

            @Override
            public void parseOrderInfo(ThirdOrderResponseData orderInfo) {
                parseChannelPayInfo(orderInfo);
            }
        };
        orderTask.setVersion(payVersion);
        orderTask.getCommonOrder(CnSdkImpl.getInstance().getContext(), baseVerifyInfo, channelCode, payInfo);
    }

    protected abstract void parseChannelPayInfo(ThirdOrderResponseData orderInfo);

    public void queryOrder(Context context, PayInfo payInfo) {
        // The anonymous task hands its result to queryOrderResult, so subclasses override that
        // method rather than the task.
        QueryOrderTask queryOrderTask = new QueryOrderTask() {
            @Override
            protected void queryResult(int result, PayInfo payInfo) {
                queryOrderResult(result, payInfo);
            }
        };
        queryOrderTask.queryOrder(context, payInfo);
    }

    /**
     * Does nothing by default, so query results are dropped unless a subclass overrides this.
     */
    protected void queryOrderResult(int result, PayInfo payInfo) {
    }

}
