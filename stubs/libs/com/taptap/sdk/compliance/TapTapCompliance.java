// Stand-in for the TapTap SDK v4 (com.taptap.sdk), a sign-in and compliance service no registry here serves.
// The anti-addiction check is not rebuilt. startup answers 500 (no restriction: the stand-in holds no age or
// play time) for the player signed in through TapTapLogin, 1000 (authentication not valid) for anyone else,
// 1200 (data request failed) on a device with no network; exit ends the session and reports 1000. Payment checks and reports need a started session, else they fail.
package com.taptap.sdk.compliance;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.compliance.bean.CheckPaymentResult;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.Collections;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonNull;

public class TapTapCompliance {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static TapTapComplianceCallback sCallback;
    /** The player whose session is started, null when none is. */
    private static String sUserId;

    private TapTapCompliance() {
    }

    public static void registerComplianceCallback(TapTapComplianceCallback callback) {
        sCallback = callback;
    }

    public static void startup(Activity activity, String userId) {
        TapTapAccount account = TapTapLogin.getCurrentTapAccount();
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            sUserId = null;
            report(1200);
        } else if (TapTapSdk.isInitialized() && account != null && account.getUnionId().equals(userId)) {
            sUserId = userId;
            report(500);
        } else {
            sUserId = null;
            report(1000);
        }
    }

    public static void exit() {
        if (sUserId != null) {
            sUserId = null;
            report(1000);
        }
    }

    public static void checkPaymentLimit(Activity activity, long amount, final TapTapCallback<CheckPaymentResult> callback) {
        final boolean started = sUserId != null;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    callback.onSuccess(new CheckPaymentResult(true));
                } else {
                    callback.onFail(new TapTapException("compliance not started"));
                }
            }
        });
    }

    public static void submitPayment(long amount, final TapTapCallback<JsonElement> callback) {
        final boolean started = sUserId != null;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    callback.onSuccess(JsonNull.INSTANCE);
                } else {
                    callback.onFail(new TapTapException("compliance not started"));
                }
            }
        });
    }

    private static void report(final int code) {
        final TapTapComplianceCallback callback = sCallback;
        if (callback == null) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplianceResult(code, Collections.<String, Object>emptyMap());
            }
        });
    }
}
