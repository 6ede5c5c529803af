// Stand-in for the TapTap SDK v4 (com.taptap.sdk), a sign-in and compliance service no registry here serves.
// Sign-in is not rebuilt. By default this is a device where TapTap login is not available: no account is
// signed in and loginWithScopes fails. A test makes an account available with setDeviceAccount; then
// loginWithScopes signs it in (as the player's consent in TapTap would) and logout signs it out.
package com.taptap.sdk.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

public class TapTapLogin {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /** The account TapTap on this device would sign in, null when TapTap login is not available. */
    private static TapTapAccount sDeviceAccount;
    private static TapTapAccount sCurrentAccount;

    private TapTapLogin() {
    }

    /** The stand-in's own call: the account a sign-in on this device gives, or null for none. */
    public static void setDeviceAccount(TapTapAccount account) {
        sDeviceAccount = account;
        if (account == null) {
            sCurrentAccount = null;
        }
    }

    public static TapTapAccount getCurrentTapAccount() {
        return sCurrentAccount;
    }

    public static void loginWithScopes(Activity activity, String[] scopes, final TapTapCallback<TapTapAccount> callback) {
        final TapTapAccount account = TapTapSdk.isInitialized() ? sDeviceAccount : null;
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    callback.onFail(new TapTapException("TapTap login is not available on this device"));
                } else {
                    sCurrentAccount = account;
                    callback.onSuccess(account);
                }
            }
        });
    }

    public static void logout() {
        sCurrentAccount = null;
    }
}
