/*
 * Shows a web page in a WebView and lets the page pick files and close the screen. The static
 * show() stores the URL in a shared field and starts the activity. onCreate then configures the
 * WebView, keeps it invisible behind a loading dialog until the first page finishes, and exposes
 * pageClose() to scripts as "webService". For file picking, the chrome client stores the page's
 * callback and opens a chooser for any file type. onActivityResult answers that callback with the
 * picked URI or with null. Back navigates the WebView's own history before leaving the screen.
 */
package com.wf.sdk.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.wf.sdk.base.dialog.ProgressLoadingDialog;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.base.views.BaseWebView;

/**
 * Customer service web page with file upload support.
 */
public class WebServiceActivity extends AppCompatActivity {

    /**
     * Every instance shares mUrl: show() writes it, onCreate reads it once, and onDestroy resets
     * it to null once the screen is finishing (a recreated screen reads it again).
     */
    private static final String TAG = WebServiceActivity.class.getSimpleName();
    /**
     * Created lazily by showProgressLoadingDialog and reused for every page load; only onDestroy
     * dismisses it.
     */
    private ProgressLoadingDialog mLoadingDialog;
    private BaseWebView mWebCustomerService;
    private static String mUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "activity_web_service"));

        // The view is found by resource name through ResUtil, so the layout must hold a view named
        // web_customer_service of type BaseWebView, or the cast fails.
        mWebCustomerService = (BaseWebView) getView("web_customer_service");
        WebSettings settings = mWebCustomerService.getSettings();
        // 1. Use the viewport meta tag
        settings.setUseWideViewPort(true);
        // 2. Allow file access
        settings.setAllowFileAccess(true);
        // 3. Never use the cache
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 4. Zoom out the page to fit the screen
        settings.setLoadWithOverviewMode(true);
        // 5. Enable JavaScript
        settings.setJavaScriptEnabled(true);
        //Accept third-party cookies
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebCustomerService, true);
        mWebCustomerService.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Allow mixed content in compatibility mode
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        //File chooser handling
        mWebCustomerService.setWebChromeClient(mWebChromeClient);
        //Loading progress handling
        mWebCustomerService.setWebViewClient(mWebViewClient);
        //Show the progress dialog while the page loads
        showProgressLoadingDialog();
        // Clear the navigation history
        mWebCustomerService.clearHistory();
        /**
         * Keep the page hidden until it has finished loading
         */
        mWebCustomerService.setVisibility(View.INVISIBLE);
        // Passing true also deletes the disk cache, so together with LOAD_NO_CACHE each launch
        // fetches the page fresh.
        mWebCustomerService.clearCache(true);
        //Add local js implementation
        mWebCustomerService.addJavascriptInterface(new WebServiceActivityJs(), "webService");
        // Loads whatever show() last stored; the bridge is added before this call because an
        // interface added to a WebView only becomes visible to scripts on the next page load.
        mWebCustomerService.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; the null check covers a call after onDestroy has
        // cleared the field.
        if (mWebCustomerService != null && mWebCustomerService.canGoBack()) {
            mWebCustomerService.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Scripts reach this object as webService, so window.webService.pageClose() ends the screen;
     * WebView calls bridge methods on its own background thread, not the main thread.
     */
    class WebServiceActivityJs {
        @JavascriptInterface
        public void pageClose() {
            finish();
        }
    }

    /**
     * Creates the dialog on first use and later only re-shows it when hidden, so the calls from
     * onCreate and from onPageStarted never stack two dialogs.
     */
    private void showProgressLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressLoadingDialog(WebServiceActivity.this);
            mLoadingDialog.show();
        } else if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * hide() keeps the dialog object, so the next page start can show it again; onDestroy
     * dismisses it.
     */
    private void hideProgressLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.hide();
        }
    }

    /**
     * @param activity Activity
     * @param url URL
     */
    public static void show(Activity activity, String url) {
        // Because the field is static, the next onCreate reads the URL stored here; if show() runs
        // twice before the first screen is created, both screens load the second URL.
        mUrl = url;
        activity.startActivity(new Intent(activity, WebServiceActivity.class));
    }


    /**
     * The loading dialog is dismissed, the history cleared and the WebView destroyed. When the
     * screen is finishing the shared URL is also reset, so each launch needs a new show() call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (mWebCustomerService != null) {
            mWebCustomerService.clearHistory();
            mWebCustomerService.destroy();
            // Clearing the field lets onBackPressed's null check hold after the WebView is
            // destroyed.
            mWebCustomerService = null;
        }
        if (isFinishing()) {
            mUrl = null;
        }
    }

    /**
     * Each navigation start re-shows the dialog, and each finish hides it; the first finish also
     * reveals the WebView that onCreate made invisible.
     */
    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showProgressLoadingDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.iT(TAG, "onPageFinished:" + view + ",url:" + url);
            hideProgressLoadingDialog();
            view.setVisibility(View.VISIBLE);
        }

    };

    /**
     * mValueCallback is stored by the openFileChooser overloads and mFilePathCallback by
     * onShowFileChooser; each is held until onActivityResult or clearUploadMessage answers it and
     * sets it to null.
     */
    private ValueCallback<Uri> mValueCallback;
    private ValueCallback<Uri[]> mFilePathCallback;

    WebChromeClient mWebChromeClient = new WebChromeClient() {

        // These three overloads carry no @Override; each stores the single-Uri callback and opens
        // the same any-type chooser, using acceptType and capture only in the log.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            mValueCallback = valueCallback;
            LogUtil.iT(TAG, "openFileChooser,valueCallback:" + valueCallback);
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            mValueCallback = valueCallback;
            LogUtil.iT(TAG, "openFileChooser,valueCallback:" + valueCallback + ",acceptType:" + acceptType);
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            mValueCallback = valueCallback;
            LogUtil.iT(TAG, "openFileChooser,valueCallback:" + valueCallback + ",acceptType:" + acceptType + ",capture:" + capture);
            openImageChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            mFilePathCallback = filePathCallback;
            LogUtil.iT(TAG, "onShowFileChooser,fileChooserParams:" + fileChooserParams + ",filePathCallback:" + filePathCallback);
            Intent intent = fileChooserParams.createIntent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
            // Returning true tells the WebView this callback will be answered, which
            // onActivityResult does with the result or with null.
            return true;
        }

    };

    private void openImageChooserActivity() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Both chooser paths use this request code, so onActivityResult cannot tell which path started
     * the chooser.
     */
    public static int FILE_CHOOSER_RESULT_CODE = 10000;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.iT(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode + ",data:" + data);
        // result is only a gate: if the user cancels, resultCode is not RESULT_OK, result is null,
        // and the else branch hands null to the waiting callbacks so the page is not left waiting.
        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
        if (requestCode == FILE_CHOOSER_RESULT_CODE && result != null && mFilePathCallback != null) {
            // The value delivered comes from parseResult on the whole result, not from result
            // itself.
            mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mFilePathCallback = null;
        } else {
            clearUploadMessage();
        }
    }

    /**
     * Answers each pending callback with null and drops it; this also runs for any other request
     * code.
     */
    private void clearUploadMessage() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if (mValueCallback != null) {
            mValueCallback.onReceiveValue(null);
            mValueCallback = null;
        }
    }


    /**
     * Looks up views by resource name at runtime through ResUtil instead of by compiled ids.
     */
    public View getView(String id) {
        return findViewById(ResUtil.getViewId(this, id));
    }

    public int getViewId(String id) {
        return ResUtil.getViewId(this, id);
    }


}
