/*
 * Wraps android.util.Log so messages are printed only while debug flags are on. Both flags are set
 * once, at class load, from whether marker files exist on the SD card, and since they are public
 * non-final fields callers can also change them later.
 */
package com.wf.sdk.base.utils;

import android.util.Log;

import com.wf.sdk.base.utils.file.FileUtils;

public class LogUtil {
    public static boolean DEBUG = false;
    public static boolean EVENT_DEBUG = false;

    static {
        // DEBUG turns on if either "abc" or "log" exists; EVENT_DEBUG depends only on "event" and
        // has an effect only while DEBUG is also on.
        DEBUG = FileUtils.isFileExitInSdCard("abc") || FileUtils.isFileExitInSdCard("log");
        EVENT_DEBUG = FileUtils.isFileExitInSdCard("event");
    }

    private static void i(String TAG, String msg){
        if (DEBUG){
            Log.i(TAG,msg);
        }
    }

    public static void d(String TAG, String msg){
        if (DEBUG){
            Log.d(TAG,msg);
        }
    }

    public static void v(String TAG, String msg){
        if (DEBUG){
            Log.v(TAG, msg);
        }
    }
    public static void e(String TAG, String msg){
        if (DEBUG){
            Log.e(TAG,msg);
        }
    }

    public static void w (String TAG, String msg){
        if (DEBUG){
            Log.w(TAG,msg);
        }
    }

    /**
     * Prints under the fixed tag "test" with the caller's tag as a prefix. String messages
     * containing "log/reportEvent" also require EVENT_DEBUG; other strings and non-String objects,
     * including null, print whenever DEBUG is on.
     */
    public static void iT(String TAG, Object object){
        if (DEBUG) {
            String TTAG = "test";
            if (object != null && object instanceof String) {
                if (((String) object).contains("log/reportEvent")) {
                    if (EVENT_DEBUG) {
                        Log.i(TTAG, TAG + "===============" + object);
                    }
                } else {
                    Log.i(TTAG, TAG + "===============" + object);
                }
            } else {
                Log.i(TTAG, TAG + "===============" + object);
            }
        }
    }
}
