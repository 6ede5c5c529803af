/*
 * Shows the account deletion web page and reports back when it closes. open stores the caller's
 * callback in a static field and passes the user id and token as extras. onCreate builds the page
 * URL from these, the init data and the role info, configures the WebView and exposes a JavaScript
 * bridge named "logoff". The page calls deleteSuc once a deletion request is accepted and
 * logoffClose when it is done. The bridge remembers deleteSuc, so on close the account is logged
 * out before the callback hears that the page closed.
 */
package com.wf.sdk.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.callback.LogoffCallback;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.widget.AccountBaseWebView;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.DeviceUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 账号注销
 */
public class LogoffAccountActivity extends Activity {

    private static final String TAG = "LogoffAccountActivity";
    private static final String USER_ID = "userId";
    private static final String TOKEN = "token";
    /**
     * Static so the callback given to open() reaches the new activity instance. Each open()
     * replaces it, and a page that is finishing clears it at destroy.
     */
    private static LogoffCallback mLogoffCallback;
    private AccountBaseWebView mWebLogoffAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtil.getLayoutId(this, "activity_logoff_account"));

        mWebLogoffAccount = (AccountBaseWebView) findViewById(ResUtil.getViewId(this, "web_logoff_account"));
        String url = getLogoffUrl(getIntent());
        //不输出带用户凭证的参数
        LogUtil.iT(TAG, "logoffUrl:" + url.substring(0, url.indexOf('?')));
        WebSettings settings = mWebLogoffAccount.getSettings();
        //允许第三方cookie
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebLogoffAccount, true);
        //使用软件渲染层
        mWebLogoffAccount.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Skips the cache, so each visit loads the page fresh from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//采用不缓存的方式加载


        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);


        // Page scripts reach the bridge as window.logoff, and only its @JavascriptInterface
        // methods are callable.
        mWebLogoffAccount.addJavascriptInterface(new LogoffAccountAndroidToJs(), "logoff");
        mWebLogoffAccount.loadUrl(url);
    }

    /**
     * Without an intent, userId and token stay empty strings. The role parameters are appended
     * only when AccountManager holds a role with non-empty ids.
     */
    public String getLogoffUrl(Intent intent) {
        String userid = "";
        String token = "";
        if (intent != null) {
            userid = intent.getStringExtra(USER_ID);
            token = intent.getStringExtra(TOKEN);
        }
        String url = AccountManager.getInstance().getInitData().deleteAccountUrl;

        LogUtil.iT(TAG, "url:" + url);
        AccountParameter accountParameter = AccountManager.getInstance().getInitData();
        //RoleInfo
        RoleInfo roleInfo = AccountManager.getInstance().getRoleInfo();
        //语言
        String language = DeviceUtil.getLanCountry(this);

        // Example:
        // <deleteAccountUrl>?userId=..&token=..&appId=..&subAppId=..&channelId=..&region=cn&platformId=2&language=..,
        // optionally followed by &serverId=.. and &roleId=.. Every value is URL-encoded.
        StringBuilder stringBuilder = new StringBuilder(url);
        // USER_ID and TOKEN are both the intent extra keys and the query parameter names, so the
        // two stay identical.
        stringBuilder.append("?" + USER_ID + "=");
        stringBuilder.append(CommonUtils.toUrlEncoded(userid));
        stringBuilder.append("&" + TOKEN + "=");
        stringBuilder.append(CommonUtils.toUrlEncoded(token));
        {
            stringBuilder.append("&appId="+CommonUtils.toUrlEncoded(String.valueOf(accountParameter.gameId)));
            stringBuilder.append("&subAppId="+CommonUtils.toUrlEncoded(String.valueOf(accountParameter.childGameId)));
            stringBuilder.append("&channelId="+CommonUtils.toUrlEncoded(String.valueOf(accountParameter.channelId)));
            stringBuilder.append("&region="+CommonUtils.toUrlEncoded("cn"));
            stringBuilder.append("&platformId="+CommonUtils.toUrlEncoded("2"));
            stringBuilder.append("&language="+CommonUtils.toUrlEncoded(language));
        }
        // Example: a role with serverId "s1" and an empty roleId adds only "&serverId=s1".
        if (roleInfo != null) {
            String serverId = roleInfo.serverId;
            String roleId = roleInfo.roleId;
            if (!TextUtils.isEmpty(serverId)) {
                stringBuilder.append("&serverId=").append(CommonUtils.toUrlEncoded(serverId));
            }
            if (!TextUtils.isEmpty(roleId)) {
                stringBuilder.append("&roleId=").append(CommonUtils.toUrlEncoded(roleId));
            }
        }

        return stringBuilder.toString();
    }



    class LogoffAccountAndroidToJs{
        /**
         * Set true only by deleteSuc, then read and cleared by logoffClose. Both change it inside
         * runOnUiThread, so every access happens on the UI thread.
         */
        private boolean mLogoffStatus = false;
        /**
         * 申请注销账号成功 = 申请成功进入审核期
         */

        @JavascriptInterface
        public void deleteSuc() {
            LogUtil.iT(TAG, "申请注销账号成功 ,进入审核期deleteSuc");
             // Bridge methods are called on a WebView background thread, so dialog and flag work
             // is posted to the UI thread.
             runOnUiThread(new Runnable() {
                 @Override
                 public void run() {
                     AccountCenterDialog.dismissDialog();
                     setLogoffStatus(true);
                 }
             });
        }

        /**
         * 注销界面关闭 logoffClose
         */
        @JavascriptInterface
        public void logoffClose() {
            LogUtil.iT(TAG, "注销界面关闭 logoffClose");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //结束注销界面
                    finish();
                    // Logout follows only an accepted deletion request. The flag is cleared first,
                    // so a second close does not log out again.
                    if (getLogoffStatus()) {//发生注销行为
                        setLogoffStatus(false);
                        AccountManager.getInstance().logout();
                    }
                    // The callback runs whether or not deletion happened. The null check covers an
                    // open call given null and a callback already cleared by onDestroy.
                    if (mLogoffCallback != null) {
                        mLogoffCallback.logoffClose();
                    }
                }
            });
        }


        private boolean getLogoffStatus() {
            return mLogoffStatus;
        }

        private void setLogoffStatus(boolean logoffStatus) {
            mLogoffStatus = logoffStatus;
        }
    }

    /**
     * 打开注销页面，关闭时通过回调通知
     *
     * @param logoffCallback
     */
    public static void open(Activity activity, String userId, String token, LogoffCallback logoffCallback) {
        Intent intent = new Intent(activity, LogoffAccountActivity.class);
        // Stored before startActivity, so the new instance finds it when the page later closes.
        LogoffAccountActivity.mLogoffCallback = logoffCallback;
        intent.putExtra(USER_ID, userId);
        intent.putExtra(TOKEN, token);
        activity.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        LogUtil.iT(TAG, "onBackPressed");
        // Back first walks the WebView history; the activity closes only once the page cannot go
        // back.
        if (mWebLogoffAccount != null && mWebLogoffAccount.canGoBack()) {
            //网页可后退时先后退
            mWebLogoffAccount.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the activity is recreated, for example on a configuration change, isFinishing is
        // false and the callback stays for the new instance.
        if (isFinishing()) {
            mLogoffCallback = null;
        }
    }
}
