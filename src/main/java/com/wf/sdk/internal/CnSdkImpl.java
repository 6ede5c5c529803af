/*
 * The core runs as one process-wide object in two stages: onAppCreate from the Application, then
 * init from the game activity. init chains the terms, the permission request and the device-id
 * step before it creates the channel. The channel then calls back the public on* methods. Each
 * report meant for the game is posted to the main-thread handler. Game lifecycle calls are
 * forwarded to the adapters in mActivityCallbacks. release empties that list and drops the
 * activity, after which getContext falls back to the application.
 */
package com.wf.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.wf.sdk.adapter.ActivityCallbackAdapter;
import com.wf.sdk.adapter.ApplicationAdapter;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.analytics.AnalyticsDataApi;
import com.wf.sdk.base.factory.PluginFactory;
import com.wf.sdk.base.interfaces.ICommonOneResultCallBack;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.base.term.UserAgreementManager;
import com.wf.sdk.base.term.interfaces.IAgreementCallback;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.Md5Util;
import com.wf.sdk.callback.IExitAppCallBack;
import com.wf.sdk.itfaces.IChannelSdk;
import com.wf.sdk.itfaces.ICommonResultCallBack;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.model.CnLoginResult;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.plug.AppUser;
import com.wf.sdk.utils.InitUtil;
import com.wf.sdk.utils.RequestPhoneStatePermission;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK core. It holds the application and the game activity, reads the SDK config that ships with the
 * app (through BaseLibManager), creates the channel and the application proxies the config names, hands
 * the activity's lifecycle to every registered ActivityCallbackAdapter, and turns the channel's reports
 * into the results of the game's WFISDKListener, on the main thread.
 */
public class CnSdkImpl {
    private static final String TAG = CnSdkImpl.class.getSimpleName();
    /** Config key: class name of the channel (an IChannelSdk). */
    public static final String KEY_CHANNEL_SDK = "channelSdk";
    /** Config key: class names of the application proxies (ApplicationAdapter), comma separated. */
    public static final String KEY_APPLICATION_PROXY = "applicationProxy";
    /** Codes of WFISDKListener.onResult. */
    public static final int CODE_INIT_FAIL = 2;
    public static final int CODE_LOGIN_FAIL = 5;
    public static final int CODE_PAY_FAIL = 11;

    /**
     * Created lazily by getInstance under the class lock and never reassigned afterwards, so one
     * core exists per process.
     */
    private static CnSdkImpl sInstance;
    private Application mApplication;
    /**
     * The game activity passed to init; it is null before init and after release, and getContext
     * then returns the application.
     */
    private Activity mActivity;
    /**
     * Set by initChannel; it is null until then and stays null if the configured class cannot be
     * created, which is what exit checks.
     */
    private IChannelSdk mChannelSdk;
    private WFISDKListener mSdkListener;
    /**
     * Copy-on-write, so each dispatch loop walks a snapshot: an adapter added or a release made
     * during a callback neither breaks the loop nor changes who gets that same event.
     */
    private final List<ActivityCallbackAdapter> mActivityCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so every posted report runs on the UI thread whatever thread the
     * channel called from.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static synchronized CnSdkImpl getInstance() {
        if (sInstance == null) {
            sInstance = new CnSdkImpl();
        }
        return sInstance;
    }

    /**
     * Application stage: reads the config, sends the events saved by earlier runs, and creates the
     * application proxies.
     */
    public void onAppCreate(Application application) {
        mApplication = application;
        // Runs before the proxy loop below, because getSdkParams reads its config from
        // BaseLibManager.
        BaseLibManager.getInstance().init(application);
        InitUtil.initMutiDex(application);
        InitUtil.dealAndroid28Warning();
        InitUtil.initOaid(application);
        AnalyticsDataApi.initDbEvent(application);
        // The config value is split on commas and each name is trimmed, so "A, B" yields plugins
        // "A" and "B"; a name for which PluginFactory returns null is skipped and the rest still
        // start.
        for (String name : getSdkParams().getString(KEY_APPLICATION_PROXY).split(",")) {
            ApplicationAdapter proxy = PluginFactory.getInstance().getPlugin(name.trim(), ApplicationAdapter.class);
            if (proxy != null) {
                proxy.onProxyCreate();
            }
        }
    }

    public void setSDKListener(WFISDKListener listener) {
        mSdkListener = listener;
    }

    /**
     * Game stage: the terms (the player agrees or exits), the phone-state permission, the device id, then
     * the channel the config names is created and initialised; its result reaches the listener as
     * onInitResult, or onResult(CODE_INIT_FAIL) when the channel is missing.
     */
    public void init(final Activity activity) {
        // Stored at once, so getContext prefers the activity while the asynchronous chain below is
        // still running.
        mActivity = activity;
        UserAgreementManager.getInstance().checkUserAgreement(activity, new IAgreementCallback() {
            @Override
            public void onFinish() {
                // Each step starts only from the previous step's callback, so the channel is
                // created only after the terms were accepted and the permission and device-id
                // steps have reported back.
                new RequestPhoneStatePermission().initPermission(activity, new ICommonOneResultCallBack() {
                    @Override
                    public void onResult() {
                        InitUtil.initOaid(activity, new ICommonResultCallBack() {
                            @Override
                            public void onResult() {
                                initChannel(activity);
                            }
                        });
                    }
                });
            }

            @Override
            public void onExit() {
                // Declined terms: adapters and the activity are dropped, the activity is finished
                // and the process killed, so no channel is ever created.
                release();
                activity.finish();
                Process.killProcess(Process.myPid());
            }
        });
    }

    private void initChannel(Activity activity) {
        // The channel class name comes from the config; a failure puts that name into the message
        // the game receives through onResult.
        String channelName = getSdkParams().getString(KEY_CHANNEL_SDK);
        mChannelSdk = PluginFactory.getInstance().getPlugin(channelName, IChannelSdk.class);
        if (mChannelSdk == null) {
            onInitFail("渠道 " + channelName + " 不可用");
            return;
        }
        // The channel receives the whole config and reports back through this class's on* methods.
        mChannelSdk.initSdk(activity, getSdkParams());
    }

    public IChannelSdk getChannelSdk() {
        return mChannelSdk;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getContext() {
        // The activity when init has run and release has not, otherwise the application; it is
        // null only if neither onAppCreate nor init has run.
        return mActivity != null ? mActivity : mApplication;
    }

    /**
     * Not cached: each call asks BaseLibManager again, so the getters below always read its
     * current config.
     */
    public SdkConfig getSdkParams() {
        return BaseLibManager.getInstance().getSdkConfig();
    }

    public int getIntConfig(String key) {
        return getSdkParams().getInt(key);
    }

    public int getSdkAppId() {
        return getSdkParams().getGameId();
    }

    public int getSubSdkAppId() {
        return getSdkParams().getChildGameId();
    }

    public int getCurrChannel() {
        return getSdkParams().getChannelId();
    }

    public void runOnMainThread(Runnable runnable) {
        // Always posts, even when already on the main thread, so the runnable runs after the
        // current call returns rather than inline.
        mMainHandler.post(runnable);
    }

    /**
     * Asks the channel to exit; without a channel the game shows its own exit screen.
     */
    public void exit(IExitAppCallBack callBack) {
        // Null when init has not reached initChannel or the channel failed to load; the game is
        // then told synchronously to show its own exit screen.
        if (mChannelSdk == null) {
            callBack.showExit();
        } else {
            mChannelSdk.exit(callBack);
        }
    }

    public void release() {
        // Only lifecycle forwarding stops; the channel, the listener and the application are kept,
        // so channel reports still reach the game.
        mActivityCallbacks.clear();
        mActivity = null;
    }

    // ---------------- reports of the channel ----------------

    public void onInitSuccess() {
        LogUtil.iT(TAG, "onInitSuccess");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Read inside the runnable, so a listener set after the report but before the post
                // runs still receives it; with no listener the result is dropped.
                if (mSdkListener != null) {
                    mSdkListener.onInitResult(new WFInitResult());
                }
            }
        });
    }

    public void onInitFail(String msg) {
        LogUtil.iT(TAG, "onInitFail:" + msg);
        onResult(CODE_INIT_FAIL, msg);
    }

    /**
     * Keeps the user for the SDK's own calls and hands the game the login with its time and sign.
     */
    public void onLoginSuccess(CnLoginResult result) {
        LogUtil.iT(TAG, "onLoginSuccess:" + result.getUserId());
        // The user and token are stored before the game hears of the login, so SDK calls made from
        // onLoginResult already see them.
        BaseLibManager.getInstance().setUser(getContext(), result.getUserId(), result.getToken());
        AnalyticsDataApi.updateUserId(result.getUserId());
        long times = System.currentTimeMillis();
        // times is the login time in ms, and sign is the MD5 of userId, token and times joined as
        // text; for example, userId "u1", token "t9" and times 1700 sign the string "u1t91700".
        final WFLoginResult loginResult = new WFLoginResult(result.getUserId(), result.getToken(), times,
                Md5Util.getMd5(result.getUserId() + result.getToken() + times));
        final int identityStatus = result.getIdentityStatus();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mSdkListener != null) {
                    mSdkListener.onLoginResult(loginResult);
                }
                // Runs after onLoginResult in the same task, even when no listener is set, so the
                // real-name status follows the login result.
                AppUser.getInstance().callbackRealNameAuth(identityStatus);
            }
        });
    }

    public void onLoginFail(String code, String msg) {
        LogUtil.iT(TAG, "onLoginFail code:" + code + ",msg:" + msg);
        onResult(CODE_LOGIN_FAIL, msg);
    }

    public void onRegisterSuccess(String userId) {
        LogUtil.iT(TAG, "onRegisterSuccess:" + userId);
    }

    public void onLogout() {
        // The stored user is cleared before the game is told, so calls made from onLogout no
        // longer carry the old token.
        BaseLibManager.getInstance().setUser(getContext(), null, null);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mSdkListener != null) {
                    mSdkListener.onLogout();
                }
            }
        });
    }

    public void onBindPhoneSuccess() {
        // Reported to AppUser rather than to WFISDKListener, on the main thread.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppUser.getInstance().callbackBindPhone(true);
            }
        });
    }

    public void onPaySuccess(PayInfo payInfo) {
        // A null payInfo still produces a WFPayResult, with a null order id.
        final String orderId = payInfo == null ? null : payInfo.getSdkOrderId();
        LogUtil.iT(TAG, "onPaySuccess:" + orderId);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mSdkListener != null) {
                    mSdkListener.onPayResult(new WFPayResult(orderId));
                }
            }
        });
    }

    public void onPayFail(PayInfo payInfo, String msg) {
        // Only logs the order; the game receives CODE_PAY_FAIL with msg through onPayFail(String).
        LogUtil.iT(TAG, "onPayFail:" + (payInfo == null ? null : payInfo.getSdkOrderId()));
        onPayFail(msg);
    }

    public void onPayFail(String msg) {
        onResult(CODE_PAY_FAIL, msg);
    }

    /**
     * Shared path for every failure code: posted to the main thread and dropped when no listener
     * is set.
     */
    private void onResult(final int code, final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mSdkListener != null) {
                    mSdkListener.onResult(code, msg);
                }
            }
        });
    }

    // ---------------- lifecycle of the game activity ----------------

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        // Null and an already registered callback (by equals) are ignored, so an adapter
        // registered twice still gets each event once.
        if (callback != null && !mActivityCallbacks.contains(callback)) {
            mActivityCallbacks.add(callback);
        }
    }

    /**
     * Each lifecycle method below forwards to the adapters in registration order; after release
     * nothing is forwarded until adapters register again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityCallbackAdapter callback : mActivityCallbacks) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ActivityCallbackAdapter callback : mActivityCallbacks) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityCallbackAdapter callback : mActivityCallbacks) {
            callback.onNewIntent(intent);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (ActivityCallbackAdapter callback : mActivityCallbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onStart() {
        for (ActivityCallbackAdapter callback : mActivityCallbacks) {
            callback.onStart();
        }
    }

    public void onRestart() {
        for (ActivityCallbackAdapter callback : mActivityCallbacks) {
            callback.onRestart();
        }
    }

    public void onResume() {
        for (ActivityCallbackAdapter callback : mActivityCallbacks) {
            callback.onResume();
        }
    }

    public void onPause() {
        for (ActivityCallbackAdapter callback : mActivityCallbacks) {
            callback.onPause();
        }
    }

    public void onStop() {
        for (ActivityCallbackAdapter callback : mActivityCallbacks) {
            callback.onStop();
        }
    }

    public void onDestroy() {
        for (ActivityCallbackAdapter callback : mActivityCallbacks) {
            callback.onDestroy();
        }
    }
}
