/*
 * Connects a logged-in user to the anti-addiction API and turns its dialog and heartbeat callbacks
 * back into login-flow actions. Data goes from UserInfo into AntiInitBean, AntiVerifyBean or
 * AntiAddiction beans, which AntiAddictionApi shows. The user's choice then resumes login
 * (autoLogin or loginSuccess), returns to fast login, or goes through the shared onExit teardown.
 * The one shared state is the login type, which callers record with setLoginType and
 * onBackPreviousPage reads to reopen the matching login dialog.
 */
package com.wf.sdk.account.internal;

import android.app.Activity;

import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.dialog.AlreadyVerifyDialog;
import com.wf.sdk.account.dialog.FastLoginDialog;
import com.wf.sdk.account.dialog.PasswordLoginDialog;
import com.wf.sdk.account.dialog.RegisterDialog;
import com.wf.sdk.base.antiaddiction.AntiAddictionApi;
import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiHeartBeatCallback;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiTipCallback;
import com.wf.sdk.base.antiaddiction.interfaces.IVerifyCallback;
import com.wf.sdk.base.antiaddiction.model.AntiAddiction;
import com.wf.sdk.base.antiaddiction.model.AntiInitBean;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyBean;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyResult;

public class AccountAntiManager {

    private static final String TAG = "AccountAntiManager";
    private static AccountAntiManager sInstance;
    /**
     * Null until setLoginType is called; read only through getLoginType.
     */
    private LoginType mLoginType;

    private AccountAntiManager() {
    }

    public static AccountAntiManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountAntiManager();
        }
        return sInstance;
    }

    /**
     * A null user returns silently. Otherwise it starts the anti-addiction heartbeat with the
     * user's id, token and identity status, and a forced exit from the heartbeat runs onExit.
     * AccountManager.submitRoleInfo calls this for event type 315 with the current user.
     */
    public void initAntiAddiction(final Activity context, UserInfo info) {
        if (info == null) {
            return;
        }
        AntiInitBean bean = new AntiInitBean(info.userId, info.token, info.identityStatus);
        AntiAddictionApi.getInstance().initAnti(context, bean, new IAntiHeartBeatCallback() {
            @Override
            public void onExitGame() {
                onExit(context);
            }
        });
    }

    /**
     * info must be non-null. Continue re-runs autoLogin with the userId and token captured here.
     * Cancel restores the device-based analytics identity and then returns to fast login. Exit
     * runs the same teardown as the tip dialog's exit.
     */
    public void showAntiVerifiedDialog(final Activity context, UserInfo info) {
        final String userId = info.userId;
        final String token = info.token;
        String realNameMsg = info.realNameMsg;
        AntiAddictionApi.getInstance().showAntiVerifiedDialog(context, new AntiVerifyBean(userId, token, realNameMsg), new IVerifyCallback() {
            @Override
            public void onCancelVerify() {
                AccountEventManager.getInstance().resetAndroidIdAndChannelOpenId(context);
                new FastLoginDialog(context).show();
            }

            @Override
            public void onExitGame() {
                onExit(context);
            }

            @Override
            public void onContinue(AntiVerifyResult result) {
                LoginFlowManager.getInstance().autoLogin(context, userId, token);
            }
        });
    }

    public void alreadyVerify(Activity activity, UserInfo userInfo) {
        new AlreadyVerifyDialog(activity, userInfo).show();
    }

    /**
     * Reopens the login dialog that matches the recorded login type; any other enum value falls to
     * the default branch. If no type was ever set, switching on the null value throws
     * NullPointerException.
     */
    private void onBackPreviousPage(Activity activity) {
        LoginType loginType = getLoginType();
        switch (loginType) {
            case ACCOUNT:
                new PasswordLoginDialog(activity).show();
                break;
            case PHONE:
                LoginFlowManager.getInstance().openPhoneLoginDialog(activity);
                break;
            case FAST_LOGIN:
                new FastLoginDialog(activity).show();
                break;
            case REGISTER:
                new RegisterDialog(activity).show();
                break;
            default:
                // Passes the inverse of the stored logout flag, so a flag of true becomes false.
                LoginFlowManager.getInstance().openOneKeyLogin(activity, !LoginFlowManager.getInstance().getLogout(activity));
                break;
        }
    }

    /**
     * Does nothing when the user carries no anti-addiction payload; userInfo itself must be
     * non-null because it is dereferenced first. Only the message and scene are copied into a
     * fresh AntiAddiction for the tip dialog. Continue finishes the login with the same userInfo.
     */
    public void antiAddiction(final Activity context, final UserInfo userInfo) {
        if (userInfo.antiAddiction == null) {
            return;
        }
        AntiAddiction addiction = new AntiAddiction();
        addiction.msg = userInfo.antiAddiction.getMsg();
        addiction.scene = userInfo.antiAddiction.getScene();
        AntiAddictionApi.getInstance().showAntiTipDialog(context, addiction, new IAntiTipCallback() {
            @Override
            public void onExitGame() {
                onExit(context);
            }

            @Override
            public void onContinue() {
                LoginFlowManager.getInstance().loginSuccess(context, userInfo);
            }
        });
    }

    /**
     * Shared teardown for the heartbeat, verify and tip exits. The account center is dismissed and
     * the analytics identity reset before logging out. A logged-in session goes through
     * AccountManager.logout, which resets the identity again and cancels anti-addiction. Otherwise
     * only the login flow's own logout runs.
     */
    private void onExit(Activity activity) {
        closeAccountCenter();
        AccountEventManager.getInstance().resetAndroidIdAndChannelOpenId(activity);
        if (LoginFlowManager.getInstance().getLogin()) {
            AccountManager.getInstance().logout();
        } else {
            LoginFlowManager.getInstance().logout(activity);
        }
    }

    private void closeAccountCenter() {
        AccountCenterDialog.dismissDialog();
    }

    /**
     * True for every identity status other than the adult index, including values the enum does
     * not define.
     */
    public boolean needVerify(UserInfo userInfo) {
        return userInfo.identityStatus != IdentityStatus.ADULT.index;
    }

    public LoginType getLoginType() {
        return mLoginType;
    }

    public void setLoginType(LoginType loginType) {
        mLoginType = loginType;
    }
}
