/*
 * Wraps the TapTap login and compliance SDKs in one shared instance that reports login results to
 * a single registered TapTapLoginCallback. init must run first: it stores the activity and, when
 * TapTap is enabled, initialises the SDK and registers the compliance callback. login or
 * silentLogin obtain an account, either the cached one or through loginWithScopes. startCheck
 * stores that account and starts the compliance check. The compliance result then either leads to
 * verifyToServer, which exchanges the token with the account server, or ends in a failure or a
 * logout. The payment checks call compliance only when TapTap is supported and the saved login
 * type is TAP_TAP.
 */
package com.wf.sdk.account.third.tap;

import android.app.Activity;

import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.CheckPaymentLimitCallback;
import com.wf.sdk.account.callback.TapTapLoginCallback;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.net.AccountNetApi;
import com.wf.sdk.account.net.bean.TapTapLoginRequestData;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.LogUtil;

import java.util.Map;

import kotlinx.serialization.json.JsonElement;

public class TapTapLoginApi {

    private static final String TAG = TapTapLoginApi.class.getSimpleName();
    /**
     * Created on first getInstance call; the callback, activity, client id and current account all
     * live on it, so every caller shares one login flow.
     */
    private static TapTapLoginApi instance;
    /**
     * Single slot: addLoginCallback replaces any earlier callback, and while it is null every
     * success and failure is dropped.
     */
    private TapTapLoginCallback loginCallback;
    /**
     * The activity given to init; it is passed to the server request, loginWithScopes, compliance
     * startup and checkPaymentLimit, and stays null until init runs.
     */
    private Activity mContext;
    /**
     * Set only when init finds TapTap supported; sent to the server together with the token
     * fields.
     */
    private String mClientId;
    /**
     * Set by startCheck and read by verifyToServer, which does nothing while this is null.
     */
    private TapTapAccount mTapTapAccount;

    private TapTapLoginApi() {

    }

    public static TapTapLoginApi getInstance() {
        if (instance == null) {
            instance = new TapTapLoginApi();
        }
        return instance;
    }

    /**
     * 支持tap登录时初始化TapSdk
     */
    public void init(Activity activity, AccountParameter parameter) {

        this.mContext = activity;

        // When TapTap is off, only the activity is stored; the SDK is not initialised and no
        // compliance callback is registered.
        if (parameter.supportTapTap()) {
            // 初始化TapSdk
            mClientId = parameter.tapClientId;
            String clientToken = parameter.tapClientToken;
            // The compliance callback is registered right after SDK init, so the results of any
            // later startCheck arrive through it.
            TapTapSdk.init(activity, new TapTapSdkOptions(mClientId, clientToken, 0), new TapTapComplianceOptions(true, false));
            registerComplianceCallback();
        }
    }

    /**
     * Reads the flag from AccountManager's init data, not from the parameter passed to init;
     * login, silentLogin, logout and both payment methods use it as a gate.
     */
    public boolean supportTap() {
        AccountParameter initData = AccountManager.getInstance().getInitData();
        return initData.supportTapTap();
    }

    private void registerComplianceCallback() {
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map<String, ?> extra) {
                LogUtil.iT(TAG, "onComplianceResult code:" + code + ",extra:" + extra);

                // Only 500 goes on to server verification. Codes 1030, 1050 and 1001 log out
                // instead of reporting a failure. Any unlisted code only logs, so loginCallback
                // gets no result for it.
                switch (code) {
                    case 500: // 玩家未受到限制，正常进入游戏
                        LogUtil.iT(TAG, "玩家未受到限制，正常进入游戏code:" + code);
                        // Relies on mTapTapAccount having been set by startCheck just before the
                        // compliance startup that produced this result.
                        verifyToServer();
                        break;
                    case 1030: // 用户当前时间无法进行游戏
                        LogUtil.iT(TAG, "用户当前时间无法进行游戏，此时用户只能退出游戏或切换账号 code:" + code);
                        AccountManager.getInstance().logout();
                        break;
                    case 1050:// 用户无可玩时长，此时用户只能退出游戏或切换账号
                        LogUtil.iT(TAG, "用户无可玩时长，此时用户只能退出游戏或切换账号 code:" + code);
                        AccountManager.getInstance().logout();
                        break;
                    case 1100: // 当前用户因触发应用设置的年龄限制无法进入游戏
                        LogUtil.iT(TAG, "当前用户因触发应用设置的年龄限制无法进入游戏，该回调的优先级高于 1030，触发该回调无弹窗提示 code:" + code);
                        // The compliance code is reported as text with an empty message, so 1100
                        // reaches the callback as "1100".
                        loginFail(code + "", "");
                        break;
                    case 1001:  // 切换账户
                        LogUtil.iT(TAG, "用户点击切换账号，游戏应返回到登录页 code:" + code);
                        AccountManager.getInstance().logout();
                        break;
                    case 1200://数据请求失败
                        LogUtil.iT(TAG, "数据请求失败，游戏需检查当前设置的应用信息是否正确及判断当前网络连接是否正常 code:" + code);
                        loginFail(code + "", "");
                        break;
                    case 9002:// 实名过程中点击了关闭实名窗
                        LogUtil.iT(TAG, "实名过程中点击了关闭实名窗，游戏可重新开始防沉迷认证 code:" + code);
                        loginFail(code + "", "");
                        break;
                    case 1000:// 退出防沉迷认证及检查
                        LogUtil.iT(TAG, "退出防沉迷认证及检查，当开发者调用 Exit 接口时或用户认证信息无效时触发，游戏应返回到登录页 code:" + code);
                        loginFail(code + "", "");
                        break;
                }
            }
        });
    }

    /**
     * 用当前Tap账号的令牌到服务器校验并登录
     */
    private void verifyToServer() {
        if (mTapTapAccount != null) {
            AccessToken accessToken = mTapTapAccount.getAccessToken();
            String kid = accessToken.getKid();
            String macKey = accessToken.getMacKey();
            // The request is built from the access token's kid and mac key plus the client id
            // saved at init.
            TapTapLoginRequestData data = new TapTapLoginRequestData(kid, macKey, mClientId);
            AccountNetApi.tapTapLogin(mContext, data, new ITaskListener<UserInfo>() {
                @Override
                public void onSuccess(ResponseResult<UserInfo> result) {
                    LogUtil.iT(TAG, "tapTapLogin result：" + result);
                    if (result.success()) {
                        UserInfo userInfo = result.data;
                        // The event is submitted before the callback receives the user info.
                        AccountEventManager.getInstance().submitEvent(1161, userInfo);
                        loginSuccess(userInfo);
                    } else {
                        // On a server-side rejection, the callback gets the server's own code and
                        // tips.
                        loginFail(result.code, result.tips);
                    }
                }

                @Override
                public void onFailed(Throwable error) {
                    LogUtil.iT(TAG, "tapTapLogin onFailed：" + error);
                    // A request that never gets a response is reported with the fixed code
                    // "1A0001" and the exception's message.
                    loginFail("1A0001", error.getMessage());
                }
            });
        }

    }

    /**
     * Ends both the TapTap login and the compliance session, and does nothing when TapTap is not
     * supported.
     */
    public void logout() {
        if (supportTap()) {
            TapTapLogin.logout();
            TapTapCompliance.exit();
        }
    }

    /**
     * TapTapLogin 提供的静默登录，可获取用户本地信息。为了尽可能的让玩家可以顺利完成登录流程，避免误拒绝或用户操作带来的登录失败，
     * 建议接入游戏提供的静默登录方法，即在启动游戏时调用该接口。
     */
    public void silentLogin() {
        // An unsupported setup and a missing cached account both report empty code and message, so
        // the callback cannot tell them apart.
        if (!supportTap()) {
            loginFail("", "");
            return;
        }
        TapTapAccount currentAccount = TapTapLogin.getCurrentTapAccount();
        if (currentAccount != null) {
            // A silent login never opens the TapTap login screen; it only reuses an account the
            // SDK already manages.
            startCheck(currentAccount);
        } else {
            //"暂时没有由 SDK 管理的 currentAccount"
            loginFail("", "");
        }
    }

    /**
     * Same as silentLogin except that a missing account starts the interactive login instead of
     * failing.
     */
    public void login() {
        if (!supportTap()) {
            loginFail("", "");
            return;
        }
        TapTapAccount currentAccount = TapTapLogin.getCurrentTapAccount();
        if (currentAccount != null) {
            startCheck(currentAccount);
        } else {
            // 执行TapLogin
            tapLogin();
        }

    }

    private void startCheck(TapTapAccount currentAccount) {
        LogUtil.iT(TAG, "startCheck:" + currentAccount);
        // A null account does nothing and reports nothing to the callback.
        if (currentAccount != null) {
            mTapTapAccount = currentAccount;
            // 用户在TapSDK中的唯一标识符，在 scope 添加 `public_profile` 后返回
            String unionId = currentAccount.getUnionId();
            // The outcome comes back asynchronously through the compliance callback registered at
            // init, and that result decides whether verifyToServer runs.
            TapTapCompliance.startup(mContext, unionId);
        }
    }

    /**
     * 触发登录事件的入口
     */
    private void tapLogin() {
        // getUnionId in startCheck depends on this scope being requested.
        String[] permissions = {
                "public_profile",
        };

        TapTapLogin.loginWithScopes(mContext, permissions, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onSuccess(TapTapAccount account) {
                LogUtil.iT(TAG, "onSuccess:" + account);
                startCheck(account);
            }

            @Override
            public void onFail(TapTapException exception) {
                LogUtil.iT(TAG, "onFail:" + exception);
                // An SDK failure reports an empty code with the exception's message.
                loginFail("", exception.getMessage());
            }

            @Override
            public void onCancel() {
                LogUtil.iT(TAG, "onCancel:");
                // A cancel also reports an empty code, but with the message "onCancel", so it can
                // be told apart from an SDK failure.
                loginFail("", "onCancel");
            }
        });

    }

    /**
     * 应用内商品支付和道具购买时，需要先调用支付前检查接口判断用户充值额度是否受到限制，
     * 用户没有受到限制或还可以充值才允许进一步的支付流程；支付完成后再调用充值上报接口
     *
     * @param rmbAmount 充值金额
     */
    public void checkPaymentLimit(Activity activity, int rmbAmount, CheckPaymentLimitCallback callback) {
        // The login type saved by AccountDao decides the path: only a TAP_TAP login with TapTap
        // supported runs the compliance check; any other login continues payment at once.
        String loginType = AccountDao.getInstance().getLoginType(activity);
        if (supportTap() && LoginType.TAP_TAP.name().equals(loginType)) {
            LogUtil.iT(TAG, "tap登录，检查支付是否受限");
            checkPayment(rmbAmount, callback);

        } else {
            // With a null callback the non-Tap path does nothing at all.
            if (callback != null) {
                LogUtil.iT(TAG, "非tap登录，继续支付");
                callback.onContinuePay();
            }
        }
    }

    private void checkPayment(int rmbAmount, CheckPaymentLimitCallback callback) {
        TapTapCompliance.checkPaymentLimit(mContext, rmbAmount, new TapTapCallback<CheckPaymentResult>() {
            @Override
            public void onSuccess(CheckPaymentResult result) {
                LogUtil.iT(TAG, "checkPaymentLimit onSuccess：" + result);
                if (result.getStatus()) {
                    //充值没有在限制中，游戏继续后续支付流程即可
                    LogUtil.iT(TAG, "充值没有限制，继续支付");
                    if (callback != null) {
                        callback.onContinuePay();
                    }

                } else {
                    //充值被限制
                    LogUtil.iT(TAG, "在充值被限制时");
                    if (callback != null) {
                        callback.onLimit();
                    }
                }
            }

            @Override
            public void onFail(TapTapException exception) {
                LogUtil.iT(TAG, "checkPaymentLimit onFail：" + exception);
                if (callback != null) {
                    callback.onFail();
                }
            }

            // A cancel is mapped to onFail, so callers only ever see three outcomes: continue,
            // limit or fail.
            @Override
            public void onCancel() {
                LogUtil.iT(TAG, "checkPaymentLimit onCancel：");
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * 该方法的调用应该在完成支付之后，即用户实际到账之后
     *
     * @param rmbAmount 充值金额
     */
    public void submitPayment(Activity activity, int rmbAmount) {
        // For non-Tap logins this is a silent no-op, with no callback either way.
        String loginType = AccountDao.getInstance().getLoginType(activity);
        if (supportTap() && LoginType.TAP_TAP.name().equals(loginType)) {
            submitPayment(rmbAmount);
        }

    }

    /**
     * Results of the report are only logged; the caller is not told whether the report succeeded.
     */
    private static void submitPayment(int rmbAmount) {
        TapTapCompliance.submitPayment(rmbAmount, new TapTapCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement data) {
                //上传充值成功,JsonElement为服务器JSON返回
                LogUtil.iT(TAG, "上报充值成功：" + data);
            }

            @Override
            public void onFail(TapTapException exception) {
                LogUtil.iT(TAG, "上报充值失败：" + exception);

            }

            @Override
            public void onCancel() {
                LogUtil.iT(TAG, "取消上报充值：");

            }
        });
    }

    private void loginSuccess(UserInfo userInfo) {
        if (loginCallback != null) {
            loginCallback.onSuccess(userInfo);
        }
    }

    /**
     * Both result helpers drop the result when no callback is registered, so a result that arrives
     * after removeLoginCallback is lost.
     */
    private void loginFail(String code, String msg) {
        if (loginCallback != null) {
            loginCallback.onFail(code, msg);
        }
    }

    public void removeLoginCallback() {
        this.loginCallback = null;
    }

    /**
     * Replaces any previous callback instead of adding another one.
     */
    public void addLoginCallback(TapTapLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
}
