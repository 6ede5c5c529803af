/*
 * Shows a web page in a WebView for verification and passes the page's answer back to Lua.
 * onCreate reads the URL and app id from the launching Intent extras, configures the WebView and
 * registers a JsBridge object that the page reaches as "JsBridge". When the page calls getData,
 * the activity brings GameActivity forward and invokes the Lua callback stored under
 * SDKExit.LuaRefKey.VERIFYCOMPLETE with the page's string; setAppID gives the page the app id.
 */
package com.torvoto.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.naef.jnlua.LuaState;
import com.torvoto.Constants;
import com.torvoto.CoronaApplication;
import com.torvoto.activity.GameActivity;
import com.torvoto.util.ICallBackFunc;
import com.torvoto.util.LuaHelper;

public class VerifyCodeActivity extends Activity {

    /**
     * Extra keys a launching Intent must use for the page URL and the app id.
     */
    public static String KEY_URL = "pyUrl";
    public static String KEY_APPID = "appid";
    private String mUrl;
    private String appID;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Resources res = getResources();
        // The layout and the webview id are looked up by name at runtime, so both resources must
        // exist in the app package or the lookups fail.
        this.setContentView(res.getIdentifier("verify_layout", "layout", this.getPackageName()));

        mUrl = getIntent().getStringExtra(KEY_URL);
        appID = getIntent().getStringExtra(KEY_APPID);

        // With no URL the WebView is never set up, and the return keeps the setup below from
        // running on a null URL.
        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }

        webview = (WebView) findViewById(res.getIdentifier("webview", "id", this.getPackageName()));
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled, so such a page stays blank.
                handler.cancel();
            }
        });
        webview.setWebChromeClient(new WebChromeClient());
        // 0 is a fully transparent colour, letting the layout behind the page show through.
        webview.setBackgroundColor(0);
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webview.addJavascriptInterface(new JsBridge(), "JsBridge");
        webview.loadUrl(mUrl);

    }

    // 不关闭当前页面，而是回到游戏界面
    @Override
    public void finish() {
        
    	Intent i =	new Intent(this, GameActivity.class);
    	startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(Constants.TAG, "verify onDestroy");
    }

    public class JsBridge {

        final VerifyCodeActivity activity = VerifyCodeActivity.this;

        @JavascriptInterface
        public void getData(final String value) {
            Log.e(Constants.TAG, "webview-getData: " + value);
            activity.finish();

            // The bridge runs on the WebView's own thread, so Lua is called on the Corona thread.
            LuaHelper.runOnCorona(new ICallBackFunc() {
                @Override
                public void invoke() {
                    LuaState L = CoronaApplication.getLuaState();

                    // Pushes the function that VerifyCode.invoke stored; the pushed value is
                    // consumed either by call or by pop, so the Lua stack stays balanced on both
                    // paths.
                    L.rawGet(LuaState.REGISTRYINDEX, SDKExit.LuaRefKey.VERIFYCOMPLETE);

                    if (L.isFunction(-1)) {

                        Log.i(Constants.TAG,"has verify function");

                        L.pushString(value);
                        L.call(1, 0);
                    } else {
                        L.pop(1);
                        Log.i(Constants.TAG,"no verify function");
                    }
                }
            });

        }

        @JavascriptInterface
        public String setAppID() {
            return activity.appID;
        }
    }

}
