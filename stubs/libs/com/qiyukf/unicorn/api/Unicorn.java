// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry here serves.
// The chat service is not rebuilt: this keeps what the app hands in (key, user) so the app's
// code runs; no chat page opens and no message arrives, so the unread count stays 0.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class Unicorn {

    private static final String TAG = "Unicorn";

    private static String sAppKey;
    private static boolean sInitialized;
    private static YSFUserInfo sUserInfo;

    private Unicorn() {
    }

    public static boolean config(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        sAppKey = appKey;
        return !TextUtils.isEmpty(appKey);
    }

    public static void initSdk() {
        sInitialized = !TextUtils.isEmpty(sAppKey);
    }

    public static boolean setUserInfo(YSFUserInfo userInfo) {
        if (!sInitialized) {
            return false;
        }
        sUserInfo = userInfo;
        return true;
    }

    public static void logout() {
        sUserInfo = null;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "openServiceActivity title:" + title + ", source:" + source.title + ", user:"
                + (sUserInfo == null ? null : sUserInfo.userId) + " (no chat service here)");
    }

    /** No message arrives here, so the count never changes and no listener is called. */
    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        Log.i(TAG, "addUnreadCountChangeListener add:" + add);
    }
}
