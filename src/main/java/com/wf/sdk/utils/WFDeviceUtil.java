/*
 * Static facade for device, app and package details. Most methods pass straight through to
 * DeviceUtil, while a few return fixed values or read Build, ApplicationInfo or PackageManager
 * directly. getSignMd5 relies on getRawSignature to hash the app's first signing certificate, and
 * getAppDetailSettingIntent opens the system app-details screen for this package.
 */
package com.wf.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;

import com.wf.sdk.base.utils.DeviceUtil;
import com.wf.sdk.base.utils.Md5Util;

public class WFDeviceUtil {

	private static final String TAG = "WFDeviceUtil";

	/**
	 * 操作系统SDK版本
	 */
	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

    /**
     * 客户端版本号
     * @param context
     */
    public static int getVersionCode(Context context) {
        // DeviceUtil's version code is cast to int before it is returned.
        return (int) DeviceUtil.getAppVersionCode(context);
    }

	/**
	 * 本地IP地址，固定返回0.0.0.0
	 */
	public static String getLocalIpAddress() {
		return "0.0.0.0";
	}

	/**
	 * 获取设备型号
	 */
	public static String getMobileModel() {
		return DeviceUtil.getMobileModel();
	}

	/**
	 * 获取设备厂商
	 */
	public static String getMobileBrand() {
		// A null, empty or whitespace-only brand becomes "unknow", so "  " gives "unknow". Any
		// other Build.BRAND value is returned untrimmed.
		String brand = Build.BRAND;
		if (brand == null || brand.trim().equals("")) {
			brand = "unknow";
		}

		return brand;

	}

	/**
	 * 获取设备操作系统版本号
	 */
	public static String getMobileOS() {
	    return DeviceUtil.getMobileOs();
	}

	public static String getMobileOSLevel(){
		return DeviceUtil.getMobileOsLevel();
	}

	/**
	 * 获取操作系统名称
	 * @return android
	 */
	public static String getOS() {
		return "android";
	}

	/**
	 * 返回AndroidId
	 */
	public static String getIMEI(Context context) {
		// Returns the Android ID rather than a hardware IMEI; getRealIMEI is the separate call
		// that goes to DeviceUtil.getRealImei.
		return getAndroidId(context);
	}

	/**
	 * 获取设备APP的 targetSdkVersion
	 */
	public static int getTargetSdkVersion(Context context) {
		return context.getApplicationInfo().targetSdkVersion;
	}

	/**
	 * 获取真实IMEI
	 */
	public static String getRealIMEI(Context context){
		return DeviceUtil.getRealImei(context);
	}

	/**
	 * IMSI，固定返回unknown
	 */
	public static String getIMSI(Context context) {
		return "unknown";
	}

    /**
     * 获取AndroidId
     */
    public static String getAndroidId(Context context) {
        return DeviceUtil.getAndroidId(context);
    }

    /**
     * 获取网络状态
     */
    public static String getNetType(Context context){
        return DeviceUtil.getNetType(context);
    }

	/**
	 * 获取网络状态信息
	 */
	public static String  getNetworkState(Context context){
		return DeviceUtil.getNetworkState(context);
	}

    /**
     * 客户端版本
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        return DeviceUtil.getVersionName(context);
    }

	/**
	 * 获取当前语言以及国家
	 */
	public static String getlanCountry(Context context) {
		return DeviceUtil.getLanCountry(context);
	}

	/**
	 * 网络是否可用
	 */
	public static boolean isNetWorkAvailable(Context context) {

		return DeviceUtil.isNetWorkAvailable(context);

	}

	/**
	 * 当前app内存使用
	 */
	public static String getCurrAppUsageMemory(Context context){
		return DeviceUtil.getCurrAppUsageMemory(context);

	}

	/**
	 * 获取总共内存大小
	 */
	public static String getTotalMemory(Context context) {
        return DeviceUtil.getTotalMemory(context);
    }

    /**
     * 获取当前可用内存大小
     * @param context
     * @return
     */
    public static String getAvailMemory(Context context) {
        return DeviceUtil.getAvailMemory(context);
    }

	/**
	 * 获取Cpu信息
	 */
	public static String getCpuInfo(){
		return DeviceUtil.getCpuInfo();
	}

	/**
	 * 获取分辨率
	 */
	public static String getResolution(Context context) {
        return DeviceUtil.getResolution(context);
    }

	/**
	 * gpu信息，固定返回空字符串
	 */
	public static String getGpuInfo() {

      return "";
	}

	/**
	 * 其他app
	 */
	public static String getOtherApps(Context context) {
		return DeviceUtil.getOtherApps(context);
	}


	public static String getSignMd5(Context context){

		// Only the first signature's bytes are hashed, and null is returned when no signatures are
		// found.
		Signature[] signature = getRawSignature(context,context.getPackageName());
		if(signature == null || signature.length == 0){
			return null;
		}

		return Md5Util.getMd5(signature[0].toByteArray());

	}

	public static Signature[] getRawSignature(Context context, String packageName) {
		// Returns null for a null or empty package name, an unknown package, or a null
		// PackageInfo, so callers must check for null.
		if(packageName == null || packageName.length() == 0){
			return null;
		}

		PackageManager pm = context.getPackageManager();

		PackageInfo packageInfo;
		try {
			// The GET_SIGNATURES flag asks PackageManager to fill PackageInfo.signatures, which is
			// what this method returns.
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}

		if (packageInfo == null) {
			return null;
		}

		return packageInfo.signatures ;
	}


	/**
	 * 跳转Android系统设置界面游戏详情
	 * @param context
	 */
	public static void getAppDetailSettingIntent(Context context) {
		Intent localIntent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		// A "package" URI such as package:com.example.game selects this app's page in the system
		// settings.
		localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
		context.startActivity(localIntent);
	}

	public static String getAppName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			// Reads the label PackageManager gives this app's ApplicationInfo; any failure is
			// printed and null is returned.
			ApplicationInfo info = packageManager.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			return packageManager.getApplicationLabel(info).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

}
