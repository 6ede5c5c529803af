// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry here serves.
// The chat service is not rebuilt: this keeps what the app hands in (key, user) so the app's
// code runs; no chat page opens (the source of the last one asked for is kept), and a message arrives only
// through a test's own call to receiveMessages.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {

    private static final String TAG = "Unicorn";

    private static String sAppKey;
    private static boolean sInitialized;
    private static YSFUserInfo sUserInfo;
    private static ConsultSource sOpened;
    private static final List<UnreadCountChangeListener> sListeners = new ArrayList<>();
    private static int sUnread;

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
        sOpened = source;
        sUnread = 0;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            sListeners.add(listener);
        } else {
            sListeners.remove(listener);
        }
    }

    /** The stand-in's own call: messages arrive from the service, and the listeners hear the unread count. */
    public static void receiveMessages(int count) {
        sUnread += count;
        for (UnreadCountChangeListener listener : new ArrayList<>(sListeners)) {
            listener.onUnreadCountChange(sUnread);
        }
    }

    /** The stand-in's own read: the chat last asked for, and the user it was asked for. */
    public static ConsultSource openedSource() {
        return sOpened;
    }

    public static YSFUserInfo userInfo() {
        return sUserInfo;
    }
}
