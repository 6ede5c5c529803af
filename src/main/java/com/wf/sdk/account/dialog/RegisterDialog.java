/*
 * Registers a new account from a username, a password and a slider check shown in a WebView, then
 * logs the new account straight in. initView builds the terms row and loads the slider page from a
 * URL made from the init data. The page calls getSlideData through the messageHandlers bridge with
 * a JSON result, which reaches registerAccount on the UI thread. After the local checks pass,
 * RegisterPresenter.register runs. registerSuccess saves the credentials and starts a password
 * login, and loginSuccess hands the user to LoginFlowManager. A login failure, or the back button,
 * replaces this dialog with PasswordLoginDialog. A secure-keyboard popup for the password field is
 * created whenever the window gains focus and dismissed when it loses focus or the dialog stops.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.RegisterPresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.account.utils.CheckBoxUtils;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.utils.SoftKeyboardUtils;
import com.wf.sdk.account.utils.TermsUtil;
import com.wf.sdk.account.view.IRegisterView;
import com.wf.sdk.base.constants.TermPoint;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.DeviceUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterDialog extends BaseAccountLoginDialog<RegisterPresenter> implements IRegisterView, View.OnClickListener {

    private static final String TAG = RegisterDialog.class.getSimpleName();
    private EditText mEtRegisterUsername;
    private EditText mEtRegisterPassword;
    private WebView mWvRegisterVerify;
    private TextView mTvRegisterTerms;
    private ImageView mIvRegisterCheck;
    private LinearLayout mLlRegisterCheck;
    private LinearLayout mLlRegisterWeb;
    private LinearLayout mLlRegisterError;
    private ImageView mIvRegisterRefresh;
    private ImageView mIvRegisterBack;
    /**
     * Recreated on each window-focus gain and dismissed on focus loss and in onStop.
     */
    private PopwinSoftkeyboard mRegisterPasswordSoftKeyboard;

    /**
     * Keys read from the slider page's JSON callback; SCENE, APP_KEY and TIMESTAMP also name the
     * query parameters of the slider URL.
     */
    private final String SESSION_ID = "sessionId";
    private final String SIG = "sig";
    private final String TOKEN = "token";
    private final String SCENE = "scene";
    private final String APP_KEY = "appkey";
    private final String TIMESTAMP = "t";

    public RegisterDialog(Activity context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_account_register";
    }

    @Override
    protected void initView() {
        mIvRegisterBack = getView("iv_register_back");
        mEtRegisterUsername = getView("et_register_username");
        mEtRegisterPassword = getView("et_register_password");
        mWvRegisterVerify = getView("wv_register_verify");
        mIvRegisterCheck = getView("iv_register_check");
        mIvRegisterRefresh = getView("iv_register_refresh");
        mLlRegisterCheck = getView("ll_register_check");
        mLlRegisterWeb = getView("ll_register_web");
        mLlRegisterError = getView("ll_register_error");
        mTvRegisterTerms = getView("tv_register_terms");
        mIvRegisterBack.setOnClickListener(this);
        mLlRegisterCheck.setOnClickListener(this);
        mIvRegisterRefresh.setOnClickListener(this);
        initTerms();
        initVerify();
        showWebView(DeviceUtil.isNetWorkAvailable(mContext));
    }

    private void showWebView(boolean isNetWorkAvailable) {
        // The error panel and the web panel are mutually exclusive: exactly one is visible, chosen
        // by network availability.
        mLlRegisterError.setVisibility(isNetWorkAvailable ? View.GONE : View.VISIBLE);
        mLlRegisterWeb.setVisibility(isNetWorkAvailable ? View.VISIBLE : View.GONE);

    }

    @Override
    public void show() {
        super.show();
        AccountEventManager.getInstance().submitEvent(246);
        // The focus listeners are attached in show(), not initView, so they are set again each
        // time the dialog is shown.
        hideNormalKeyboard();
    }

    /**
     * 安全键盘的输入框 隐藏普通键盘
     */
    private void hideNormalKeyboard() {
        mEtRegisterUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.iT(TAG, "账号输入框 hasFocus:" + hasFocus);
                // Runs when the username field loses focus and a secure keyboard is in use, so the
                // system keyboard does not stay up over the secure one.
                if (!hasFocus && SoftKeyboardUtils.needSecureKeyboard()) {
                    LogUtil.iT(TAG, "开启了安全键盘，隐藏普通键盘:");
                    AccountUtil.hideInputMethod(mContext, v);
                }

                // The server existence check runs only for a username that passes local
                // validation; its answer comes back in checkAccountResult.
                if (!hasFocus && CheckUtil.checkRegisterUsername(mContext, getAccount())) {
                    presenter.checkAccountExist(mContext, getAccount());
                }

            }
        });

        mEtRegisterPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.iT(TAG, "密码输入框 hasFocus:" + hasFocus);
                if (!hasFocus) {
                    // The return value is ignored here; registerAccount validates the password
                    // again through checkRegister before anything is sent.
                    CheckUtil.checkRegisterPassword(mContext, getPassword());
                }
            }
        });
    }

    private void initTerms() {
        TermsUtil.initTerms(mContext, mTvRegisterTerms, TermPoint.REGISTER);
        mIvRegisterCheck.setImageResource(CheckBoxUtils.initCheckBoxImageResource(mContext));
    }

    private void initVerify() {
        WebSettings settings = mWvRegisterVerify.getSettings();
        // Third-party cookies are accepted for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWvRegisterVerify, true);
        mWvRegisterVerify.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBuiltInZoomControls(true);
        // Caching is off, and the URL also carries a timestamp, so every load fetches a fresh
        // slider page.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWvRegisterVerify.clearHistory();
        // Exposes AndroidJsObject to page script under the name messageHandlers; the page reports
        // a finished slide through getSlideData.
        mWvRegisterVerify.addJavascriptInterface(new AndroidJsObject(), "messageHandlers");
        LogUtil.iT(TAG, "initVerify:");
        String registerSliderUrl = getRegisterSliderUrl();
        LogUtil.iT(TAG, "registerSliderUrl:" + registerSliderUrl);
        // An empty URL means missing init data or a missing field. Only a toast is shown, and the
        // return skips loading and the WebViewClient below.
        if (TextUtils.isEmpty(registerSliderUrl)) {
            CommonUtils.centerToast(mContext, ResUtil.getStringValue(mContext, "account_register_tips"));
            return;
        }
        mWvRegisterVerify.loadUrl(registerSliderUrl);
        // Loading a javascript: URL right after the page asks the page to force a reload of
        // itself.
        mWvRegisterVerify.loadUrl("javascript:window.location.reload(true)");

        // Any load error reported to this client switches the dialog to the error panel with its
        // refresh button.
        mWvRegisterVerify.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.iT(TAG, "onReceivedError failingUrl:" + failingUrl);
                showWebView(false);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.iT(TAG, "hasFocus:" + hasFocus);
        softKeyboard(hasFocus);
    }

    private void softKeyboard(boolean hasFocus) {
        if (hasFocus) {
            // A new keyboard instance is created on every focus gain and replaces the previous
            // reference.
            mRegisterPasswordSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtRegisterPassword);
        } else {
            dismissSoftKeyboard();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissSoftKeyboard();
    }

    private void dismissSoftKeyboard() {
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mRegisterPasswordSoftKeyboard);
    }

    /**
     * 登录注册
     *
     * @param token     滑块验证 token
     * @param sessionId 会话id
     * @param sig       签名
     * @param scene     场景
     */
    private void registerAccount(String token, String sessionId, String sig, String scene) {

        String userAccount = getAccount();
        String password = getPassword();
        LogUtil.iT(TAG, "userAccount:" + userAccount);

        // The terms checkbox is checked first, and because of && the username and password checks
        // run only when it is ticked.
        if (CheckUtil.checkBox(mContext, CheckBoxUtils.isChecked(mContext))
                && CheckUtil.checkRegister(mContext, userAccount, password)) {

            AccountEventManager.getInstance().submitEvent(110);

            presenter.register(mContext, userAccount, password, sessionId, sig, token, scene);
        }
        // The slider reloads whether or not the request was sent, so every new attempt needs a
        // fresh slide.
        reload();
    }

    private void reload() {
        // Without network the error panel is shown instead of reloading.
        if (DeviceUtil.isNetWorkAvailable(mContext)) {
            mWvRegisterVerify.reload();
        } else {
            showWebView(false);
        }
    }

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void registerSuccess(UserInfo userInfo) {
        AccountEventManager.getInstance().submitEvent(112, userInfo);
        // The typed credentials are saved before logging in, and the login call reads the same
        // trimmed field values.
        AccountDao.getInstance().setAccount(mContext, getAccount());
        AccountDao.getInstance().setPassword(mContext, getPassword());
        AccountDao.getInstance().saveAccount(mContext, getAccount(), getPassword());

        presenter.passwordLogin(mContext, getAccount(), getPassword());
        // Called right after the login request is issued, without waiting for its result.
        AccountManager.getInstance().onRegister(userInfo.userId);
    }

    @Override
    public void registerFail(String code, String msg) {
        AccountEventManager.getInstance().submitEvent(114, code, msg);
        showToast(code, msg);
    }

    @Override
    public void loginSuccess(UserInfo userInfo) {
        LogUtil.iT(TAG, "登录成功:" + userInfo);
        AccountAntiManager.getInstance().setLoginType(LoginType.ACCOUNT);
        AccountEventManager.getInstance().submitEvent(212, userInfo);
        // The account name comes from the server's UserInfo here, while the password is still read
        // from the field.
        AccountDao.getInstance().setAccount(mContext, userInfo.account);
        AccountDao.getInstance().setPassword(mContext, getPassword());
        AccountDao.getInstance().saveAccount(mContext, userInfo.account, getPassword());

        LoginFlowManager.getInstance().handleLoginResult(mContext, userInfo);

        dismiss();
    }

    @Override
    public void loginFail(String code, String msg) {
        showToast(code, msg);
        LogUtil.iT(TAG, "登录失败:" + msg);
        AccountEventManager.getInstance().submitEvent(214, code, msg);
        // After a failed login the user is sent to the password login dialog rather than kept on
        // registration.
        backPasswordLogin();
    }

    @Override
    public void checkAccountResult(boolean isExist) {
        if (isExist) {
            showToast(ResUtil.getStringValue(mContext, "account_register_fail_account_exist"));
            // An existing name is cleared so it cannot be submitted.
            mEtRegisterUsername.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == getViewId("iv_register_back")) {

            backPasswordLogin();

        } else if (id == getViewId("ll_register_check")) {

            CheckBoxUtils.onChange(mContext, mIvRegisterCheck);

        } else if (id == getViewId("iv_register_refresh")) {

            refreshWebView();

        }
    }

    private void backPasswordLogin() {
        dismiss();
        new PasswordLoginDialog(mContext).show();
    }

    private void refreshWebView() {
        // The animation resource is looked up by name at runtime.
        Animation loadAnimation = AnimationUtils.loadAnimation(mContext, ResUtil.getAnimId(mContext, "reload_web_anim"));
        //显示动画
        loadAnimation.setInterpolator(new LinearInterpolator());
        mIvRegisterRefresh.startAnimation(loadAnimation);
        //重新加载页面
        reload();
        //设置动画的监听事件
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showWebView(DeviceUtil.isNetWorkAvailable(mContext));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private String getPassword() {
        // Values are trimmed, so leading and trailing spaces are never sent, saved or validated.
        return mEtRegisterPassword.getText().toString().trim();
    }

    private String getAccount() {
        return mEtRegisterUsername.getText().toString().trim();
    }

    /**
     * Builds sliderUrl?scene=..&appkey=..&t=now, with scene and appKey URL-encoded. For example,
     * "base/slide" with scene "s" and key "k" gives "base/slide?scene=s&appkey=k&t=" plus the
     * current millis. Returns "" when init data is null or any of the three values is empty.
     */
    private String getRegisterSliderUrl() {
        AccountParameter accountParameter = AccountManager.getInstance().getInitData();
        if (accountParameter != null) {

            String sliderUrl = accountParameter.registerSliderUrl;
            String scene = accountParameter.aliYunScene;
            String appKey = accountParameter.aliYunAppKey;

            if (!TextUtils.isEmpty(sliderUrl) && !TextUtils.isEmpty(scene) && !TextUtils.isEmpty(appKey)) {
                return new StringBuilder(sliderUrl)
                        .append("?")
                        .append(SCENE)
                        .append("=")
                        .append(CommonUtils.toUrlEncoded(scene))
                        .append("&")
                        .append(APP_KEY)
                        .append("=")
                        .append(CommonUtils.toUrlEncoded(appKey))
                        .append("&")
                        .append(TIMESTAMP)
                        .append("=")
                        .append(System.currentTimeMillis())
                        .toString();
            }
        }

        return "";
    }

    class AndroidJsObject {

        @JavascriptInterface
        public void getSlideData(final String callData) {
            LogUtil.iT(TAG, "callData:" + callData);
            // The work is posted to the UI thread because registerAccount reads EditTexts and
            // reloads the WebView.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Missing keys become "" through optString, and malformed JSON is only
                        // printed, so no registration is attempted.
                        JSONObject object = new JSONObject(callData);
                        String token = object.optString(TOKEN);
                        String sessionId = object.optString(SESSION_ID);
                        String sig = object.optString(SIG);
                        String scene = object.optString(SCENE);
                        registerAccount(token, sessionId, sig, scene);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

}
