/*
 * Picks and runs the login route when the game asks to log in, and funnels every successful route
 * into one result handler. login() reads a logout flag saved through AccountDao. When the flag is
 * set, the player is switching account and gets the password, fast-login or one-key screen.
 * Otherwise the saved login type decides between TapTap silent login and token auto-login, and
 * each failure falls back to a login dialog. All successes reach handleLoginResult, which routes
 * the player to anti-addiction, identity verification or loginSuccess. The saved login type, user
 * id, token and logout flag are shared through AccountDao; only mLogin is held in memory.
 */
package com.wf.sdk.account.internal;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.account.activity.CustomerServiceActivity;
import com.wf.sdk.account.activity.LogoffAccountActivity;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.LogoffCallback;
import com.wf.sdk.account.callback.OneKeyLoginCallback;
import com.wf.sdk.account.callback.TapTapLoginCallback;
import com.wf.sdk.account.constants.CallOneKeyLogin;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.dialog.FastLoginDialog;
import com.wf.sdk.account.dialog.PasswordLoginDialog;
import com.wf.sdk.account.dialog.PhoneLoginDialog;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.TokenLoginRequestData;
import com.wf.sdk.account.third.OneKeyLogin;
import com.wf.sdk.account.third.tap.TapTapLoginApi;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;

public class LoginFlowManager {

    private static final String TAG = "AccountAntiManager";
    private static LoginFlowManager sInstance = null;
    /**
     * In-memory login state, set to false by logout(); unlike the logout flag it is not written to
     * AccountDao.
     */
    private boolean mLogin = false;

    private LoginFlowManager() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static LoginFlowManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginFlowManager();
        }
        return sInstance;
    }

    /**
     * A saved logout flag means the player chose to switch account, so silent and token login are
     * skipped and a login screen is shown instead.
     */
    public void login(Activity context) {
        LogUtil.iT(TAG, "login:");
        if (getLogout(context)) {
            LogUtil.iT(TAG, "切换账号:");
            whenLogout(context);
        } else {
            LogUtil.iT(TAG, "登录:");
            whenLogin(context);
        }
    }

    /**
     * The change-password flag is cleared before the dialog opens, so the next account switch
     * takes the normal route. Without it, a switch goes to fast login when saved accounts exist,
     * or to one-key login with the back button hidden when none do.
     */
    private void whenLogout(Activity context) {
        AccountEventManager.getInstance().submitEvent(206);
        if (AccountManager.getInstance().getChangePassword()) {
            LogUtil.iT(TAG, "修改密码后登录:");
            AccountManager.getInstance().setChangePassword(false);
            new PasswordLoginDialog(context).show();
        } else {
            if (localUserInfoIsEmpty(context)) {
                LogUtil.iT(TAG, "本地列表为空，调起一键登录:");
                openOneKeyLogin(context, true);
            } else {
                LogUtil.iT(TAG, "本地列表不为空，调起快速登录界面:");
                openFastLogin(context);
            }
        }
    }

    private void openFastLogin(Activity context) {
        LogUtil.iT(TAG, "openFastLogin:");
        new FastLoginDialog(context).show();
    }

    /**
     * Only a saved type of TAP_TAP tries TapTap silent login first; any other or missing value
     * goes straight to the token route.
     */
    private void whenLogin(Activity context) {
        String loginType = AccountDao.getInstance().getLoginType(context);
        if (LoginType.TAP_TAP.name().equals(loginType)) {
            tapSilentLogin(context);
        } else {
            otherLogin(context);
        }
    }

    /**
     * Token login needs both a non-empty user id and a non-empty token; if either is missing,
     * one-key login opens with the back button hidden.
     */
    private void otherLogin(Activity context) {
        String userId = AccountDao.getInstance().getUserId(context);
        String token = AccountDao.getInstance().getToken(context);
        if (canAutoLogin(userId, token)) {
            autoLogin(context, userId, token);
        } else {
            AccountEventManager.getInstance().submitEvent(206);
            openOneKeyLogin(context, true);
        }
    }

    /**
     * The callback is registered before silentLogin() so the result cannot be missed, and it is
     * removed in both branches so it fires once per attempt. A failure falls back to the token
     * route in otherLogin, so a TapTap player with a saved token can still log in.
     */
    private void tapSilentLogin(Activity context) {
        TapTapLoginApi.getInstance().addLoginCallback(new TapTapLoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                TapTapLoginApi.getInstance().removeLoginCallback();
                AccountDao.getInstance().setLoginType(context, LoginType.TAP_TAP.name());
                handleLoginResult(context, userInfo);
            }

            @Override
            public void onFail(String code, String msg) {
                AccountEventManager.getInstance().submitEvent(1162, code, msg);
                TapTapLoginApi.getInstance().removeLoginCallback();
                otherLogin(context);
            }
        });
        TapTapLoginApi.getInstance().silentLogin();
    }

    /**
     * Exchanges the saved user id and token for fresh user info. A success for an unverified
     * identity opens fast login instead of finishing the login. Any other success records TOKEN as
     * the login type and goes on to handleLoginResult. A server-side failure and a transport
     * exception (reported as 1A0001) both end in dealAutoLoginFail.
     */
    public void autoLogin(Activity context, String userId, String token) {
        AccountEventManager.getInstance().resetAndroidIdAndChannelOpenId(context);
        AccountNetApi.tokenLogin(context, new TokenLoginRequestData(userId, token), new ITaskListener<UserInfo>() {
            @Override
            public void onSuccess(ResponseResult<UserInfo> result) {
                if (result.success()) {
                    UserInfo userInfo = result.data;
                    AccountEventManager.getInstance().submitEvent(1150, userInfo);
                    if (userInfo.identityStatus == IdentityStatus.NO_VERIFIED.index) {
                        openFastLogin(context);
                    } else {
                        AccountAntiManager.getInstance().setLoginType(LoginType.TOKEN);
                        handleLoginResult(context, userInfo);
                    }
                } else {
                    AccountEventManager.getInstance().submitEvent(1151, result.code, result.tips);
                    dealAutoLoginFail(context);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                AccountEventManager.getInstance().submitEvent(1151, "1A0001", throwable.getMessage());
                dealAutoLoginFail(context);
            }
        });
    }

    /**
     * The first-login and later branches differ only when the saved type is empty. For example, an
     * empty type with getFirstLogin true opens the password dialog, while the same empty type on a
     * later login opens one-key login. ACCOUNT always opens the password dialog.
     */
    private void dealAutoLoginFail(Activity context) {
        String loginType = AccountDao.getInstance().getLoginType(context);
        LogUtil.iT(TAG, "登录方式loginType:" + loginType);
        if (AccountDao.getInstance().getFirstLogin(context)) {
            if (LoginType.ACCOUNT.name().equals(loginType) || TextUtils.isEmpty(loginType)) {
                new PasswordLoginDialog(context).show();
            } else {
                openOneKeyLogin(context, true);
            }
        } else {
            if (LoginType.ACCOUNT.name().equals(loginType)) {
                new PasswordLoginDialog(context).show();
            } else {
                openOneKeyLogin(context, true);
            }
        }
    }

    /**
     * Uses CallOneKeyLogin.DEFAULT, so a one-key failure falls back to the phone login dialog
     * without a toast.
     */
    public void openOneKeyLogin(Activity context, boolean hideBack) {
        openOneKeyLogin(context, hideBack, CallOneKeyLogin.DEFAULT);
    }

    /**
     * When OneKeyLogin reports that its page can't be shown, the phone dialog opens at once and no
     * callback is registered. A success stores ONE_KEY_LOGIN both in AccountAntiManager and in
     * AccountDao before the shared result handling runs.
     */
    public void openOneKeyLogin(Activity context, boolean hideBack, CallOneKeyLogin callOneKeyLogin) {
        if (!OneKeyLogin.getInstance().getShowPage()) {
            openPhoneLoginDialog(context);
            return;
        }
        OneKeyLogin.getInstance().login(hideBack, new OneKeyLoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                AccountAntiManager.getInstance().setLoginType(LoginType.ONE_KEY_LOGIN);
                AccountDao.getInstance().setLoginType(context, LoginType.ONE_KEY_LOGIN.name());
                handleLoginResult(context, userInfo);
            }

            @Override
            public void onFailedShow(String code, String msg) {
                LogUtil.iT(TAG, "onFailed code:" + code + ",msg:" + msg);
                openOtherPage(context, callOneKeyLogin, code, msg);
            }

            @Override
            public void clickOtherLogin() {
                openPhoneLoginDialog(context);
            }
        });
    }

    /**
     * Only a PHONE caller gets special handling: the formatted error toast plus the phone dialog
     * when no accounts are saved, or fast login when some are. Every other caller gets the phone
     * dialog with no toast.
     */
    private void openOtherPage(Activity context, CallOneKeyLogin callOneKeyLogin, String code, String msg) {
        if (callOneKeyLogin == CallOneKeyLogin.PHONE) {
            if (localUserInfoIsEmpty(context)) {
                CommonUtils.centerToast(context, AccountUtil.formatTips(code, msg));
                openPhoneLoginDialog(context);
            } else {
                LogUtil.iT(TAG, "openOtherPage:");
                openFastLogin(context);
            }
        } else {
            openPhoneLoginDialog(context);
        }
    }

    public void openPhoneLoginDialog(Activity context) {
        new PhoneLoginDialog(context).show();
    }

    /**
     * The order of checks matters. Register and bind-phone notices are sent first, whatever
     * happens next. A minor is handed to anti-addiction only when antiAddiction data is present; a
     * minor without it follows the adult path. Unverified users get the verification dialog.
     * First-login adults go through alreadyVerify, and everyone else reaches loginSuccess
     * directly.
     */
    public void handleLoginResult(Activity context, UserInfo userInfo) {
        //    第一次登陆或初次登录到游戏
        if (userInfo.includeRegister || userInfo.firstLogin) {
            AccountManager.getInstance().onRegister(userInfo.userId);
        }
        if (!TextUtils.isEmpty(userInfo.phone)) {
            if (userInfo.includeRegister) {
                // 首次注册并且登录，并且登录时绑定或者登录时带手机号
                AccountManager.getInstance().onBindPhoneSuccess(userInfo.phone);
            }
        }
        if (userInfo.identityStatus == IdentityStatus.MINOR.index && userInfo.antiAddiction != null) {
            AccountAntiManager.getInstance().antiAddiction(context, userInfo);
        } else {
            // TapTap logins are not added to the saved account list or login count that fast login
            // reads.
            String loginType = AccountDao.getInstance().getLoginType(context);
            if (!LoginType.TAP_TAP.name().equals(loginType)) {
                AccountDao.getInstance().setLoginInfoAndCount(context, userInfo);
            }
            if (userInfo.identityStatus == IdentityStatus.NO_VERIFIED.index) {
                AccountEventManager.getInstance().submitEvent(249);
                AccountAntiManager.getInstance().showAntiVerifiedDialog(context, userInfo);
            } else {
                if (userInfo.firstLogin && userInfo.identityStatus == IdentityStatus.ADULT.index) {
                    AccountAntiManager.getInstance().alreadyVerify(context, userInfo);
                } else {
                    loginSuccess(context, userInfo);
                }
            }
        }
    }

    /**
     * Final step of every completed login route; the account state itself is stored by
     * AccountManager.loginSuc.
     */
    public void loginSuccess(Activity context, UserInfo userInfo) {
        AccountManager.getInstance().loginSuc(context, userInfo);
    }

    /**
     * Clears the in-memory user and login flag, then shows one-key login with the back button
     * visible. The saved logout flag is left unchanged.
     */
    public void logout(Activity context) {
        LogUtil.iT(TAG, "logout :");
        AccountEventManager.getInstance().resetAndroidIdAndChannelOpenId(context);
        setLogin(false);
        AccountManager.getInstance().setUserInfo(null);
        openOneKeyLogin(context, false);
    }

    /**
     * When loggingOff is false, closing the logoff page does nothing further. When it is true, a
     * login screen follows: fast login if saved accounts remain, otherwise one-key login with the
     * back button hidden.
     */
    public void goLogoffPage(Activity context, String userId, String token, boolean loggingOff) {
        LogoffAccountActivity.open(context, userId, token, new LogoffCallback() {
            @Override
            public void logoffClose() {
                LogUtil.iT(TAG, "loggingOff:" + loggingOff);
                if (loggingOff) {
                    if (!localUserInfoIsEmpty(context)) {
                        LogUtil.iT(TAG, "goLogoffPage:");
                        openFastLogin(context);
                    } else {
                        LogUtil.iT(TAG, "打开一键登录:");
                        openOneKeyLogin(context, true);
                    }
                }
            }
        });
    }

    /**
     * Reads the saved account list through AccountDao; fast login is offered only when this list
     * has entries.
     */
    public boolean localUserInfoIsEmpty(Activity context) {
        return AccountDao.getInstance().getLoginInfo(context).isEmpty();
    }

    public void showService(Activity activity) {
        CustomerServiceActivity.show(activity);
    }

    private boolean canAutoLogin(String userId, String token) {
        return !(TextUtils.isEmpty(userId) || TextUtils.isEmpty(token));
    }

    /**
     * Saved flag read by login() to choose between the account-switch screens and automatic login.
     */
    public boolean getLogout(Context context) {
        return AccountDao.getInstance().getLogout(context);
    }

    public void setLogout(Context context, boolean logout) {
        AccountDao.getInstance().setLogout(context, logout);
    }

    public boolean getLogin() {
        return mLogin;
    }

    public void setLogin(boolean login) {
        mLogin = login;
    }
}
