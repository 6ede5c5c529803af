/*
 * Both constructors end in the two-argument one, which installs a plain WebViewClient after
 * BaseWebView's setup, replacing any client the base class set there.
 */
package com.wf.sdk.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebViewClient;

import com.wf.sdk.base.views.BaseWebView;

/**
 * 账号页面的 WebView：页面里的跳转留在本 WebView 中打开，不交给浏览器
 */
public class AccountBaseWebView extends BaseWebView {

    public AccountBaseWebView(Context context) {
        this(context, null);
    }

    public AccountBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }
}
