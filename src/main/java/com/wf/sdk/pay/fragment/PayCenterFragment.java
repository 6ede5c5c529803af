/*
 * Runs the pay center screen: it reads a PayParam from the arguments, shows product and amount,
 * fetches the allowed payment ways from the server, builds their handlers through
 * PayStrategyFactory and lists only those that got one, preselecting the first. The pay button
 * passes the chosen way's handler the shared PayParam with this fragment as callback. The
 * callbacks queryOnResume, onQuery, cancel and orderFail decide what comes next. Once
 * queryOnResume has armed mCanQuery, the next onResume queries the order after a two-second delay.
 * The result finishes the activity through PaymentManager with success or failure. A click flag
 * blocks a second pay until orderFail resets it.
 */
package com.wf.sdk.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.dialog.ProgressLoadingDialog;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.pay.model.QueryOrderRequestData;
import com.wf.sdk.base.pay.model.QueryOrderResponseData;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.pay.adapter.PaymentsAdapter;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.bean.Payment;
import com.wf.sdk.pay.bean.PaysRequestData;
import com.wf.sdk.pay.bean.PaysResponseData;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;
import com.wf.sdk.base.pay.contants.OrderStatus;
import com.wf.sdk.pay.factory.PayStrategyFactory;
import com.wf.sdk.pay.manager.PayEventManager;
import com.wf.sdk.pay.manager.PaymentManager;
import com.wf.sdk.pay.net.PayClientApi;
import com.wf.sdk.pay.plugin.IUniversalPay;
import com.wf.sdk.pay.utils.PayUtils;

import java.util.List;

public class PayCenterFragment extends BaseFragment implements InvokeThirdPayCallback, View.OnClickListener {

    private static final String TAG = "PayCenterFragment";

    private PayParam mPayParam;
    private TextView mTvProductName;
    private TextView mTvProductAmount;
    private Button mBtPayCenterPay;
    private TextView mTvCenterRealAmount;
    /**
     * Stays empty if no list is loaded, in which case startPay finds no handler and cancels.
     */
    private String mPayWayId = ""; // 支付方式
    private ListView mLvPays;
    private PaymentsAdapter mPaymentsAdapter;

    private ProgressLoadingDialog mProgressDialog;

    /**
     * Set by queryOnResume, cleared by cancel and when a query starts, so onResume only queries
     * after a return that a handler asked for.
     */
    private boolean mCanQuery = false;

    @Override
    protected int getLayoutId(Activity context) {
        return ResUtil.getLayoutId(context, "pay_center");
    }

    @Override
    protected void initView(View view) {
        mTvProductName = view.findViewById(ResUtil.getViewId(mContext, "tv_product_name"));
        mTvProductAmount = view.findViewById(ResUtil.getViewId(mContext, "tv_product_amount"));
        mBtPayCenterPay = view.findViewById(ResUtil.getViewId(mContext, "bt_pay_center_pay"));
        mTvCenterRealAmount = view.findViewById(ResUtil.getViewId(mContext, "tv_center_real_amount"));
        mLvPays = view.findViewById(ResUtil.getViewId(mContext, "lv_pays"));

        mBtPayCenterPay.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding a serializable PayParam under
        // "payParams".
        mPayParam = (PayParam) bundle.getSerializable("payParams");
        LogUtil.iT(TAG, "PayParam:" + mPayParam);

        refreshView(mPayParam);

        getPays(mPayParam);
    }

    private void refreshView(PayParam payParams) {

        mTvProductName.setText(payParams.productName);
        String money = CommonUtils.intTo2Point(payParams.price);

        String sdkPayRealMoney = ResUtil.getStringValue(mContext, "sdk_pay_real_money");
        String moneyText = String.format(sdkPayRealMoney, money);
        SpannableString spannableString = PayUtils.formatMoney(moneyText);
        mTvCenterRealAmount.setText(spannableString);

        mTvProductAmount.setText(moneyText);

        // Registered before any adapter exists; clicks can only arrive after initPay sets one, and
        // each selection is copied to both this fragment and the activity.
        mLvPays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPaymentsAdapter.changeSelectPosition(position);

                mPayWayId = ((Payment) mPaymentsAdapter.getItem(position)).getId();
                mContext.setPayWayId(mPayWayId);
            }
        });
    }

    private void getPays(PayParam payParam) {

        // Reports an event before the request; the success and failure paths below each report
        // their own code.
        PayEventManager.submitPayEvent(410, payParam);
        PaysRequestData paysRequestData = new PaysRequestData();
        paysRequestData.userId = payParam.userId;
        paysRequestData.token = payParam.token;
        paysRequestData.serverId = payParam.serverId;
        paysRequestData.roleId = payParam.roleId;
        paysRequestData.roleLevel = payParam.roleLevel;

        PayClientApi.getPays(mContext, paysRequestData, new ITaskListener<PaysResponseData>() {
            @Override
            public void onSuccess(ResponseResult<PaysResponseData> payResponsePayResult) {

                LogUtil.iT(TAG, "onSuccess:");

                // An unsuccessful result and a successful one with no data are handled alike,
                // showing the server's code and tips.
                if (payResponsePayResult.success()) {

                    PayEventManager.submitPayEvent(412, payParam);

                    PaysResponseData data = payResponsePayResult.data;
                    if (data != null) {

                        List<Payment> pays = data.businessWayList;
                        LogUtil.iT(TAG, "onSuccess:" + pays);
                        initPay(pays);
                    } else {
                        PayEventManager.submitPayEvent(414, payParam);
                        CommonUtils.centerToast(mContext,CommonUtils.formatTips(payResponsePayResult.code, payResponsePayResult.tips));
                    }

                } else {
                    PayEventManager.submitPayEvent(414, payParam);
                    CommonUtils.centerToast(mContext,CommonUtils.formatTips(payResponsePayResult.code, payResponsePayResult.tips));
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                LogUtil.iT(TAG, "onFailed:");
                PayEventManager.submitPayEvent(414, payParam);
                String tips = ResUtil.getStringValue(mContext, "sdk_pay_achive_paylist_fail");
                CommonUtils.centerToast(mContext, tips);
            }
        });
    }

    /**
     * 初始化支付方式
     */
    private void initPay(List<Payment> pays) {

        // With an empty list the list view gets no adapter and mPayWayId stays empty.
        if (pays == null || pays.isEmpty()) {
            LogUtil.iT(TAG, "支付列表为空");
            return;
        }

        // addPay must come before filterPay, since the filter reads the handler map that addPay
        // fills.
        PayStrategyFactory.getInstance().addPay(mContext, pays);

        List<Payment> availablePays = PayStrategyFactory.getInstance().filterPay(pays);

        // 可用支付方式为空，不显示
        if (availablePays != null && availablePays.isEmpty()) {
            LogUtil.iT(TAG, "可用支付方式为空");
            return;
        }

        mPaymentsAdapter = new PaymentsAdapter(mContext, availablePays);
        mLvPays.setAdapter(mPaymentsAdapter);

        // 显示首支付方式
        mPayWayId = ((Payment) mPaymentsAdapter.getItem(0)).getId();
        mContext.setPayWayId(mPayWayId);

        // This flag is set here and set back to false in queryOnResume, cancel and onQuery.
        mContext.setDestroyButNoCallBack(true);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getViewId(mContext, "bt_pay_center_pay")) {

            // 开启防连点，防止多种支付方式重复下单
            if (btPayCenterPayClickAble){
                startPay(mPayWayId);
            }else{
                LogUtil.iT(TAG, "支付中，请稍后...");
                CommonUtils.showToast(mContext, "支付中，请稍后...");
            }

        }
    }

    /**
     * 开启防连点由控制变量 btPayCenterPayClickAble 控制
     */
    private boolean btPayCenterPayClickAble = true;

    private void setClickAble(boolean btPayCenterPayClickAble){
        this.btPayCenterPayClickAble = btPayCenterPayClickAble;
    }

    private void startPay(String payWayId) {

        IUniversalPay iPay = PayStrategyFactory.getInstance().getPay(payWayId);
        LogUtil.iT(TAG, "iPay:" + iPay);
        if (iPay != null) {
            LogUtil.iT(TAG, "payWayId:" + payWayId +
                    "[136:支付宝H5]-" +
                    "[122:原生支付宝]-" +
                    "[135:现在微信]");
            // Written into the shared PayParam so the handler and the later order query see the
            // chosen way.
            mPayParam.payWayId = payWayId;
            setClickAble(false);
            iPay.pay(mPayParam, this);
        } else {
            LogUtil.iT(TAG, "支付方式异常:payWayId:" + payWayId);
            // An unknown way cancels the whole payment instead of leaving the screen open.
            cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.iT(TAG, "onResume:");
        LogUtil.iT(TAG, "onResume: payBean：" + mPayParam.sdkOrderId + ",canQuery:" + mCanQuery);
        // Queries only when an order id exists and queryOnResume has armed the flag.
        if (mPayParam != null && !TextUtils.isEmpty(mPayParam.sdkOrderId) && mCanQuery) {
            // 查询订单是否成功
            queryOrderDelay();
        }
    }

    /**
     * Shows a non-cancelable dialog, then runs queryOrder on the main looper after 2000 ms.
     */
    private void queryOrderDelay() {

        showProgressDialog();

        // 延迟2秒查询订单
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                queryOrder(mPayParam);
            }
        }, 2000);
    }

    private void showProgressDialog() {
        // A new dialog is made on each call; hideProgressDialog dismisses only the one last stored
        // here.
        mProgressDialog = new ProgressLoadingDialog(mContext);
        mProgressDialog.setTvLoadContent("查询订单中...");
        mProgressDialog.show();
        mProgressDialog.setCancelable(false);
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 支付成功
     */
    private void onPaySuccess(PayParam payParam) {

        // 回调
        PaymentManager.getInstance().onPaySuc(payParam);

        // 关闭界面
        mContext.finish();

    }

    /**
     * 支付失败
     */
    private void onPayFail(int code, String msg) {

        // The status or error code is passed through unchanged, then the activity finishes.
        PaymentManager.getInstance().onFailed(code, msg);
        // 关闭界面
        mContext.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 直接调起第三方支付，回来后，直接查询
     */
    @Override
    public void queryOnResume() {

        // Does not query now; it arms the query for the next onResume, after the user comes back
        // from the third-party app.
        LogUtil.iT(TAG, "queryOnResume");
        mContext.setDestroyButNoCallBack(false);
        mCanQuery = true;
    }

    @Override
    public void cancel() {

        // 支付取消
        LogUtil.iT(TAG, "cancel");
        mContext.setDestroyButNoCallBack(false);
        mCanQuery = false;
        // Disarms any pending query, then leaves through the activity's cancel path.
        mContext.payCancelAndFinish();
    }

    @Override
    public void onQuery() {

        LogUtil.iT(TAG, "直接查询:");
        mContext.setDestroyButNoCallBack(false);

        // 界面已关闭，直接回调成功
        if (mContext.isFinishing()) {
            onPaySuccess(mPayParam);
        } else {
            queryOrderDelay();
        }
    }

    @Override
    public void orderFail() {
        // Re-enables the pay button so another attempt can be made.
        setClickAble(true);
    }

    /**
     * 查询订单结果；
     */
    private void queryOrder(final PayParam payParam) {
        // Cleared first so a later onResume does not start a second query.
        mCanQuery = false;

        // Callers pass mPayParam, so this check and the request use the same order id.
        if (TextUtils.isEmpty(mPayParam.sdkOrderId)) {
            LogUtil.iT(TAG, "orderId 为空，无法查询:");
            hideProgressDialog();
            onPayFail(1, "查询失败");
            return;
        }

        QueryOrderRequestData requestData = new QueryOrderRequestData(payParam.sdkOrderId, payParam.token, payParam.userId);
        NetApiClient.queryOrder(mContext, requestData, QueryOrderResponseData.class, new ITaskListener<QueryOrderResponseData>() {
            @Override
            public void onSuccess(ResponseResult<QueryOrderResponseData> responseSDKResult) {

                hideProgressDialog();

                if (responseSDKResult.success()) {
                    LogUtil.iT(TAG, "订单查询成功，(3:支付成功；0:未支付)订单状态：" + responseSDKResult.data.orderStatus);
                    int orderStatus = responseSDKResult.data.orderStatus;
                    // Only SUCCESS_DELIVERY counts as paid; any other status, for example 0,
                    // reaches onPayFail with that status as its code.
                    if (orderStatus == OrderStatus.SUCCESS_DELIVERY.getValue()) {

                        onPaySuccess(payParam);
                    } else {
                        onPayFail(orderStatus, "支付失败");
                    }

                } else {
                    // A failed response here and a network failure below both report code 1.
                    onPayFail(1, "查询失败");
                    LogUtil.iT(TAG, "订单查询失败，订单号：" + mPayParam.sdkOrderId);
                }

            }

            @Override
            public void onFailed(Throwable throwable) {
                hideProgressDialog();
                onPayFail(1, "查询失败");
            }
        });

    }

    private void clearOrderId() {
    }

}
