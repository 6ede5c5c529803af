/*
 * Static wrappers, one per endpoint, each pairing a path constant with a request bean and the
 * class the reply is read into. Every call builds a new CommonTask with the caller's listener and
 * executes it with the path and body, so nothing is kept here between calls.
 */
package com.wf.sdk.account.net;

import android.content.Context;

import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.net.bean.BindPhoneRequestData;
import com.wf.sdk.account.net.bean.ChangePhoneRequestData;
import com.wf.sdk.account.net.bean.ChangePwdByOldPwdRequestData;
import com.wf.sdk.account.net.bean.ChangePwdByPhoneRequestData;
import com.wf.sdk.account.net.bean.CheckAccountExistRequestData;
import com.wf.sdk.account.net.bean.CheckAccountExistResponseData;
import com.wf.sdk.account.net.bean.OneKeyLoginRequestData;
import com.wf.sdk.account.net.bean.PhoneLoginRequestData;
import com.wf.sdk.account.net.bean.PwdLoginRequestData;
import com.wf.sdk.account.net.bean.QiYuLevelRequestData;
import com.wf.sdk.account.net.bean.QiYuLevelResponseData;
import com.wf.sdk.account.net.bean.RegisterRequestData;
import com.wf.sdk.account.net.bean.RetrieveByOrderRequestData;
import com.wf.sdk.account.net.bean.RetrieveResponseData;
import com.wf.sdk.account.net.bean.TapTapLoginRequestData;
import com.wf.sdk.account.net.bean.TokenLoginRequestData;
import com.wf.sdk.account.net.bean.VerifyCodeRequestData;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.thread.task.CommonTask;

/**
 * 账号相关的服务器接口，路径拼在 sdk 配置的 OL_HOST 之后，结果在主线程回调
 */
public class AccountNetApi {

    /**
     * Each path begins with "/" because it is joined directly after the configured host.
     */
    public static final String URL_TOKEN_LOGIN = "/user/tokenLogin";
    public static final String URL_PASSWORD_LOGIN = "/user/passwordLogin";
    public static final String URL_PHONE_LOGIN = "/user/phoneLogin";
    public static final String URL_VERIFICATION_CODE = "/user/getVerificationCode";
    public static final String URL_REGISTER = "/user/register";
    public static final String URL_CHECK_ACCOUNT_EXIST = "/user/checkAccountExist";
    public static final String URL_BIND_PHONE = "/user/bindPhone";
    public static final String URL_CHANGE_PHONE = "/user/changePhone";
    public static final String URL_CHANGE_PWD_BY_OLD_PWD = "/user/changePwdByOldPwd";
    public static final String URL_CHANGE_PWD_BY_PHONE = "/user/changePwdByPhone";
    public static final String URL_RETRIEVE_BY_DEVICE = "/user/retrieveByDevice";
    public static final String URL_RETRIEVE_BY_ORDER = "/user/retrieveByOrder";
    public static final String URL_ONE_KEY_LOGIN = "/user/oneKeyLogin";
    public static final String URL_TAP_TAP_LOGIN = "/user/tapTapLogin";
    public static final String URL_QIYU_LEVEL = "/user/qiyuLevel";

    public static void tokenLogin(Context context, TokenLoginRequestData requestData, ITaskListener<UserInfo> listener) {
        // The class argument must match the listener's type parameter, here UserInfo for every
        // login and register call.
        new CommonTask<>(context, listener, UserInfo.class).execute(URL_TOKEN_LOGIN, requestData);
    }

    public static void passwordLogin(Context context, PwdLoginRequestData requestData, ITaskListener<UserInfo> listener) {
        new CommonTask<>(context, listener, UserInfo.class).execute(URL_PASSWORD_LOGIN, requestData);
    }

    public static void phoneLogin(Context context, PhoneLoginRequestData requestData, ITaskListener<UserInfo> listener) {
        new CommonTask<>(context, listener, UserInfo.class).execute(URL_PHONE_LOGIN, requestData);
    }

    /**
     * 发送短信验证码，requestData.businessType 区分登录、绑定、换绑、找回密码
     */
    public static void getVerificationCode(Context context, VerifyCodeRequestData requestData, ITaskListener<Object> listener) {
        // Object.class, as in bindPhone and the two password-change calls, gives the listener no
        // typed result; only success or failure matters.
        new CommonTask<>(context, listener, Object.class).execute(URL_VERIFICATION_CODE, requestData);
    }

    public static void register(Context context, RegisterRequestData requestData, ITaskListener<UserInfo> listener) {
        new CommonTask<>(context, listener, UserInfo.class).execute(URL_REGISTER, requestData);
    }

    public static void checkAccountExist(Context context, CheckAccountExistRequestData requestData, ITaskListener<CheckAccountExistResponseData> listener) {
        // This reply has its own response class, unlike the other non-login calls.
        new CommonTask<>(context, listener, CheckAccountExistResponseData.class).execute(URL_CHECK_ACCOUNT_EXIST, requestData);
    }

    public static void bindPhone(Context context, BindPhoneRequestData requestData, ITaskListener<Object> listener) {
        new CommonTask<>(context, listener, Object.class).execute(URL_BIND_PHONE, requestData);
    }

    public static void changePhone(Context context, ChangePhoneRequestData requestData, ITaskListener<Object> listener) {
        new CommonTask<>(context, listener, Object.class).execute(URL_CHANGE_PHONE, requestData);
    }

    public static void changePwdByOldPwd(Context context, ChangePwdByOldPwdRequestData requestData, ITaskListener<Object> listener) {
        new CommonTask<>(context, listener, Object.class).execute(URL_CHANGE_PWD_BY_OLD_PWD, requestData);
    }

    public static void changePwdByPhone(Context context, ChangePwdByPhoneRequestData requestData, ITaskListener<Object> listener) {
        new CommonTask<>(context, listener, Object.class).execute(URL_CHANGE_PWD_BY_PHONE, requestData);
    }

    /**
     * 找回本设备登录过的账号，设备由公共请求头识别，没有请求体
     */
    public static void retrieveByDevice(Context context, ITaskListener<RetrieveResponseData> listener) {
        new CommonTask<>(context, listener, RetrieveResponseData.class).execute(URL_RETRIEVE_BY_DEVICE, null);
    }

    public static void retrieveByOrder(Context context, RetrieveByOrderRequestData requestData, ITaskListener<RetrieveResponseData> listener) {
        // It shares RetrieveResponseData with retrieveByDevice, so both retrieval paths return the
        // same shape.
        new CommonTask<>(context, listener, RetrieveResponseData.class).execute(URL_RETRIEVE_BY_ORDER, requestData);
    }

    public static void oneKeyLogin(Context context, OneKeyLoginRequestData requestData, ITaskListener<UserInfo> listener) {
        new CommonTask<>(context, listener, UserInfo.class).execute(URL_ONE_KEY_LOGIN, requestData);
    }

    public static void tapTapLogin(Context context, TapTapLoginRequestData requestData, ITaskListener<UserInfo> listener) {
        new CommonTask<>(context, listener, UserInfo.class).execute(URL_TAP_TAP_LOGIN, requestData);
    }

    public static void qiyuLevel(Context context, QiYuLevelRequestData requestData, ITaskListener<QiYuLevelResponseData> listener) {
        // The level reply is read into QiYuLevelResponseData.
        new CommonTask<>(context, listener, QiYuLevelResponseData.class).execute(URL_QIYU_LEVEL, requestData);
    }
}
