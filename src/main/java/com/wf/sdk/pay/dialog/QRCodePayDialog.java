/*
 * Shows a payment URL as a QR code and polls the order status until the order is delivered or the
 * dialog closes. show() sets the title from the PayIcon, draws the code, and schedules the first
 * queryOrder 15 seconds later on a main-looper Handler. A successful query with any status other
 * than SUCCESS_DELIVERY reschedules itself after 5 seconds, and so does a failed request. When the
 * status is SUCCESS_DELIVERY or either button is tapped, the dialog closes and the callback's
 * onQuery runs, and dismiss() clears the Handler so no pending query outlives the dialog.
 */
package com.wf.sdk.pay.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.dialog.BaseDialog;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.pay.contants.OrderStatus;
import com.wf.sdk.base.pay.model.QueryOrderRequestData;
import com.wf.sdk.base.pay.model.QueryOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;
import com.wf.sdk.pay.constants.PayIcon;
import com.wf.sdk.pay.view.qr.QrCode;

public class QRCodePayDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "QRCodePayDialog";
    /**
     * Delay in milliseconds between follow-up order queries, used after the first check.
     */
    private final long normalQueryTime = 5 * 1000;
    /**
     * A main-looper Handler, so the polling runnables run on the UI thread, and dismiss can remove
     * them all at once.
     */
    private final Handler queryHandler = new Handler(Looper.getMainLooper());
    private final String payUrl;
    private final PayParam payParam;
    private final PayIcon payIcon;
    private final InvokeThirdPayCallback mInvokeThirdPayCallback;
    private ImageView ivQrcode;
    private ImageView ivClosePay;
    private Button btPayOver;
    private TextView tvQrcodeTitle;

    public QRCodePayDialog(Activity activity, String url, PayIcon payIcon, PayParam param, InvokeThirdPayCallback callback) {
        super(activity);
        this.payParam = param;
        this.payUrl = url;
        this.payIcon = payIcon;
        this.mInvokeThirdPayCallback = callback;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(mContext, "dialog_qrcode_pay");
    }

    @Override
    protected void initView() {
        // Views are found by resource name under BaseDialog's rootView through getView below.
        ivQrcode = (ImageView) getView("iv_qrcode");
        ivClosePay = (ImageView) getView("iv_close_pay");
        btPayOver = (Button) getView("bt_pay_over");
        tvQrcodeTitle = (TextView) getView("tv_qrcode_title");
        btPayOver.setOnClickListener(this);
        ivClosePay.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        setTitle();
        qr(payUrl);
        // The first check waits 15 s and later checks wait normalQueryTime. For example, with the
        // dialog left open, queries run at 15 s, 20 s, 25 s and so on.
        startQueryOder(15 * 1000);
    }

    private void setTitle() {
        // If the icon is neither QR type, the title keeps its layout text.
        if (payIcon.equals(PayIcon.ALI_PAY_QR)) {
            tvQrcodeTitle.setText(ResUtil.getStringValue(mContext, "sdk_pay_use_alipay_qrcode"));
        }

        if (payIcon.equals(PayIcon.WECHAT_PAY_QR)) {
            tvQrcodeTitle.setText(ResUtil.getStringValue(mContext, "sdk_pay_use_wechat_qrcode"));
        }
    }

    private void startQueryOder(long millis) {
        queryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryOrder();
            }
        }, millis);
    }

    private void queryOrder() {
        // The order is identified by the PayParam's sdkOrderId, token and userId.
        QueryOrderRequestData requestData = new QueryOrderRequestData(payParam.sdkOrderId, payParam.token, payParam.userId);
        NetApiClient.queryOrder(mContext, requestData, QueryOrderResponseData.class, new ITaskListener<QueryOrderResponseData>() {
            @Override
            public void onSuccess(ResponseResult<QueryOrderResponseData> responseResult) {
                // If success() is false, or the dialog was dismissed meanwhile, nothing is
                // rescheduled and polling stops.
                if (isShowing() && responseResult.success()) {
                    LogUtil.iT(TAG, "订单查询成功，(3:支付成功；0:未支付)订单状态：" + responseResult.data.orderStatus);
                    // dismiss runs before onQuery, and dismiss also removes any queued query, so
                    // polling ends here.
                    if (responseResult.data.orderStatus == OrderStatus.SUCCESS_DELIVERY.getValue()) {
                        dismiss();
                        onQuery();
                    } else {
                        startQueryOder(normalQueryTime);
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A failed request is retried only while the dialog is still showing.
                if (isShowing()) {
                    startQueryOder(normalQueryTime);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the done button and the close icon close the dialog and ask the caller to query the
        // order.
        if (btPayOver == v) {
            dismiss();
            onQuery();
        }
        if (ivClosePay == v) {
            dismiss();
            onQuery();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Passing null removes every pending runnable and message on this handler, which stops the
        // polling loop.
        queryHandler.removeCallbacksAndMessages(null);
    }

    private void onCancel() {
        if (mInvokeThirdPayCallback != null) {
            mInvokeThirdPayCallback.cancel();
        }
    }

    private void onQuery() {
        if (mInvokeThirdPayCallback != null) {
            mInvokeThirdPayCallback.onQuery();
        }
    }

    /**
     * 支付宝等吊起客户端支付后，界面onResume
     */
    private void queryOnResume() {
        if (mInvokeThirdPayCallback != null) {
            mInvokeThirdPayCallback.queryOnResume();
        }
    }

    private void qr(String uri) {
        // size is the number of modules per side of the symbol.
        QrCode qrCode = QrCode.encodeText(uri, QrCode.Ecc.MEDIUM);
        int size = qrCode.size;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);    // Convert to bitmap
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules become black pixels and light ones white, one pixel per module.
                int color = qrCode.getModule(x, y) ? Color.BLACK : Color.WHITE;
                bitmap.setPixel(x, y, color);
            }
        }
        // Scaled to 400x400 with filtering off, so module edges stay sharp. For example, 25
        // modules per side gives 16 px per module.
        bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, false);
        ivQrcode.setImageBitmap(bitmap);
    }

    public View getView(String resName) {
        // Looks a view up by its resource name inside this dialog's root view.
        return ResUtil.getViewByRootView(rootView, mContext, resName);
    }

    public int getViewId(String resName) {
        return ResUtil.getViewId(mContext, resName);
    }
}
