/*
 * Logs network-check messages at info level under the fixed tag "test", with the caller's tag as a
 * prefix.
 */
package com.lq.util;

import android.util.Log;

/**
 * 网络检测的日志
 */
public class NetCheckUtil {

    public static void iT(String TAG, String msg) {
        Log.i("test", TAG + "===============" + msg);
    }
}
