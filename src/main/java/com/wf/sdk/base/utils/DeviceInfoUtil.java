/*
 * Device fields for reports, mostly passed straight to DeviceUtil; only the android id can be
 * overridden, through a static value shared by all callers.
 */
package com.wf.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 上报用的设备信息；androidId 可被替换（如渠道用户以 userId 作为设备号）
 */
public class DeviceInfoUtil {

    /**
     * Set through setAndroidId and kept for the life of the process; it is not persisted here.
     */
    private static String sAndroidId;

    public static void setAndroidId(String androidId) {
        sAndroidId = androidId;
    }

    public static String getAndroidId(Context context) {
        // A null or empty value falls back to the real device id, so setting "" undoes an
        // override.
        if (!TextUtils.isEmpty(sAndroidId)) {
            return sAndroidId;
        }
        return DeviceUtil.getAndroidId(context);
    }

    public static String getNetType(Context context) {
        return DeviceUtil.getNetType(context);
    }

    public static String getVersionName(Context context) {
        return DeviceUtil.getVersionName(context);
    }

    public static long getVersionCode(Context context) {
        return DeviceUtil.getAppVersionCode(context);
    }

    /**
     * 语言_国家，如 zh_CN
     */
    public static String getLang(Context context) {
        return DeviceUtil.getLanCountry(context);
    }

    public static String getMobileBrand() {
        return DeviceUtil.getMobileBrand();
    }

    public static String getMobileModel() {
        return DeviceUtil.getMobileModel();
    }

    public static String getOsVersionName() {
        return DeviceUtil.getMobileOs();
    }
}
