/*
 * Both constructors go through the two-argument one, so instances created in code and instances
 * inflated from a layout get the same settings.
 */
package com.wf.sdk.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * sdk 页面用的 WebView：开启 js 与 DOM storage
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        // A null attrs means no XML attributes.
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
