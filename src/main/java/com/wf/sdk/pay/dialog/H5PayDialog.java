/*
 * Shows a payment page in a WebView inside a dialog and turns what the page does into calls on an
 * InvokeThirdPayCallback. For the Alipay H5 pay way, each http or https URL goes to the PayTask
 * interceptor. The interceptor's result code decides between querying the order, reporting a
 * cancel, or only logging, and the dialog is dismissed for the three known codes. For any other
 * pay way, URLs with the alipay or weixin app schemes are opened through an external intent, a
 * query on resume is requested and the dialog closes, while other URLs load normally. A back press
 * reports a cancel in both modes.
 */
package com.wf.sdk.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;
import com.wf.sdk.pay.constants.PayType;

/**
 * @description: H5支付dialog
 */
public class H5PayDialog extends Dialog {
    private final static String TAG = "H5PayDialog";
    private final String STR_HTTP = "http";
    private final String STR_HTTPS = "https";
    private final String STR_WEI_XIN = "weixin://";
    private final String STR_ALIPAYS = "alipays:";
    private final String STR_ALIPAY = "alipay:";
    private String mUrl;
    private PayParam mPayParam;
    private WebView mWebView;
    /**
     * Kept as an Activity rather than a plain Context, so the dialog can start intents, post work
     * to the UI thread and check isFinishing before dismissing.
     */
    private Activity mContext;
    private InvokeThirdPayCallback mInvokeThirdPayCallback;

    public H5PayDialog(Activity context, String url, PayParam payBean, InvokeThirdPayCallback invokeThirdPayCallback) {
        super(context);
        this.mContext = context;
        this.mUrl = url;
        this.mPayParam = payBean;
        this.mInvokeThirdPayCallback = invokeThirdPayCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(mContext, "dialog_pay"));

        // Tapping outside does not close the dialog; only a back press, an app-scheme launch or a
        // known pay result does.
        setCanceledOnTouchOutside(false);
        mWebView = findViewById(ResUtil.getViewId(mContext, "wv_pay"));
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        //清除历史记录和缓存
        mWebView.clearHistory();
        mWebView.clearCache(true);
        LogUtil.iT(TAG, "payBean:" + mPayParam);
        LogUtil.iT(TAG, "url:" + mUrl);
        LogUtil.iT(TAG, "payWayId:" + mPayParam.payWayId);
        // Chooses the client by pay way id; the Alipay H5 case is also made non-cancelable, so a
        // back press no longer closes it, though onBackPressed still reports a cancel.
        if (PayType.ALI_H5.getPayWayId().equals(mPayParam.payWayId)) {
            AliH5Client aliH5Client = new AliH5Client();
            LogUtil.iT(TAG,"aliH5Client:"+aliH5Client);
            setCancelable(false);
            mWebView.setWebViewClient(aliH5Client);
        } else {
            LogUtil.iT(TAG,"CommonPayClient:");
            mWebView.setWebViewClient(new CommonPayClient());
        }

        mWebView.loadUrl(mUrl);


    }

    @Override
    public void onBackPressed() {
        // The super call closes the dialog only when it is cancelable, which is not the case in
        // Alipay H5 mode; onCancel below runs either way.
        super.onBackPressed();
        LogUtil.iT(TAG, "onBackPressed:");
        onCancel();
    }

    /**
     * 支付取消
     */
    private void onCancel() {
        if (null != mInvokeThirdPayCallback) {
            mInvokeThirdPayCallback.cancel();
        }
    }

    /**
     * 查询结果
     */
    private void onQuery() {
        if (null != mInvokeThirdPayCallback) {
            mInvokeThirdPayCallback.onQuery();
        }
    }

    /**
     * resume查询结果
     */
    private void queryOnResume() {
        if (null != mInvokeThirdPayCallback) {
            mInvokeThirdPayCallback.queryOnResume();
        }
    }

    /**
     * 弹窗关闭
     */
    private void dismissWithTryCatch() {
        try {
            // Skips dismiss once the owning activity is finishing; an IllegalArgumentException
            // from dismiss is logged and any other exception is ignored.
            if (mContext != null && !mContext.isFinishing()) {
                dismiss();
            }
        } catch (IllegalArgumentException e) {
            LogUtil.iT(TAG, "e:" + e.getMessage());
        } catch (Exception e) {
        }
    }

    private class AliH5Client extends WebViewClient {
        // 支付成功
        final private   String AliH5PaySuccess = "9000";
        // 中途取消
        final private   String AliH5PayCancel = "6001";
        //未支付成功
        final private   String AliH5PayFAIL = "4000";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.iT(TAG, "shouldOverrideUrlLoading url == " + url);
            // Only http and https URLs go to the interceptor; any other scheme also returns true
            // below, so the WebView neither loads it nor hands it elsewhere.
            if (url.startsWith(STR_HTTPS) || url.startsWith(STR_HTTP)) {
                // 判断是否走拦截逻辑,并获取拦截结果
                PayTask mPayTask = new PayTask(mContext);
                // payInterceptorWithUrl returns whether PayTask took over this URL; if it did, the
                // outcome arrives later through onPayResult.
                boolean isIntercepted = mPayTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // 支付结果返回，商户开始处理支付结果
                        LogUtil.iT(TAG, "H5PayResultModel result " + result.toString());
                        final String resultCode = result.getResultCode();
                        LogUtil.iT(TAG, "H5PayResultModel result " + resultCode);
                        LogUtil.iT(TAG, "H5PayResultModel result " + result.getReturnUrl());
                        final String returnUrl = result.getReturnUrl();
                        // A return URL, when present, is loaded into the same WebView; the call is
                        // posted with runOnUiThread because WebView methods must run on the UI
                        // thread.
                        if (!TextUtils.isEmpty(returnUrl)) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(returnUrl);
                                }
                            });
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 根据resultCode处理支付结果
                                switch (resultCode) {
                                    case AliH5PaySuccess:
                                        LogUtil.iT(TAG, "resultCode为9000时，证明已经支付成功,直接关闭弹窗，查询订单号:");
                                        onQuery();
                                        dismissWithTryCatch();
                                        break;
                                    case AliH5PayCancel:
                                        LogUtil.iT(TAG, "中途取消支付");
                                        onCancel();
                                        dismissWithTryCatch();
                                        break;
                                    case AliH5PayFAIL:
                                        LogUtil.iT(TAG, "支付失败");
                                        onCancel();
                                        dismissWithTryCatch();
                                        break;
                                    default:
                                        LogUtil.iT(TAG, "resultCode:" + resultCode);
                                        break;
                                }
                            }
                        });

                    }
                });
                LogUtil.iT(TAG, "isIntercepted:" + isIntercepted);
                if (!isIntercepted) {
                    //url非跳转链接直接在WebView中加载，例如回调页面
                    view.loadUrl(url);
                }
                // Returning true stops the WebView from loading the URL itself, since either
                // PayTask has taken it or it was just loaded explicitly above.
                return true;
            }
            return true;
        }
    }


    private class CommonPayClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //weixin:、alipays:schem拦截，原生方法
            LogUtil.iT(TAG, "CommonPayClient shouldOverrideUrlLoading url == " + url);
            // App-scheme URLs are handed to the system with ACTION_VIEW so the matching app opens,
            // instead of the WebView trying to load them.
            if (url.startsWith(STR_ALIPAYS) || url.startsWith(STR_ALIPAY) || url.startsWith(STR_WEI_XIN)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mContext.startActivity(intent);
                // Asks for a query on resume rather than an immediate one, since the result is
                // only known after the user returns from the external app; the dialog closes right
                // away.
                queryOnResume();
                dismissWithTryCatch();
                return true;
            }
            // Returning false lets the WebView load every other URL itself.
            return false;
        }
    }
}
