/*
 * Reads and writes the sdk's keys in one private SharedPreferences file. Each getter supplies its
 * own default when its key is absent, and each setter writes with apply. The values cover the
 * start time, first-request permission flags, the agreed agreement version and cached agreement
 * JSON, device ids, the logout state, and the user's id and token.
 */
package com.wf.sdk.base.utils.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sdk 本地存储（SharedPreferences）
 */
public class SpUtil {

    private static final String SP_NAME = "wf_sdk_base";
    private static final String KEY_START_TIME = "current_start_time";
    private static final String KEY_FIRST_IMEI_PERMISSION = "first_request_imei_permission";
    private static final String KEY_FIRST_PERMISSION = "first_request_permission_";
    private static final String KEY_TERMS_VERSION = "terms_version";
    private static final String KEY_USER_AGREEMENT = "user_agreement_data";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_LOGOUT = "logout";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_TOKEN = "user_token";

    /**
     * Looked up on every call with MODE_PRIVATE; the system returns the same instance for a file
     * name, so edits made here are seen by all getters.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        // Absent keys read as "" rather than null, so callers test for emptiness.
        return sp(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 本次启动的时间（毫秒）
     */
    public static long getCurrentStartTime(Context context) {
        // Until setCurrentStartTime is called, the default is the time of this read, so each unset
        // read returns a different value.
        return sp(context).getLong(KEY_START_TIME, System.currentTimeMillis());
    }

    public static void setCurrentStartTime(Context context, long time) {
        sp(context).edit().putLong(KEY_START_TIME, time).apply();
    }

    public static boolean getFirstRequestImeiPermission(Context context) {
        // true until set otherwise, so the first request is treated as the first.
        return sp(context).getBoolean(KEY_FIRST_IMEI_PERMISSION, true);
    }

    public static void setFirstRequestImeiPermission(Context context, boolean first) {
        putBoolean(context, KEY_FIRST_IMEI_PERMISSION, first);
    }

    public static boolean getFirstRequestPermission(Context context, String permission) {
        // One flag per permission, keyed by the prefix plus the permission name, e.g.
        // "first_request_permission_" + "android.permission.CAMERA".
        return sp(context).getBoolean(KEY_FIRST_PERMISSION + permission, true);
    }

    public static void setFirstRequestPermission(Context context, String permission, boolean first) {
        putBoolean(context, KEY_FIRST_PERMISSION + permission, first);
    }

    /**
     * 已同意的协议版本，0 表示从未同意
     */
    public static int getTermsVersion(Context context) {
        return sp(context).getInt(KEY_TERMS_VERSION, 0);
    }

    public static void setTermsVersion(Context context, int version) {
        sp(context).edit().putInt(KEY_TERMS_VERSION, version).apply();
    }

    public static String getUserAgreementData(Context context) {
        return getString(context, KEY_USER_AGREEMENT);
    }

    public static void setUserAgreementData(Context context, String json) {
        // Cached raw JSON; reads "" when nothing is cached.
        putString(context, KEY_USER_AGREEMENT, json);
    }

    public static String getOaid(Context context) {
        // Device ids read as "" until first stored.
        return getString(context, KEY_OAID);
    }

    public static void setOaid(Context context, String oaid) {
        putString(context, KEY_OAID, oaid);
    }

    public static String getImei(Context context) {
        return getString(context, KEY_IMEI);
    }

    public static void setImei(Context context, String imei) {
        putString(context, KEY_IMEI, imei);
    }

    public static String getUUID(Context context) {
        return getString(context, KEY_UUID);
    }

    public static void setUUID(Context context, String uuid) {
        putString(context, KEY_UUID, uuid);
    }

    public static boolean getLogout(Context context) {
        // Defaults to false when never set.
        return sp(context).getBoolean(KEY_LOGOUT, false);
    }

    public static void setLogout(Context context, boolean logout) {
        putBoolean(context, KEY_LOGOUT, logout);
    }

    /**
     * 当前登录用户
     */
    public static String getUserId(Context context) {
        return getString(context, KEY_USER_ID);
    }

    public static void setUserId(Context context, String userId) {
        // Both user fields live in the same file, and each reads "" after a fresh install.
        putString(context, KEY_USER_ID, userId);
    }

    public static String getUserToken(Context context) {
        return getString(context, KEY_USER_TOKEN);
    }

    public static void setUserToken(Context context, String token) {
        putString(context, KEY_USER_TOKEN, token);
    }
}
