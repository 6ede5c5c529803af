/*
 * Connects the game-facing channel adapter to the account and payment layers. initSdk stores the
 * Activity and registers the logout, init and bind-phone callbacks, lifecycle forwarding and the
 * unread-count listener. Each later game call (login, pay, role submission, real-name auth)
 * becomes an AccountClientApi or UniversalPayApi call whose callbacks report back through
 * CnSdkImpl, AppUser or the adapter's pay hooks. initSdk must run first, because login, the
 * account center and payment all use the stored context. The UserInfo kept from a successful login
 * supplies the user id and token for payment and gates real-name auth; logout clears it.
 */
package com.wf.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.wf.sdk.account.AccountClientApi;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.BindPhoneCallback;
import com.wf.sdk.account.callback.CheckPaymentLimitCallback;
import com.wf.sdk.account.callback.InitCallback;
import com.wf.sdk.account.callback.LoginCallback;
import com.wf.sdk.account.callback.LogoutCallback;
import com.wf.sdk.account.qiyu.QiYuUnreadCountChangeListener;
import com.wf.sdk.adapter.ActivityCallbackAdapter;
import com.wf.sdk.adapter.ChannelSdkAdapter;
import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.term.UserAgreementManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.model.CnLoginResult;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.model.UserRoleInfo;
import com.wf.sdk.pay.UniversalPayApi;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.PayCallback;
import com.wf.sdk.plug.AppUser;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 官方渠道sdk
 */
public class OfficialSdk extends ChannelSdkAdapter {
    private static final String TAG = OfficialSdk.class.getSimpleName();

    /**
     * Set only by initSdk and stays null until then; login, the account center, payment and the
     * background tip all use it.
     */
    protected Activity context;
    /**
     * True from a login call until its success or fail callback, which blocks a second login in
     * between; onRegister does not clear it.
     */
    private AtomicBoolean loginIng = new AtomicBoolean(false);
    /**
     * Set on login success and cleared by logout; the logout callback registered in initSdk does
     * not clear it.
     */
    private UserInfo mUserInfo;

    private OfficialSdk() {
        super("");
    }

    private static OfficialSdk sInstance;

    /**
     * Created on the first call and reused afterwards, so the context and the logged-in user are
     * shared by every caller.
     */
    public static OfficialSdk getInstance() {
        if (sInstance == null) {
            sInstance = new OfficialSdk();
        }
        return sInstance;
    }

    /**
     * Registers the logout callback before the account layer is initialised. The root check,
     * lifecycle forwarding and unread-count listener are set up only after init has been
     * requested, not after it succeeds.
     */
    public void initSdk(Activity activity, SdkConfig sdkConfig) {
        this.context = activity;
        AccountClientApi.getInstance().setLogoutCallback(new LogoutCallback() {
            @Override
            public void onLogout() {
                LogUtil.iT(TAG, "切换账号成功:");
                CnSdkImpl.getInstance().onLogout();
            }
        });
        initChannelSdk(activity, sdkConfig);
        if (needRootTips()) {
            CommonUtils.checkRootAndTips(activity);
        }
        setActivityCallBack();
        addUnreadCountChangeListeners();
    }

    /**
     * 初始化渠道sdk
     */
    private void initChannelSdk(Activity activity, SdkConfig sdkConfig) {
        // Copies channel settings out of sdkConfig into the account parameters; the int fields
        // come from getInt and the rest are strings.
        AccountParameter parameter = new AccountParameter();
        parameter.url = sdkConfig.getHost(activity);
        parameter.gameId = sdkConfig.getGameId();
        parameter.channelId = sdkConfig.getChannelId();
        parameter.childGameId = sdkConfig.getChildGameId();
        parameter.aliFastLoginKey = sdkConfig.getString("aliFastLoginKey");
        parameter.registerSliderUrl = sdkConfig.getString("registerSliderUrl");
        parameter.aliYunScene = sdkConfig.getString("aliYunScene");
        parameter.aliYunAppKey = sdkConfig.getString("aliYunAppKey");
        parameter.customerPhone = sdkConfig.getString("contact_phone");
        parameter.customerQq = sdkConfig.getString("contact_qq");
        parameter.customerWechat = sdkConfig.getString("wechat_official_account");
        parameter.deleteAccountUrl = sdkConfig.getString("deleteAccountUrl");
        parameter.floatViewLocation = sdkConfig.getInt("floatViewLocation");
        parameter.secureKeyboard = sdkConfig.getInt("secureKeyboard");
        parameter.openFloatView = sdkConfig.getInt("openFloatView");
        parameter.closeRegisterAccount = sdkConfig.getInt("closeRegisterAccount");
        parameter.qiYuAppKey = sdkConfig.getString("qiYuAppKey");
        parameter.qyOnlineSubtitle = sdkConfig.getString("qyOnlineSubtitle");
        parameter.qySubmitUrl = sdkConfig.getString("qySubmitUrl");
        parameter.qyQueryUrl = sdkConfig.getString("qyQueryUrl");
        parameter.onlineServiceUrl = sdkConfig.getString("onlineServiceUrl");
        parameter.tiebaKey = sdkConfig.getString("tiebaKey");
        parameter.tiebaUrl = sdkConfig.getString("tiebaUrl");
        parameter.closeRobotFirst = sdkConfig.getInt("closeRobotFirst");
        parameter.tapClientId = sdkConfig.getString("tapClientId");
        parameter.tapClientToken = sdkConfig.getString("tapClientToken");
        // The trial-play switch comes from UserAgreementManager rather than from sdkConfig.
        parameter.openTrialPlay = openTrialPlay();
        // Only the exact config value 1 enables account registration; for example, 0 or 2 gives
        // false.
        parameter.openAccountRegister = sdkConfig.getInt("openAccountRegister") == 1;
        AccountClientApi.getInstance().init(activity, parameter, new InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.iT(TAG, "初始化成功:");
                CnSdkImpl.getInstance().onInitSuccess();
            }

            @Override
            public void onFailed(String code, String message) {
                // Only the message is forwarded to CnSdkImpl; the failure code appears only in the
                // log.
                LogUtil.iT(TAG, "初始化失败 code:" + code + ",message:" + message);
                CnSdkImpl.getInstance().onInitFail(message);
            }
        });
        AccountClientApi.getInstance().setBindPhoneCallback(new BindPhoneCallback() {
            @Override
            public void onBindPhoneSuccess(String phonenum) {
                CnSdkImpl.getInstance().onBindPhoneSuccess();
            }
        });
    }

    private int openTrialPlay() {
        return UserAgreementManager.getInstance().getRegisterSwitch();
    }

    /**
     * 监听生命周期
     */
    private void setActivityCallBack() {
        // Forwards host lifecycle events to the account layer. onNewIntent skips the adapter's
        // super call and only passes the intent on.
        CnSdkImpl.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                super.onPause();
                AccountClientApi.getInstance().onPause();
            }

            @Override
            public void onStop() {
                super.onStop();
                LogUtil.iT(TAG, "onStop:");
                // 压后台提示
                if (needBackgroundTips()) {
                    CommonUtils.activityStop(context);
                }
            }

            @Override
            public void onResume() {
                super.onResume();
                AccountClientApi.getInstance().onResume();
            }

            @Override
            public void onNewIntent(Intent intent) {
                AccountClientApi.getInstance().onNewIntent(intent);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                AccountClientApi.getInstance().onDestroy();
            }
        });
    }

    /**
     * 登录
     */
    @Override
    public void login() {
        // Returns without calling anything while an earlier login is still waiting for its
        // callback, so the caller gets no result for the duplicate call.
        if (loginIng.get()) {
            LogUtil.iT(TAG, "已经调用了登录，还未回调，不可再次调用:");
            return;
        } else {
            loginIng.set(true);
        }
        AccountClientApi.getInstance().login(context, new LoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // The flag is cleared before the result is built, so a new login is possible even
                // if the code below throws.
                loginIng.set(false);
                mUserInfo = userInfo;
                LogUtil.iT(TAG, "登录成功 userInfo:" + userInfo);
                // Channel and app id are converted to strings for the login result; the user id
                // and token come straight from UserInfo.
                CnLoginResult cnLoginResult = new CnLoginResult(userInfo.userId, String.valueOf(CnSdkImpl.getInstance().getCurrChannel()), userInfo.token, String.valueOf(CnSdkImpl.getInstance().getSdkAppId()));
                cnLoginResult.setAccount(userInfo.account);
                // Counts as bound only for a non-empty phone; null or "" gives false.
                cnLoginResult.setBindPhone(!TextUtils.isEmpty(userInfo.phone));
                cnLoginResult.setAge(userInfo.age);
                cnLoginResult.setIdentityStatus(userInfo.identityStatus);
                CnSdkImpl.getInstance().onLoginSuccess(cnLoginResult);
                // The account layer is told about the user only after the game has received the
                // login success.
                AccountClientApi.getInstance().setUserInfo(context, CnSdkImpl.getInstance().getSdkAppId(), userInfo.userId);
            }

            @Override
            public void onLoginFail(String code, String message) {
                LogUtil.iT(TAG, "登录失败 code:" + code + ",msg:" + message);
                loginIng.set(false);
                CnSdkImpl.getInstance().onLoginFail(code, message);
            }

            @Override
            public void onRegister(String account) {
                LogUtil.iT(TAG, "是否包含注册:");
                CnSdkImpl.getInstance().onRegisterSuccess(account);
            }
        });
    }

    /**
     * 显示账号中心
     */
    public void showAccountCenter() {
        LogUtil.iT(TAG, "showAccountCenter:");
        AccountClientApi.getInstance().showAccountCenter(context);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // After this, channelPay sends no user id or token until the next successful login.
        mUserInfo = null;
        AccountClientApi.getInstance().logout();
    }

    /**
     * 提交角色信息
     */
    @Override
    public void submitExtraData(int currentScene, UserRoleInfo userRoleInfo) {
        // A null role info is ignored without any callback; serverId is converted to a string.
        if (userRoleInfo != null) {
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.serverId = String.valueOf(userRoleInfo.getServerId());
            roleInfo.serverName = userRoleInfo.getServerName();
            roleInfo.roleName = userRoleInfo.getRoleName();
            roleInfo.roleId = userRoleInfo.getRoleId();
            roleInfo.roleLevel = userRoleInfo.getRoleLevel();
            roleInfo.roleCreateTime = userRoleInfo.getRoleCreateTime();
            AccountClientApi.getInstance().submitRoleInfo(currentScene, roleInfo);
        }
    }

    @Override
    public void pay(PayInfo payInfo) {
        LogUtil.iT(TAG, "pay");
        checkPaymentLimit(payInfo);
    }

    private void checkPaymentLimit(PayInfo data) {
        // The check uses the game's price. The limit and fail outcomes both end as a pay failure
        // with the same message, so the game cannot tell them apart.
        AccountClientApi.getInstance().checkPaymentLimit(context, data.getCpPrice(), new CheckPaymentLimitCallback() {
            @Override
            public void onContinuePay() {
                LogUtil.iT(TAG, "继续支付");
                channelPay(data);
            }

            @Override
            public void onLimit() {
                LogUtil.iT(TAG, "未成年支付被限制");
                onChannelPayFail("支付失败");
            }

            @Override
            public void onFail() {
                onChannelPayFail("支付失败");
            }
        });
    }

    /**
     * Maps the game's order to PayParam. The user id and token are filled only when someone is
     * logged in; otherwise they keep PayParam's defaults.
     */
    private void channelPay(final PayInfo data) {
        PayParam payParam = new PayParam();
        payParam.productId = data.getCpProductId();
        payParam.price = data.getCpPrice();
        payParam.productName = data.getCpProductName();
        payParam.serverId = data.getCpServerId();
        payParam.zoneId = data.getCpZoneId();
        payParam.roleId = data.getCpRoleId();
        payParam.cpParam = data.getCpExtension();
        payParam.cpOrderId = data.getCpOrderId();
        payParam.cpCallbackUrl = data.getCpCallbackUrl();
        if (mUserInfo != null) {
            payParam.userId = mUserInfo.userId;
            payParam.token = mUserInfo.token;
        }
        payParam.sdkOrderId = data.getSdkOrderId();
        UniversalPayApi.getInstance().pay(context, payParam, new PayCallback() {
            @Override
            public void onSuccess(PayParam payParamResponse) {
                // The server's order id replaces the one in PayInfo before success is reported, so
                // the game sees the server's id; the paid price is then submitted to the account
                // layer.
                data.setSdkOrderId(payParamResponse.sdkOrderId);
                onChannelPaySuccess(data);
                LogUtil.iT(TAG, "pay onSuccess");
                AccountClientApi.getInstance().submitPayment(context, data.getCpPrice());
            }

            @Override
            public void onCancel() {
                LogUtil.iT(TAG, "pay onCancel");
                onChannelPayFail("取消支付");
            }

            // The error code and message are dropped; the game only receives a generic failure
            // text.
            @Override
            public void onFailed(int errCode, String errMsg) {
                LogUtil.iT(TAG, "pay onFailed:");
                onChannelPayFail("支付失败");
            }
        });
    }

    @Override
    protected void parseChannelPayInfo(ThirdOrderResponseData thirdOrderData) {

    }

    /**
     * 实名认证：已登录未实名的玩家打开实名认证框，认证后重新登录带回实名状态；已实名的玩家立即得到状态
     */
    @Override
    public void realNameAuth(Activity activity) {
        // Not logged in: only logs, with no callback. Not verified: opens the auth dialog. Any
        // other status is returned to the game at once through AppUser.
        if (mUserInfo == null) {
            LogUtil.iT(TAG, "未登录，不能实名认证");
        } else if (mUserInfo.identityStatus == IdentityStatus.NO_VERIFIED.index) {
            AccountClientApi.getInstance().showRealNameAuth(activity);
        } else {
            AppUser.getInstance().callbackRealNameAuth(mUserInfo.identityStatus);
        }
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(Activity activity) {
        AccountClientApi.getInstance().showBindPhone(activity);
    }

    /**
     * root提示
     */
    private boolean needRootTips() {
        // Enabled only when the SDK param openRootTips equals exactly 1.
        return CnSdkImpl.getInstance().getSdkParams().getInt("openRootTips") == 1;
    }

    /**
     * 压后台提示退出游戏
     */
    private boolean needBackgroundTips() {
        return CnSdkImpl.getInstance().getSdkParams().getInt("openBackgroundTips") == 1;
    }

    public void openService(String serviceType) {
        AccountClientApi.getInstance().openService(serviceType);
    }

    /**
     * Registered in initSdk through addUnreadCountChangeListeners; each count change is passed on
     * to the game through AppUser.
     */
    QiYuUnreadCountChangeListener qiYuListener = new QiYuUnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            LogUtil.iT(TAG, "onUnreadCountChange，count：" + count);
            AppUser.getInstance().callbackUnreadCount(count);
        }
    };

    private void addUnreadCountChangeListeners() {
        AccountClientApi.getInstance().addUnreadCountChangeListeners(qiYuListener, true);
    }

}
