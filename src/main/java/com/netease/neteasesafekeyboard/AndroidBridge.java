/*
 * Connects a keyboard to a WebView page. It holds an Activity, a WebView and an enabled flag, and
 * each of its three methods passes this, its arguments and two constant numbers to rL. callJava
 * carries @JavascriptInterface, so a page can call it once the object is added to the WebView as a
 * JavaScript interface.
 */
package com.netease.neteasesafekeyboard;

import android.app.Activity;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import static com.netease.nis.sdkwrapper.Utils.rL;

public class AndroidBridge {
    private final Handler handler = new Handler();
    private Activity activity;
    private WebView webView;
    private Boolean enabled = true;

    public AndroidBridge(Activity activity, WebView webView){
        this.activity = activity;
        this.webView = webView;
        enabled = true;
    }

    public AndroidBridge(Activity activity, WebView webView, Boolean enableJs){
        this.activity = activity;
        this.webView = webView;
        enabled = enableJs;
    }
    @JavascriptInterface
    public void callJava(String msg) {
        rL(new Object[]{this, msg, 24, 1586340580309L});
    }
    /**
     * 添加JS方法
     */
    public void addInfoToJs(String tagName, String value) {
        rL(new Object[]{this, tagName, value, 23, 1586340580308L});
    }

    public void delInfoToJs(String tagName) {
        rL(new Object[]{this, tagName, 25, 1586340580310L});
    }
}
