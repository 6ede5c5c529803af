/*
 * Hosts the online-service web page. Its url is built from the init data plus the logged-in user,
 * and a JS object lets the page return to the service home or close the activity. Back presses are
 * used by the web view while it still has history.
 */
package com.wf.sdk.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.wf.sdk.account.activity.CustomerServiceActivity;
import com.wf.sdk.account.base.fragment.BaseServiceFragment;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.widget.AccountBaseWebView;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 在线客服网页（onlineServiceUrl），带上登录用户；页面通过 js 对象 webService 回到客服首页或关闭客服
 */
public class WebServiceFragment extends BaseServiceFragment {

    private static final String TAG = "WebServiceFragment";
    private AccountBaseWebView mWebOnlineService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResUtil.getLayoutId(getActivity(), "fragment_web_service"), container, false);
        mWebOnlineService = ResUtil.getViewByRootView(rootView, getActivity(), "web_online_service");
        // Registered before loadUrl, so the first page loaded already sees the webService object.
        mWebOnlineService.addJavascriptInterface(new WebServiceJs(), "webService");
        mWebOnlineService.loadUrl(getServiceUrl());
        return rootView;
    }

    /**
     * Shown only to a logged-in player (CustomerServiceActivity), so the page gets who asks.
     */
    private String getServiceUrl() {
        AccountParameter parameter = AccountManager.getInstance().getInitData();
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        String url = parameter.onlineServiceUrl;
        // The separator depends on the url: "/help" becomes "/help?userId=…", and "/help?a=1"
        // becomes "/help?a=1&userId=…". userId and token are URL-encoded; gameId and channelId are
        // appended as they are.
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? "&" : "?")
                .append("userId=").append(CommonUtils.toUrlEncoded(userInfo.userId))
                .append("&token=").append(CommonUtils.toUrlEncoded(userInfo.token))
                .append("&appId=").append(parameter.gameId)
                .append("&channelId=").append(parameter.channelId);
        return builder.toString();
    }

    /**
     * Back goes through the page's own history first.
     */
    @Override
    public boolean onBackPressed() {
        if (mWebOnlineService != null && mWebOnlineService.canGoBack()) {
            mWebOnlineService.goBack();
            return true;
        }
        // false means the page has no history left, so the back press is not used here.
        return false;
    }

    class WebServiceJs {

        @JavascriptInterface
        public void jumpToMain() {
            // JavascriptInterface methods run off the UI thread, so the switch is posted to it.
            // getActivity() is null once the fragment is detached, and then the call does nothing.
            final Activity activity = getActivity();
            LogUtil.iT(TAG, "jumpToMain:" + activity);
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((CustomerServiceActivity) activity).jumpToMain();
                    }
                });
            }
        }

        @JavascriptInterface
        public void pageClose() {
            // The host is closed only while the fragment is still attached to it.
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
