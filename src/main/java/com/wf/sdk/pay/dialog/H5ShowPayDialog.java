/*
 * Shows a pay page URL in a WebView dialog and reports the outcome through InvokeThirdPayCallback.
 * onCreate sets up the WebView and picks one of two WebViewClients by the PayParam's payWayId. On
 * the Alipay H5 route, each http(s) navigation goes to the Alipay PayTask interceptor, and its
 * result code becomes onQuery or cancel. On the other route, the dialog waits for an alipay or
 * weixin scheme link, opens it in an external app, and asks the caller to query when the screen
 * resumes. Every route that closes the dialog goes through dismissWithTryCatch, and a back press
 * reports a cancel.
 */
package com.wf.sdk.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

public class H5ShowPayDialog extends Dialog {
    private static final String TAG = "H5PayDialog";
    private PayParam mPayParam;
    private InvokeThirdPayCallback mInvokeThirdPayCallback;
    private WebView mWebView;
    private Activity mContext;
    private String mUrl;

    /**
     * Prefixes are matched with startsWith. The http ones send navigations to the Alipay
     * interceptor, and the alipays, alipay and weixin ones trigger an external app launch.
     */
    private final String STR_HTTP = "http";
    private final String STR_HTTPS = "https";
    private final String STR_WEI_XIN = "weixin://";
    private final String STR_ALIPAYS = "alipays:";
    private final String STR_ALIPAY = "alipay:";

    public H5ShowPayDialog(Activity context, String url, final PayParam param, InvokeThirdPayCallback callback) {
        super(context);
        this.mContext = context;
        this.mUrl = url;
        this.mPayParam = param;
        this.mInvokeThirdPayCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the WebView id are looked up by resource name through ResUtil rather than
        // through R constants.
        setContentView(ResUtil.getLayoutId(mContext, "dialog_show_pay"));
        setCanceledOnTouchOutside(false);
        mWebView = findViewById(ResUtil.getViewId(mContext, "wv_show_pay"));
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        // No cache, plus the history and cache clearing below, so every dialog starts the pay page
        // fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        mWebView.clearHistory();
        mWebView.clearCache(true);
        LogUtil.iT(TAG, "payBean:" + mPayParam);
        LogUtil.iT(TAG, "url:" + mUrl);
        LogUtil.iT(TAG, "payWayId:" + mPayParam.payWayId);
        // On the Alipay H5 route the dialog is made non-cancelable, so the base Dialog's back
        // handling and outside taps do not close it, and the result comes from the interceptor.
        if (PayType.ALI_H5.getPayWayId().equals(mPayParam.payWayId)) {
            WebViewClient aliH5Client = new AliH5Client();
            LogUtil.iT(TAG, "aliH5Client:" + aliH5Client);
            setCancelable(false);
            mWebView.setWebViewClient(aliH5Client);
        } else {
            LogUtil.iT(TAG, "CommonPayClient:");
            mWebView.setWebViewClient(new CommonPayClient());
        }
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.iT(TAG, "onBackPressed:");
        // Reports a cancel on every back press, after super has closed the dialog, which it only
        // does when the dialog is cancelable.
        onCancel();
    }

    private class AliH5Client extends WebViewClient {
        private final String AliH5PaySuccess = "9000";
        private final String AliH5PayCancel = "6001";
        private final String AliH5PayFAIL = "4000";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.iT(TAG, "shouldOverrideUrlLoading url == " + url);
            // Because this method always returns true, the WebView never loads a URL on its own
            // here. Non-intercepted http(s) URLs are loaded explicitly below, and any other scheme
            // is not loaded at all.
            if (url.startsWith(STR_HTTP) || url.startsWith(STR_HTTPS)) {
                PayTask task = new PayTask(mContext);
                // Returns whether the Alipay SDK took over this URL. If it did, the result arrives
                // later in onPayResult.
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(H5PayResultModel result) {
                        LogUtil.iT(TAG, "H5PayResultModel result " + result.toString());
                        final String resultCode = result.getResultCode();
                        LogUtil.iT(TAG, "H5PayResultModel result " + resultCode);
                        LogUtil.iT(TAG, "H5PayResultModel result " + result.getReturnUrl());
                        final String returnUrl = result.getReturnUrl();
                        // The return URL is loaded only when non-empty, and it is posted to the UI
                        // thread because WebView methods must run there.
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
                                // Success calls onQuery so the caller checks the order, while
                                // cancel and fail both report a cancel. Any other code is only
                                // logged and the dialog stays open.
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
                // When the SDK declines the URL, it is loaded as an ordinary page.
                if (!isIntercepted) {
                    //非支付宝链接
                    view.loadUrl(url);
                }
            }
            return true;
        }

    }

    private class CommonPayClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //微信或者支付宝拉客户端支付
            LogUtil.iT(TAG, "CommonPayClient shouldOverrideUrlLoading url == " + url);
            // Returning false lets the WebView load ordinary pages itself. Only the three app
            // schemes are taken over.
            if (!url.startsWith(STR_ALIPAYS) && !url.startsWith(STR_ALIPAY) && !url.startsWith(STR_WEI_XIN)) {
                return false;
            }
            // Hands the scheme link to whichever installed app handles it. Then the caller is told
            // to query on resume, and the dialog closes.
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            queryOnResume();
            dismissWithTryCatch();
            return true;
        }
    }

    /**
     * 取消支付
     */
    private void onCancel() {
        // With a null callback, this helper and the two below do nothing.
        if (mInvokeThirdPayCallback != null) {
            mInvokeThirdPayCallback.cancel();
        }
    }

    /**
     * 查询订单
     */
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

    /**
     * try catch dismiss
     */
    private void dismissWithTryCatch() {
        try {
            // Skips dismissal while the host activity is finishing. An IllegalArgumentException
            // from dismiss is logged, and any other exception is ignored.
            if (mContext != null && !mContext.isFinishing()) {
                dismiss();
            }
        } catch (IllegalArgumentException e) {
            LogUtil.iT(TAG, "e:" + e.getMessage());
        } catch (Exception e) {
        }
    }
}
