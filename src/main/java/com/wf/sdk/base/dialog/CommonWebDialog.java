/*
 * Full-screen dialog that loads one URL in a web view. Its content is built in onCreate, which
 * runs on the first show, so no page loads before then. The web client shows the progress bar when
 * a page starts loading and hides it when the page finishes. It also stops the reload icon's spin,
 * which onClick started. The chrome client feeds the progress value to the bar.
 */
package com.wf.sdk.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.base.views.BaseWebView;

/**
 * 全屏网页弹框：关闭、重新加载、加载进度
 */
public class CommonWebDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private final String mUrl;
    private BaseWebView mWebView;
    private ImageView mIvReload;
    private ProgressBar mPbLoad;

    public CommonWebDialog(Context context, String url) {
        // The style, layout, view ids and animation are all found by name through ResUtil.
        super(context, ResUtil.getStyleId(context, "base_sdk_dialog_style"));
        mContext = context;
        mUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(mContext, "dialog_common_web"));
        // Sets the window to match the parent in both directions, making the dialog full screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mWebView = (BaseWebView) findViewById(ResUtil.getViewId(mContext, "wv_common"));
        mIvReload = (ImageView) findViewById(ResUtil.getViewId(mContext, "iv_reload_web"));
        mPbLoad = (ProgressBar) findViewById(ResUtil.getViewId(mContext, "pb_load"));
        findViewById(ResUtil.getViewId(mContext, "iv_common_close")).setOnClickListener(this);
        mIvReload.setOnClickListener(this);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPbLoad.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mPbLoad.setVisibility(View.GONE);
                mIvReload.clearAnimation();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, so the bar shows load progress in percent.
                mPbLoad.setProgress(newProgress);
            }
        });
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {
        // The close button is matched by its looked-up id, the reload button by its reference;
        // both do the same job.
        if (v.getId() == ResUtil.getViewId(mContext, "iv_common_close")) {
            dismiss();
        } else if (v == mIvReload) {
            mIvReload.startAnimation(AnimationUtils.loadAnimation(mContext, ResUtil.getAnimId(mContext, "reload_web_anim")));
            // The spin starts first and keeps going until onPageFinished clears it.
            mWebView.reload();
        }
    }
}
