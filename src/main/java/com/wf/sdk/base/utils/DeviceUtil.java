/*
 * Static helpers that read device, app, network and memory facts from Android system services,
 * Build fields and /proc files, and return each as a string or number. A few values are persisted
 * through SpUtil: the UUID is generated once and then reused, and a device id read from
 * TelephonyManager is stored so later calls skip the permission and API-level checks. Many lookups
 * return a fixed fallback such as "unknown", "", 0 or "zh_CN" instead of throwing. getMemInfo
 * joins the three memory readers into one compact comma-separated string.
 */
package com.wf.sdk.base.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.WindowManager;

import com.wf.sdk.base.utils.file.CloseUtils;
import com.wf.sdk.base.utils.file.SpUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    /**
     * 获取app的版本号
     *
     * @param context
     * @return 版本号，获取失败返回0
     */
    public static long getAppVersionCode(Context context) {
        String packageName = context.getPackageName();
        PackageInfo packageInfo;
        try {
            // Below API 28 only the int versionCode is available and is widened to long; from API
            // 28 getLongVersionCode also carries versionCodeMajor in its upper 32 bits, which is
            // why the method returns long.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(packageName, 0);
                return packageInfo.versionCode;
            } else {
                packageInfo = context.getPackageManager()
                        .getPackageInfo(packageName, 0);
                return packageInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            LogUtil.iT(TAG,"CarriersUtil getVersionCode() Throwable:");
        }
        // Reached only after one of the catches, so 0 means the lookup failed.
        return 0;
    }

    /**
     * 是主进程
     *
     * @return true:主进程 false:后台进程
     */
    public static boolean isMainProcess(Context context) {
        // The process whose pid matches this one supplies the name; the main process is named
        // exactly like the package, while a process declared with its own process attribute has a
        // different name, such as the package followed by ":remote".
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : list) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;
            }
        }
        // If no entry matched, processName stays null and equals returns false, so the call
        // reports a non-main process.
        if (context.getPackageName().equals(processName)) {
            return true;
        }
        return false;

    }

    /**
     * 判断sd卡是否存在
     *
     * @return true:已挂载
     */
    public static boolean isExistSdCard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * 使用Android系统API获取手机型号
     *
     * @return 手机型号，为空时返回unknown
     */
    public static String getMobileModel() {
        String model = Build.MODEL;
        // Whitespace-only values count as missing, so a model of "  " also yields "unknown".
        if (model == null || "".equals(model.trim())) {
            return "unknown";
        }
        return model;
    }

    /**
     * 使用Android系统API获取手机品牌
     *
     * @return 手机品牌，为空时返回unknown
     */
    public static String getMobileBrand() {
        String brand = Build.BRAND;
        if (brand == null || "".equals(brand.trim())) {
            return "unknown";
        }
        return brand;
    }

    /**
     * 使用Android系统API获取系统版本
     *
     * @return String
     */
    public static String getMobileOs() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取本地保存的OAID
     */
    public static String getOaid(Context context) {
        return SpUtil.getOaid(context);
    }

    /**
     * 获取Android版本号
     *
     * @return api版本号
     */
    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 使用Android系统API获取系统版本API
     *
     * @return String
     */
    public static String getMobileOsLevel() {
        // No separator is added: API level 33 gives "Android33".
        return "Android" + getAndroidVersion();
    }

    /**
     * 获取设备标识，直接使用ANDROID_ID
     *
     * @return androidId
     */
    public static String getImei(Context context) {
        // Returns the Android ID, not a telephony identifier; getRealImei is the method that
        // queries TelephonyManager.
        return DeviceUtil.getAndroidId(context);
    }

    public static String getRealImei(Context context) {
        // A non-empty stored value wins, including a stored "unknown", so the telephony lookup
        // below runs at most until something has been cached.
        String imei = SpUtil.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            LogUtil.iT(TAG,"imei读取sp数据");
            return imei;
        }

        // Both the device API and the app's targetSdkVersion must be below 29; an app targeting 29
        // that runs on Android 9 still takes the else branch and gets "". Results of "" from this
        // branch or from a missing permission are not cached, so those paths are re-evaluated on
        // every call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && DeviceUtil.getTargetSdkVersion(context) < Build.VERSION_CODES.Q) {
            // Below M there are no runtime permissions. Starting at PERMISSION_GRANTED makes older
            // devices count as granted.
            int readPhonePermission = PackageManager.PERMISSION_GRANTED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                readPhonePermission = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            }
            if (readPhonePermission == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                // A null or empty device id is stored as "unknown", which makes later calls return
                // it from the cache without querying again.
                if (TextUtils.isEmpty(imei)) {
                    imei = "unknown";
                }
                SpUtil.setImei(context, imei);
                return imei;
            }
            LogUtil.iT(TAG,"imei无权限");
            return "";
        }else {
           LogUtil.iT(TAG,"大于29");
            return "";
        }
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * 获取ANDROID_ID
     *
     * @return androidId，为空时返回unknown
     */
    public static String getAndroidId(Context context) {
        final String androidId = Settings.Secure.getString(context
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        // TextUtils.isEmpty treats both null and "" from the settings provider as missing.
        if (TextUtils.isEmpty(androidId)) {
            return "unknown";
        }
        return androidId;
    }

    /**
     * Returns the active network's type name such as "WIFI" or "MOBILE"; with no active network it
     * returns "unknown", whereas getNetworkState reports NET_NONE for the same case.
     */
    public static String getNetType(Context context) {
        String type = null;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            type = info.getTypeName();
        } else {
            type = "unknown";
        }
        return type;
    }

    /**
     * No_Network:未知WIFI:Wifi 2G：2G移动 CMCC:中国移动 /CUCC:中国联通(2G) /CTYCH:中国电信(2G,暂无) 3G:3G
     * 4G:4G 5G:5g Mobie:移动
     */
    public final static String NET_NONE = "No_Network";
    public final static String NET_WIFI = "WIFI";

    public final static String NET_MOBILE = "Mobie";
    public final static String NET_2G = "2G";
    public final static String NET_3G = "3G";
    public final static String NET_4G = "4G";
    public final static String NET_5G = "5G";

    /**
     * Subtype names compared case-insensitively in getNetworkState's default branch to class
     * otherwise unlisted mobile subtypes as 3G.
     */
    public final static String WCDMA = "WCDMA";
    public final static String TD_SCDMA = "TD-SCDMA";
    public final static String CDMA2000 = "CDMA2000";

    // 获取当前网络类型
    @SuppressLint("MissingPermission")
    public static String getNetworkState(Context context) {
        // Decision order: a missing ConnectivityManager or no available active network gives
        // NET_NONE; a Wi-Fi network that is CONNECTED or CONNECTING wins next; otherwise a
        // connected or connecting mobile network is bucketed by subtype. Example: Wi-Fi
        // DISCONNECTED, mobile CONNECTED, active subtype NETWORK_TYPE_LTE returns "4G"; if neither
        // Wi-Fi nor mobile is connected or connecting, the method falls through to NET_NONE even
        // though the active network was available.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NET_NONE;
        }
        // 如果 没有网络连接就返回
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            return NET_NONE;
        }

        // 判断是否为WIFI
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null) {
            NetworkInfo.State wifiState = wifiInfo.getState();
            if (wifiState != null) {
                if (wifiState == NetworkInfo.State.CONNECTED
                        || wifiState == NetworkInfo.State.CONNECTING) {
                    return NET_WIFI;
                }
            }
        }

        // 是否为移动数据，区分 2G/3G/4G/5G
        NetworkInfo mobileInfo = manager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null) {
            NetworkInfo.State mobileState = mobileInfo.getState();
            String netType = mobileInfo.getSubtypeName();
            if (mobileState != null) {
                if (mobileState == NetworkInfo.State.CONNECTED
                        || mobileState == NetworkInfo.State.CONNECTING) {
                    // The subtype number comes from activeNetInfo, while the connected test above
                    // used mobileInfo's state.
                    int networkType = activeNetInfo.getSubtype();
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN: // api<8 : replace
                            // by
                            // 11
                            return NET_2G;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            // api<9 : replace by 14
                        case TelephonyManager.NETWORK_TYPE_EVDO_B: // api<9 :
                            // replace by
                            // 12
                        case TelephonyManager.NETWORK_TYPE_EHRPD: // api<11 : replace
                            // by 14
                        case TelephonyManager.NETWORK_TYPE_HSPAP: // api<13 : replace
                            // by 15
                            return NET_3G;
                        case TelephonyManager.NETWORK_TYPE_LTE: // api<11 : replace
                            // by 13
                            return NET_4G;
                        // 20 作为5G标签值
                        case TelephonyManager.NETWORK_TYPE_NR:
                            return NET_5G;
                        default:
                            // Unlisted subtypes fall back to mobileInfo's subtype name: "wcdma",
                            // "WCDMA" and the other two labels in any case give NET_3G, any other
                            // name gives the generic NET_MOBILE.
                            if (netType.equalsIgnoreCase(TD_SCDMA)
                                    || netType.equalsIgnoreCase(WCDMA)
                                    || netType.equalsIgnoreCase(CDMA2000)) {
                                return NET_3G;
                            } else {
                                return NET_MOBILE;
                            }
                    }
                }
            }
        }
        return NET_NONE;
    }

    /**
     * 获取app的版本名
     *
     * @param context
     * @return 版本名，获取失败返回空字符串
     */
    public static String getVersionName(Context context) {
        String pkName = context.getPackageName();

        // Stays "" when the lookup throws; a package that declares no versionName returns null
        // instead.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(pkName,
                    0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.iT(TAG,"CarriersUtil getVersion() NameNotFoundException:");
        } catch (Throwable e) {
            LogUtil.iT(TAG,"CarriersUtil getVersion() Throwable:");
        }

        return versionName;
    }

    /**
     * 获取手机语言/国家
     *
     * @return 语言_国家，获取失败返回zh_CN
     */
    public static String getLanCountry(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        if (locale != null) {
            // Joins language and country with an underscore, e.g. "en" and "US" give "en_US"; a
            // locale without a country gives "en_".
            return locale.getLanguage() + "_" + locale.getCountry();
        }
        return "zh_CN";
    }

    /**
     * 判断当前网络是否可用
     *
     * @param context
     * @return true:有网络 false:没网络
     */
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Same availability test that getNetworkState uses for its first NET_NONE decision,
        // reduced to a boolean.
        if (netInfo != null && netInfo.isAvailable()) {
            return true;
        }
        LogUtil.iT(TAG,"PostHttpAsyncTask.doInBackground() No network connection");
        return false;
    }

    /**
     * 获取固定格式的当前应用内存使用量
     *
     * @param context
     * @return 以M为单位的内存使用量
     */
    public static String getCurrAppUsageMemory(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // "#.##" prints at most two decimals and drops trailing zeros.
        DecimalFormat mDecimalFormat = new DecimalFormat("#.##");
        int currentPid = android.os.Process.myPid();
        // Only the current pid is passed, so the result array has one entry and index 0 is this
        // process.
        Debug.MemoryInfo[] memoryInf = mActivityManager
                .getProcessMemoryInfo(new int[]{currentPid});
        // 总Dirty内存占用量(in kB)，换算为MB
        double mmUSS = (memoryInf[0].nativePrivateDirty
                + memoryInf[0].nativeSharedDirty
                + memoryInf[0].dalvikPrivateDirty
                + memoryInf[0].dalvikSharedDirty) / 1024D;

        return mDecimalFormat.format(mmUSS) + "M";
    }

    /**
     * 总内存
     */
    public static String getTotalMemory(Context context) {
        String memInfoPath = "/proc/meminfo";
        long totalMemory = 0;
        try {
            FileReader localFileReader = new FileReader(memInfoPath);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // The first line of /proc/meminfo is the MemTotal entry, e.g. "MemTotal:  3809872 kB";
            // splitting on whitespace puts the kB figure at index 1. If reading fails, totalMemory
            // stays 0 and a formatted zero size is returned.
            String[] arrayOfString = localBufferedReader.readLine().split(
                    "\\s+");

            totalMemory = Long.valueOf(arrayOfString[1]).longValue() * 1024;// 获得系统总内存，单位是KB，乘以1024转换为Byte
            localBufferedReader.close();
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return Formatter.formatFileSize(context, totalMemory);// Byte转换为KB或者MB，内存大小规格化
    }

    /**
     * 获取当前可用内存大小
     */
    public static String getAvailMemory(Context context) {
        // 返回当前系统的可用内存
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Fills mi in place; availMem is in bytes, which is what formatFileSize expects.
        am.getMemoryInfo(mi);
        return Formatter.formatFileSize(context, mi.availMem);
    }

    public static String getMemInfo(Context context) {
        String phoneTotalMem = getTotalMemory(context);
        String phoneAvailableMem = getAvailMemory(context);
        String currAppMem = getCurrAppUsageMemory(context);
        String memInfos = phoneTotalMem + ","
                + phoneAvailableMem + "," + currAppMem;
        // Deletes every whitespace run and every letter B or b, then upper-cases the rest.
        // Example: "3.63 GB,1.20 GB,43.95M" becomes "3.63G,1.20G,43.95M", and a "512 kB" part
        // would become "512K".
        return memInfos.replaceAll("\\s+|B|b", "").toUpperCase();
    }

    public static String getCpuInfo() {
        // 读取/proc/cpuinfo首行中的CPU信息
        String cpuInfoPath = "/proc/cpuinfo";
        StringBuilder cpuInfoBuilder = new StringBuilder();
        BufferedReader localBufferedReader = null;
        try {
            FileReader localFileReader = new FileReader(cpuInfoPath);
            localBufferedReader = new BufferedReader(
                    localFileReader, 8192);
            // Only the first line is used; its first two whitespace-separated tokens are dropped
            // and each remaining token is followed by "_". Example: "Processor : AArch64 Processor
            // rev 4 (aarch64)" yields "AArch64_Processor_rev_4_(aarch64)_". An empty file or a
            // read failure returns "".
            String firstLine = localBufferedReader.readLine();
            if (firstLine != null) {
                String[] arrayOfString = firstLine.split("\\s+");
                for (int j = 2; j < arrayOfString.length; j++) {
                    cpuInfoBuilder.append(arrayOfString[j]).append("_");
                }
            }
            localBufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both the success and IOException paths; the close inside the try runs only
            // on success.
            CloseUtils.close(localBufferedReader);
        }
        return cpuInfoBuilder.toString();
    }

    public static String getResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // Height comes first, so a 1080-wide, 2400-high portrait display gives "2400*1080"; in
        // landscape the two numbers swap.
        return height + "*" + width;
    }

    public static String getGpuInfo() {
        return "";
    }

    public static String getOtherApps(Context context) {
        PackageManager pManager = context.getPackageManager();
        // From Android 11 this list is limited by the app's package visibility declarations.
        List<PackageInfo> paklist = pManager.getInstalledPackages(0);
        JSONObject jsonObject = new JSONObject();
        // Starts at 1 and advances only after a successful put, so keys run "app1", "app2", …
        // without gaps in the order PackageManager returns the packages.
        int userApkCount = 1;
        for (int i = 0; i < paklist.size(); i++) {
            PackageInfo pak = paklist.get(i);
            // 判断是否为非系统预装的应用程序
            if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                try {
                    jsonObject.put("app" + userApkCount, pak.applicationInfo
                            .loadLabel(context.getPackageManager()).toString());
                    userApkCount++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonObject.toString();
    }

    /**
     * 跳转到权限设置界面
     */
    public static void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // Needed when context is not an Activity, because starting an activity from such a context
        // without NEW_TASK throws.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A "package:<name>" URI selects this app's own details page in system settings.
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }

    public static String getUUID(Context context) {
        String uuid = SpUtil.getUUID(context);
        // A new random UUID is created only when nothing non-empty is stored, and is saved
        // immediately so later calls return the same value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtil.setUUID(context, uuid);
        }
        return uuid;
    }

}
