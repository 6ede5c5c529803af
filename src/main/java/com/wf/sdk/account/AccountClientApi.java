/*
 * Single entry point of the account SDK, routing each call to the account manager, the
 * anti-addiction manager or the QiYu customer-service SDK. Account actions, lifecycle hooks,
 * payment checks and callbacks go to AccountManager. Service chat, unread counts and application
 * setup go to QiYuSdk. init and submitRoleInfo feed both back ends, and showRealNameAuth combines
 * the anti-addiction dialog with the user held by AccountManager. init hands the activity and
 * parameters to both back ends, so the other account calls depend on it having run.
 */
package com.wf.sdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.callback.BindPhoneCallback;
import com.wf.sdk.account.callback.CheckPaymentLimitCallback;
import com.wf.sdk.account.callback.InitCallback;
import com.wf.sdk.account.callback.LoginCallback;
import com.wf.sdk.account.callback.LogoutCallback;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.qiyu.QiYuSdk;
import com.wf.sdk.account.qiyu.QiYuUnreadCountChangeListener;
import com.wf.sdk.account.qiyu.QiYuUserInfo;
import com.wf.sdk.account.qiyu.QiYuUtils;
import com.wf.sdk.base.utils.LogUtil;

/**
 * Forwards calls to the AccountManager, AccountAntiManager and QiYuSdk singletons and keeps no state of its own.
 */
public class AccountClientApi {
    protected static final String TAG = "AccountClientApi";
    private static AccountClientApi sInstance = null;

    private AccountClientApi() {}

    /**
     * Lazy creation: the first call builds the instance and later calls return the same object.
     */
    public static AccountClientApi getInstance() {
        if (sInstance == null) {
            sInstance = new AccountClientApi();
        }
        return sInstance;
    }

    /**
     * 初始化账号系统
     *
     * @param initParam 账号参数
     */
    public void init(Activity activity, AccountParameter initParam, InitCallback initCallback) {
        LogUtil.iT(TAG, "初始化账号系统");
        // The account manager is set up before QiYu, and both receive the same activity.
        AccountManager.getInstance().init(activity, initParam, initCallback);
        //初始化七鱼
        QiYuSdk.getInstance().init(activity);
    }

    /**
     * 登录
     */
    public void login(Activity activity, LoginCallback loginCallback) {
        AccountManager.getInstance().login(activity, loginCallback);
    }

    /**
     * 登出
     */
    public void logout() {
        AccountManager.getInstance().logout();
    }

    /**
     * 显示账号中心
     */
    public void showAccountCenter(Activity activity) {
        AccountManager.getInstance().showAccountCenter(activity);
    }

    /**
     * Activity lifecycle hooks go only to AccountManager. Through this class, QiYu receives only
     * onNewIntent and applicationOnCreate.
     */
    public void onResume() {
        AccountManager.getInstance().onResume();
    }

    public void onPause() {
        AccountManager.getInstance().onPause();
    }


    public void onDestroy() {
        AccountManager.getInstance().onDestroy();
    }

    /**
     * 登出监听
     */
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        AccountManager.getInstance().setLogoutCallback(logoutCallback);
    }

    /**
     * 提交角色登录数据
     */
    public void submitRoleInfo(int type, RoleInfo roleInfo) {
        //发给账户中心
        AccountManager.getInstance().submitRoleInfo(type, roleInfo);
        //发给七鱼
        QiYuSdk.getInstance().updateRoleInfo(type, roleInfo);
    }

    /**
     * 显示绑定手机
     */
    public void showBindPhone(Activity activity) {
        AccountManager.getInstance().showBindPhone(activity);
    }

    /**
     * 显示实名认证：登录时未实名玩家的同一个实名认证框，认证后重新登录
     */
    public void showRealNameAuth(Activity activity) {
        // The dialog gets whatever user AccountManager holds at this moment, so it reflects the
        // latest login state.
        AccountAntiManager.getInstance().showAntiVerifiedDialog(activity, AccountManager.getInstance().getUserInfo());
    }

    /**
     * 绑定手机号回调
     */
    public void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback) {
        AccountManager.getInstance().setBindPhoneCallback(bindPhoneCallback);
    }

    /**
     * Only the QiYu SDK is given the Application object.
     */
    public void applicionOnCreate(Application app) {
        QiYuSdk.getInstance().applicationOnCreate(app);
    }

    public void setUserInfo(Context context, int gameId, String userId) {
        //这里组建七鱼 UserInfo
        QiYuUserInfo qiYuUserInfo = QiYuUtils.getQiYuUserInfo(context, null, userId, null);
        QiYuSdk.getInstance().setUserInfo(gameId, qiYuUserInfo);
    }

    public void onNewIntent(Intent intent) {
        QiYuSdk.getInstance().onNewIntent(intent);
    }

    /**
     * 跳转在线客服
     */
    public void openService(String tag) {
        QiYuSdk.getInstance().openService(tag);
    }

    /**
     * 获取未读数监听
     */
    public void addUnreadCountChangeListeners(QiYuUnreadCountChangeListener qiYuUnreadCountChangeListener, boolean register) {
        // The register flag is passed through unchanged to QiYuSdk.
        QiYuSdk.getInstance().addBusinessUnreadCountChangeListener(qiYuUnreadCountChangeListener, register);
    }

    //查看当前账号支付限制
    public void checkPaymentLimit(Activity activity, int type, CheckPaymentLimitCallback callback) {
        // type is passed through unchanged. The result arrives through the callback, not as a
        // return value.
        AccountManager.getInstance().checkPaymentLimit(activity, type, callback);
    }

    //提交支付信息
    public void submitPayment(Activity activity, int price) {
        AccountManager.getInstance().submitPayment(activity, price);
    }
}
