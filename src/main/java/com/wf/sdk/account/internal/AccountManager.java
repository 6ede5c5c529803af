/*
 * Holds the account session for the SDK: host activity, current user and role, init data, the
 * floating-view presenter, and the game's callbacks. init must run first, because it stores the
 * activity that onPause, logout, taptapLogout and submitRoleInfo rely on. login stores the game
 * callback and hands control to LoginFlowManager, which reports back through loginSuc or
 * loginFail. logout and onLogout undo that state and notify the game, while onResume and onPause
 * show and hide the float view depending on login state.
 */
package com.wf.sdk.account.internal;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.BindPhoneCallback;
import com.wf.sdk.account.callback.CheckPaymentLimitCallback;
import com.wf.sdk.account.callback.InitCallback;
import com.wf.sdk.account.callback.LoginCallback;
import com.wf.sdk.account.callback.LogoutCallback;
import com.wf.sdk.account.callback.VerifiedCallback;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.qiyu.QiYuSdk;
import com.wf.sdk.account.third.OneKeyLogin;
import com.wf.sdk.account.third.tap.TapTapLoginApi;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.account.utils.FloatPresentImpl;
import com.wf.sdk.base.antiaddiction.AntiAddictionApi;
import com.wf.sdk.base.utils.LogUtil;

public class AccountManager {

    private static final String TAG = "AccountManager";
    private static AccountManager sInstance;

    /**
     * Set by init or setContext; it is null before either, and the methods that use it receive
     * null then.
     */
    private Activity mContext;
    private boolean mChangePassword;
    /**
     * Stays null when AccountUtil.showFloatView() is false, so every float call first checks for
     * null.
     */
    private FloatPresentImpl mFloatPresent;
    private UserInfo mUserInfo;
    private RoleInfo mRoleInfo;
    private LoginCallback mUserCallback;
    private BindPhoneCallback mBindPhoneCallback;
    private VerifiedCallback mVerifiedCallback;
    private InitCallback mInitCallback;
    private LogoutCallback mLogoutCallback;
    private AccountParameter mInitData;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    /**
     * The fields are assigned before initFloatView because createFloat reads mContext.
     */
    public void init(Activity activity, AccountParameter initData, InitCallback callback) {
        LogUtil.iT(TAG, "初始化账号系统，并赋值mContext");
        mContext = activity;
        mInitData = initData;
        mInitCallback = callback;
        initFloatView();
        initThirdLogin(activity, initData);
    }

    private void initThirdLogin(Activity activity, AccountParameter initData) {
        OneKeyLogin.getInstance().init(activity, initData);
        TapTapLoginApi.getInstance().init(activity, initData);
    }

    private void initFloatView() {
        if (AccountUtil.showFloatView()) {
            LogUtil.iT(TAG, "initFloatView");
            mFloatPresent = FloatPresentImpl.getInstance();
            mFloatPresent.createFloat(mContext, false, false, AccountUtil.showUserCenter());
        }
    }

    public void login(Activity activity, LoginCallback callback) {
        mUserCallback = callback;
        LoginFlowManager.getInstance().login(activity);
    }

    /**
     * The login flag is set before onResume so the float view becomes visible. Internal event
     * listeners hear about the login before the game's LoginCallback does.
     */
    public void loginSuc(Activity activity, UserInfo userInfo) {
        LoginFlowManager.getInstance().setLogin(true);
        LoginFlowManager.getInstance().setLogout(activity, false);
        AccountDao.getInstance().setFirstLogin(activity, false);
        saveData(userInfo);
        submitEvent(userInfo);
        onResume();
        if (mUserCallback != null) {
            mUserCallback.onLoginSuccess(userInfo);
        }
    }

    private void saveData(UserInfo userInfo) {
        setUserInfo(userInfo);
    }

    private void submitEvent(UserInfo userInfo) {
        AccountEventManager.getInstance().onLoginSuccess(userInfo);
    }

    public void loginFail(String errCode, String errMsg) {
        LoginFlowManager.getInstance().setLogin(false);
        if (mUserCallback != null) {
            mUserCallback.onLoginFail(errCode, errMsg);
        }
    }

    /**
     * Reports a new registration to the game's login callback; does nothing before login() has
     * stored one.
     */
    public void onRegister(String userId) {
        if (mUserCallback != null) {
            mUserCallback.onRegister(userId);
        }
    }

    public void showAccountCenter(Activity activity) {
        AccountCenterDialog.showDialog(activity);
    }

    /**
     * Acts only for a logged user who has no phone, opening the account center and scrolling it to
     * page 2.
     */
    public void showBindPhone(Activity activity) {
        if (mUserInfo != null && TextUtils.isEmpty(mUserInfo.phone)) {
            //账号-绑定/修改手机
            AccountCenterDialog dialog = AccountCenterDialog.showDialog(activity);
            dialog.scrollToOtherPage(2);
        }
    }

    public void onResume() {
        LogUtil.iT(TAG, "onResume");
        // The float view is shown only if it was created and the login flag is true, so resuming
        // after logout keeps it hidden.
        if (mFloatPresent != null && mFloatPresent.isCreateFloat() && LoginFlowManager.getInstance().getLogin()) {
            LogUtil.iT(TAG, "showFloat");
            mFloatPresent.showFloat();
        }
    }

    public void onPause() {
        LogUtil.iT(TAG, "onPause");
        if (mFloatPresent != null && mFloatPresent.isCreateFloat()) {
            LogUtil.iT(TAG, "hideFloat");
            mFloatPresent.hideFloat(mContext);
        }
    }

    /**
     * Listeners cleared here must be added again before they receive events.
     */
    public void onDestroy() {
        LogUtil.iT(TAG, "onDestroy");
        if (mFloatPresent != null) {
            LogUtil.iT(TAG, "destroyFloat");
            mFloatPresent.destroyFloat();
        }
        AccountEventManager.getInstance().removeCallbacks();
    }

    public AccountParameter getInitData() {
        // Before init, each call returns a new empty AccountParameter, which is not stored.
        return mInitData == null ? new AccountParameter() : mInitData;
    }

    /**
     * The role is stored and broadcast for every event type.
     */
    public void submitRoleInfo(int eventType, RoleInfo roleInfo) {
        mRoleInfo = roleInfo;
        AccountEventManager.getInstance().submitRoleInfo(roleInfo);
        // Only event type 315 starts anti-addiction; with no current user, initAntiAddiction
        // returns without doing anything.
        if (eventType == 315) {
            LogUtil.iT(TAG, "submitRoleInfo:");
            AccountAntiManager.getInstance().initAntiAddiction(mContext, getUserInfo());
        }
    }

    /**
     * Order of teardown: reset the analytics identity, persist the logout flag and clear the login
     * flag, cancel anti-addiction, sign out of TapTap if that was the last login type, hide the
     * float view, then notify the game.
     */
    public void logout() {
        LogUtil.iT(TAG, "logout :");
        AccountEventManager.getInstance().resetAndroidIdAndChannelOpenId(getContext());
        LoginFlowManager.getInstance().setLogout(getContext(), true);
        LoginFlowManager.getInstance().setLogin(false);
        AntiAddictionApi.getInstance().cancelAnti();
        taptapLogout();
        onPause();
        onLogout();
    }


    private void taptapLogout() {
        // Compares the persisted login type string with the enum constant's name.
        String loginType = AccountDao.getInstance().getLoginType(mContext);
        if (LoginType.TAP_TAP.name().equals(loginType)) {
            TapTapLoginApi.getInstance().logout();
        }
    }

    public void onBindPhoneSuccess(String phone) {
        if (mBindPhoneCallback != null) {
            mBindPhoneCallback.onBindPhoneSuccess(phone);
        }
    }

    public void setBindPhoneCallback(BindPhoneCallback callback) {
        mBindPhoneCallback = callback;
    }

    public void setLogoutCallback(LogoutCallback callback) {
        mLogoutCallback = callback;
    }

    /**
     * The user is cleared only when a logout callback is registered. isLogin still returns false
     * after logout because it also checks the login flag.
     */
    public void onLogout() {
        if (mLogoutCallback != null) {
            LogUtil.iT(TAG, "切换账号成功:");
            setUserInfo(null);
            mLogoutCallback.onLogout();
            QiYuSdk.getInstance().logout();
        }
    }

    public void onVerified(String tips, int time) {
        if (mVerifiedCallback != null) {
            mVerifiedCallback.onVerified(tips, time);
        }
    }

    public void setVerifiedCallback(VerifiedCallback callback) {
        this.mVerifiedCallback = callback;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    public boolean getChangePassword() {
        return mChangePassword;
    }

    public void setChangePassword(boolean changePassword) {
        this.mChangePassword = changePassword;
    }

    public RoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    /**
     * Payment limit checks and submissions go to TapTapLoginApi unchanged.
     */
    public void checkPaymentLimit(Activity activity, int price, CheckPaymentLimitCallback callback) {
        TapTapLoginApi.getInstance().checkPaymentLimit(activity, price, callback);
    }

    public void submitPayment(Activity activity, int price) {
        TapTapLoginApi.getInstance().submitPayment(activity, price);
    }

    /**
     * Requires both the login flag and a stored user.
     */
    public boolean isLogin() {
        return LoginFlowManager.getInstance().getLogin() && getUserInfo() != null;
    }

    public Activity getContext() {
        return mContext;
    }

    public void setContext(Activity context) {
        this.mContext = context;
    }

    /**
     * Forwards the init result to the game's InitCallback; does nothing if init received no
     * callback.
     */
    public void initSuccess() {
        if (mInitCallback != null) {
            mInitCallback.onSuccess();
        }
    }

    public void initFailed(String errCode, String errMsg) {
        if (mInitCallback != null) {
            mInitCallback.onFailed(errCode, errMsg);
        }
    }
}
