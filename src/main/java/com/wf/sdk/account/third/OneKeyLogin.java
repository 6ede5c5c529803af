/*
 * Drives phone-number one-key login through the gateway auth PhoneNumberAuthHelper. With no
 * aliFastLoginKey, init reports account init success at once; otherwise sdkInit registers the
 * token and UI-click listeners and starts an environment check whose result sets showPage and also
 * reports init success. login builds the auth page and requests a token, and a token result goes
 * to the account server through AccountNetApi, whose reply returns to onSuccess or onFailed.
 * callbackFromArea records which stage (init, login request or login-button click) is active, and
 * that stage decides how a token failure is reported. Fallback paths close the page and call
 * clickOtherLogin on the stored OneKeyLoginCallback.
 */
package com.wf.sdk.account.third;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.OneKeyLoginCallback;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.OneKeyLoginRequestData;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录
 */
public class OneKeyLogin implements ITaskListener<UserInfo> {
    private static final String TAG = "OneKeyLogin";

    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private Activity mContext;
    /**
     * Values for callbackFromArea: INIT while the environment check runs, LOGIN once login
     * requests a token, and CLICK_LOGIN_BTN after the user presses login with the terms box
     * checked.
     */
    private final int INIT = 0;
    private final int LOGIN = 1;
    private final int CLICK_LOGIN_BTN = 2;
    private Boolean showPage = false;  //环境检测是否通过，可展示授权页
    private OneKeyLoginCallback mCallback;
    private OneKeyLoginDialogConfig mUiConfig;
    private int callbackFromArea;  //回调来源区域

    private static OneKeyLogin sInstance;

    private OneKeyLogin() {

    }

    /**
     * Creates the shared instance on first call, so all callers share mContext, mCallback and the
     * helper state.
     */
    public static OneKeyLogin getInstance() {
        if (sInstance == null) {
            sInstance = new OneKeyLogin();
        }
        return sInstance;
    }

    /**
     * mContext is stored first because sdkInit and every later step use it. With an empty key the
     * helper is never created, so login falls straight through to otherLogin.
     */
    public void init(Activity context, AccountParameter params) {
        this.mContext = context;
        if (!TextUtils.isEmpty(params.aliFastLoginKey)) {
            sdkInit(params.aliFastLoginKey);
        } else {
            AccountManager.getInstance().initSuccess();
        }
    }

    /**
     * SDK 初始化
     *
     * @param secretInfo 密钥
     */
    public void sdkInit(String secretInfo) {
        LogUtil.iT(TAG, "初始化SDK");
        //点击的回调来源
        setCallbackFromArea(INIT);
        // A null helper means one-key login is unavailable: showPage stays false, but init still
        // reports success so the account flow can go on.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, mTokenResultListener);
        if (mPhoneNumberAuthHelper == null) {
            setShowPage(false);
            AccountManager.getInstance().initSuccess();
            return;
        }

        // 打印日志
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo);
        // Acts only after login has built mUiConfig. Code 700002 carries JSON whose isChecked flag
        // chooses between a terms toast and marking the click as CLICK_LOGIN_BTN. Code 700001
        // records event 1131 and leaves for another login method.
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                LogUtil.iT(TAG, "OnUIControlClick:code=" + code + ", s1=" + jsonObj);
                if (mUiConfig != null) {
                    if ("700002".equals(code)) {
                        checkToast(jsonObj);
                    } else if ("700001".equals(code)) {
                        AccountEventManager.getInstance().submitEvent(1131);
                        hideLoadingDialog();
                        otherLogin();
                    }
                }
            }
        });
        //检测一键登录环境
        AccountEventManager.getInstance().submitEvent(550);
        // The result arrives at mTokenResultListener: code 600024 on success, otherwise
        // onTokenFailed, which in the INIT stage still reports init success.
        mPhoneNumberAuthHelper.checkEnvAvailable(2);
    }

    private TokenResultListener mTokenResultListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String ret) {
            hideLoadingDialog();
            try {
                TokenRet tokenRet = TokenRet.fromJson(ret);
                String code = tokenRet.getCode();
                LogUtil.iT(TAG, "onTokenSuccess code：" + code);
                // The three codes are tested independently; any other success code is only logged.
                if ("600024".equals(code)) {
                    //检测成功
                    //初始化成功
                    AccountManager.getInstance().initSuccess();
                    setShowPage(true);
                    AccountEventManager.getInstance().submitEvent(551);
                }
                if ("600001".equals(code)) {
                    //唤起授权成功
                    LogUtil.iT(TAG, "唤起授权页成功：" + ret);
                    AccountEventManager.getInstance().submitEvent(600);
                }
                if ("600000".equals(code)) {
                    //获取 token 成功
                    getTokenSuccess(tokenRet);
                }
            } catch (Exception e) {
                // A payload that cannot be parsed, or any exception while handling it, abandons
                // one-key login and switches to the other login path.
                otherLogin();
                e.printStackTrace();
            }
        }

        @Override
        public void onTokenFailed(String ret) {
            LogUtil.iT(TAG, "onTokenFailed s：" + ret);
            hideLoadingDialog();
            try {
                TokenRet tokenRet = TokenRet.fromJson(ret);
                getTokenFailed(tokenRet);
            } catch (Exception e) {
                otherLogin();
                e.printStackTrace();
            }
            // Detaches the listener after every failure; login attaches it again before the next
            // auth page is shown.
            if (mPhoneNumberAuthHelper != null) {
                mPhoneNumberAuthHelper.setAuthListener(null);
            }
        }
    };

    /**
     * token 获取失败或者不支持一键登录
     */
    private void getTokenFailed(TokenRet tokenRet) {
        // A failed environment check still lets account init finish, only without one-key login,
        // because showPage stays false.
        if (getCallbackFromArea() == INIT) {
            AccountManager.getInstance().initSuccess();
        }
        String resultCode = tokenRet.getCode();
        LogUtil.iT(TAG, "code:" + resultCode + ",msg:" + tokenRet.getMsg() + ",carrierFailedResult:" + tokenRet.getCarrierFailedResultData());
        // unClickEventCode drops the UI-click codes 700000 through 700004. For any other code the
        // stage picks the reaction: a toast for a button click, onFailedShow for LOGIN, and events
        // 552, 554 or 555 for INIT, CLICK_LOGIN_BTN or LOGIN.
        if (unClickEventCode(resultCode) && getCallbackFromArea() == CLICK_LOGIN_BTN) {
            //重新点击登录
            CommonUtils.centerToast(mContext, AccountUtil.formatTips(resultCode, tokenRet.getMsg()));
        }
        if (unClickEventCode(resultCode) && getCallbackFromArea() == LOGIN) {
            //从其他区域进入登录流程，交给回调处理
            onFailedShow(resultCode, tokenRet.getMsg());
        }

        if (unClickEventCode(resultCode)) {
            if (getCallbackFromArea() == INIT) {
                AccountEventManager.getInstance().submitEvent(552, resultCode, tokenRet.getMsg());
            }
            if (getCallbackFromArea() == CLICK_LOGIN_BTN) {
                AccountEventManager.getInstance().submitEvent(554, resultCode, tokenRet.getMsg());
            }
            if (getCallbackFromArea() == LOGIN) {
                AccountEventManager.getInstance().submitEvent(555, resultCode, tokenRet.getMsg());
            }
        }

        // 700000 is excluded above, but it is the one click code that reports a login failure to
        // AccountManager.
        if ("700000".equals(resultCode)) {
            AccountManager.getInstance().loginFail(resultCode, tokenRet.getMsg());
        }

    }

    /**
     * False only for the five listed codes: for example, 700003 gives false and 600011 gives true.
     */
    private boolean unClickEventCode(String resultCode) {
        return !"700001".equals(resultCode) &&
                !"700002".equals(resultCode) &&
                !"700003".equals(resultCode) &&
                !"700004".equals(resultCode) &&
                !"700000".equals(resultCode);
    }

    private void getTokenSuccess(TokenRet tokenRet) {
        final String token = tokenRet.getToken();
        final String requestId = tokenRet.getRequestId();
        LogUtil.iT(TAG, "获取token成功");
        AccountEventManager.getInstance().submitEvent(620);
        //请求自身服务器获取登录信息
        oneKeyLogin(token, requestId);
    }

    /**
     * 退出授权页面
     */
    private void quitPage() {
        // Clears the token listener before closing the page, so results that come after the close
        // are not handled until login attaches it again.
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.setAuthListener(null);
            mPhoneNumberAuthHelper.quitLoginPage();
        }
    }

    private void checkToast(String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);
            if (mPhoneNumberAuthHelper != null) {
                final String carrier = mPhoneNumberAuthHelper.getCurrentCarrierName();
                LogUtil.iT(TAG, "currentCarrierName:" + carrier);
                // optBoolean returns false for a missing key, so an absent isChecked counts as
                // unchecked and shows the terms toast.
                if (!object.optBoolean("isChecked")) {
                    CommonUtils.centerToast(mContext, ResUtil.getStringValue(mContext, "account_check_terms"));
                } else {
                    //勾选了服务协议，事件打点
                    setCallbackFromArea(CLICK_LOGIN_BTN);
                    AccountEventManager.getInstance().submitEvent(601);
                }
            }
        } catch (JSONException e) {
            // Malformed click JSON is only logged; neither the toast nor the click event is
            // produced.
            e.printStackTrace();
        }
    }

    /**
     * 询问登录方式
     */
    public void login(boolean hideBack, OneKeyLoginCallback loginCallback) {
        // The callback is stored before the helper check so otherLogin can notify it even when the
        // SDK was never initialized.
        this.mCallback = loginCallback;
        if (mPhoneNumberAuthHelper == null) {
            otherLogin();
            return;
        }
        // Rebuilt on each call so hideBack takes effect; a non-null mUiConfig is also what turns
        // on the click listener's handling.
        mUiConfig = OneKeyLoginDialogConfig.init(mContext, mPhoneNumberAuthHelper, hideBack);
        // 拉起授权页前重新设置TokenResultListener
        mPhoneNumberAuthHelper.setAuthListener(mTokenResultListener);
        //配置全局授权页UI
        mUiConfig.configAuthPage(mContext);
        // Set after the page is configured, so a failure of this token request is routed to
        // onFailedShow and event 555.
        setCallbackFromArea(LOGIN);
        getLoginToken();
    }

    /**
     * 开始阿里云登陆
     */
    public void getLoginToken() {
        if (null == mPhoneNumberAuthHelper) {
            return;
        }
        AccountEventManager.getInstance().submitEvent(553);
        mPhoneNumberAuthHelper.getLoginToken(mContext, 5000);
    }


    public void hideLoadingDialog() {
        LogUtil.iT(TAG, "hideLoadingDialog:" + mPhoneNumberAuthHelper);
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.hideLoginLoading();
        }
    }

    /**
     * 一键登录
     */
    private void oneKeyLogin(String token, String requestId) {
        LogUtil.iT(TAG, "oneKeyLogin");
        AccountEventManager.getInstance().submitEvent(556);
        // Passes this object as the ITaskListener, so the server reply lands in onSuccess or
        // onFailed.
        AccountNetApi.oneKeyLogin(mContext, new OneKeyLoginRequestData(token, requestId), this);
    }

    @Override
    public void onSuccess(ResponseResult<UserInfo> data) {
        hideLoadingDialog();
        // On success the page closes, the register event is submitted only for new users, and the
        // user goes to the callback. A logoff code closes the page and opens the logoff page with
        // the returned user id and token. Any other code toasts the server tips and leaves the
        // auth page open.
        if (data.success()) {
            quitPage();
            if (data.data.includeRegister) {
                AccountEventManager.getInstance().submitEvent(602, data.data);
            }
            AccountEventManager.getInstance().submitEvent(1140, data.data);
            success(data.data);
        } else if (AccountUtil.isLogoff(data.code)) {
            quitPage();
            LoginFlowManager.getInstance().goLogoffPage(mContext, data.data.userId, data.data.token, true);
        } else {
            CommonUtils.centerToast(mContext, AccountUtil.formatTips(data.code, data.tips));
            AccountEventManager.getInstance().submitEvent(1141, data.code, data.tips);
        }
    }

    @Override
    public void onFailed(Throwable e) {
        e.printStackTrace();
        AccountEventManager.getInstance().submitEvent(1141, "1A0001", e.getMessage());
    }

    /**
     * 验证失败或者重新点击登录
     */
    private void onFailedShow(String code, String msg) {
        if (mCallback != null) {
            mCallback.onFailedShow(code, msg);
        }
    }

    /**
     * 成功
     */
    private void success(UserInfo userInfo) {
        if (mCallback != null) {
            mCallback.onSuccess(userInfo);
        }
    }

    /**
     * 切换其他方式登录
     */
    private void otherLogin() {
        // Every fallback path comes through here, so the auth page is always closed and its
        // listener detached before the callback switches login method.
        quitPage();// 退出token页面
        if (mCallback != null) {
            mCallback.clickOtherLogin();
        }
    }

    /**
     * False until the environment check returns 600024; it is never set back to false after that
     * within this code.
     */
    public Boolean getShowPage() {
        return showPage;
    }

    private void setShowPage(Boolean showPage) {
        this.showPage = showPage;
    }

    /**
     * 获取点击的区域
     */
    public int getCallbackFromArea() {
        return callbackFromArea;
    }

    /**
     * 设置点击的区域
     */
    public void setCallbackFromArea(int callbackFromArea) {
        this.callbackFromArea = callbackFromArea;
    }
}
