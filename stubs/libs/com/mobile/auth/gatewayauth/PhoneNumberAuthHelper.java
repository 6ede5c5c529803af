// Stand-in for the Aliyun phone-number one-key login SDK (com.mobile.auth.gatewayauth), a sign-in service no
// registry here serves.
// The carrier gateway is not rebuilt and no auth page is drawn. By default this is a device where one-key
// login is not available (no cellular number): the environment check and token requests fail with 600008.
// A test gives the device a number with setDeviceNumber; then the check passes (600024), getLoginToken
// raises the page (600001), and the player's taps on it come through clickLoginButton and
// clickSwitchAccount: a tap on login with the terms ticked gives a token (600000) that stands for the number.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneNumberAuthHelper {

    private static PhoneNumberAuthHelper sInstance;
    /** The device's cellular number, null when it has none. */
    private static String sDeviceNumber;
    /** The numbers the issued tokens stand for. */
    private static final Map<String, String> sTokenNumbers = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PnsReporter mReporter = new PnsReporter();
    private Context mContext;
    private TokenResultListener mTokenListener;
    private AuthUIControlClickListener mClickListener;
    private String mSdkInfo;
    private AuthRegisterXmlConfig mXmlConfig;
    private AuthUIConfig mUIConfig;
    private boolean mPageShown;

    private PhoneNumberAuthHelper() {
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new PhoneNumberAuthHelper();
        }
        sInstance.mContext = context.getApplicationContext();
        sInstance.mTokenListener = listener;
        return sInstance;
    }

    /** The stand-in's own call: the device's cellular number, or null for none. */
    public static void setDeviceNumber(String number) {
        sDeviceNumber = number;
    }

    /** The number a token stands for, as the gateway tells the app's server; null for an unknown token. */
    public static String getPhoneNumber(String token) {
        return sTokenNumbers.get(token);
    }

    public PnsReporter getReporter() {
        return mReporter;
    }

    public void setAuthSDKInfo(String sdkInfo) {
        mSdkInfo = sdkInfo;
    }

    public void setAuthListener(TokenResultListener listener) {
        mTokenListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        mClickListener = listener;
    }

    public void checkEnvAvailable(int type) {
        if (available()) {
            result(true, new TokenRet("600024", "终端支持认证", null, null));
        } else {
            result(false, unavailable());
        }
    }

    public void getLoginToken(Context context, int timeout) {
        if (!available()) {
            result(false, unavailable());
            return;
        }
        mPageShown = true;
        result(true, new TokenRet("600001", "唤起授权页成功", null, null));
    }

    /** The stand-in's own call: the player taps the login button of the page on show. */
    public void clickLoginButton(boolean termsChecked) {
        if (!mPageShown) {
            return;
        }
        click("700002", "{\"isChecked\":" + termsChecked + "}");
        if (termsChecked) {
            String token = UUID.randomUUID().toString();
            sTokenNumbers.put(token, sDeviceNumber);
            result(true, new TokenRet("600000", "获取token成功", token, UUID.randomUUID().toString()));
        }
    }

    /** The stand-in's own call: the player taps the page's switch to another login. */
    public void clickSwitchAccount() {
        if (mPageShown) {
            click("700001", "");
        }
    }

    public void quitLoginPage() {
        mPageShown = false;
    }

    /** The page draws no loading indicator here, so there is none to hide. */
    public void hideLoginLoading() {
    }

    public String getCurrentCarrierName() {
        TelephonyManager manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getSimOperatorName();
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        mXmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        mXmlConfig = null;
    }

    /** Only XML configs are ever added, so there is no view config to remove. */
    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        mUIConfig = config;
    }

    private boolean available() {
        return !TextUtils.isEmpty(mSdkInfo) && !TextUtils.isEmpty(sDeviceNumber);
    }

    private static TokenRet unavailable() {
        return new TokenRet("600008", "蜂窝网络未开启", null, null);
    }

    private void result(final boolean success, final TokenRet ret) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener listener = mTokenListener;
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onTokenSuccess(ret.toJsonString());
                } else {
                    listener.onTokenFailed(ret.toJsonString());
                }
            }
        });
    }

    private void click(final String code, final String json) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mClickListener != null) {
                    mClickListener.onClick(code, mContext, json);
                }
            }
        });
    }
}
