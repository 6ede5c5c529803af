/*
 * Helpers for toasts built from string resources looked up by name through ResUtil, real-name
 * input checks, encoding, and device or system checks. isDoubleClick is the one method that keeps
 * state: a static timestamp shared by every caller.
 */
package com.wf.sdk.base.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 通用工具：提示、校验、编码、屏幕与系统判断
 */
public class CommonUtils {

    private static final String TAG = CommonUtils.class.getSimpleName();
    private static final long DOUBLE_CLICK_TIME = 2000;
    private static long sLastClickTime;

    /**
     * Compares only the current configuration's orientation, so the result reflects the moment of
     * the call.
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 校验实名信息，不通过时提示原因
     */
    public static boolean checkIdCard(Context context, String name, String idCard) {
        // The trimmed name needs two or more characters from the CJK range or the middle dot, e.g.
        // two Chinese characters pass and one fails.
        if (TextUtils.isEmpty(name) || !name.trim().matches("[\\u4e00-\\u9fa5·]{2,}")) {
            showToast(context, ResUtil.getStringValue(context, "base_name_input_tips"));
            return false;
        }
        // Checked apart from the format, so an empty entry gets its own message.
        if (TextUtils.isEmpty(idCard)) {
            showToast(context, ResUtil.getStringValue(context, "base_input_id_card_empty_tip"));
            return false;
        }
        // Exactly 18 characters after trimming: 17 digits, then a digit or an X in either case.
        if (!idCard.trim().matches("\\d{17}[\\dXx]")) {
            showToast(context, ResUtil.getStringValue(context, "base_id_input_tips"));
            return false;
        }
        return true;
    }

    /**
     * 两次点击间隔小于 2 秒时为重复点击
     */
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // The first call passes, because the stored time starts at 0.
        if (now - sLastClickTime < DOUBLE_CLICK_TIME) {
            LogUtil.iT(TAG, "2秒内重复点击");
            // A rejected click does not move the timestamp, so the 2-second window is measured
            // from the last accepted click.
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastNetError(Context context) {
        showToast(context, ResUtil.getStringValue(context, "base_net_tips_text"));
    }

    public static void centerToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * e.g. code "E1" and tips "Failed" give "Failed(E1)".
     */
    public static String formatTips(String code, String tips) {
        return tips + "(" + code + ")";
    }

    public static boolean isAssetExists(Context context, String assetName) {
        try {
            // Opening and closing the asset proves it exists; any IOException means it does not.
            InputStream inputStream = context.getAssets().open(assetName);
            inputStream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String toUrlEncoded(String value) {
        if (value == null) {
            // null becomes an empty string rather than "null".
            return "";
        }
        try {
            // Form encoding, so a space becomes "+".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw value if UTF-8 is unavailable.
            return value;
        }
    }

    public static String base64Encode(String text) throws UnsupportedEncodingException {
        return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    public static String base64Decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the input is returned unchanged.
            return text;
        }
    }

    /**
     * 游戏切到后台时提示
     */
    public static void activityStop(Context context) {
        showToast(context, ResUtil.getStringValue(context, "base_to_home_tip"));
    }

    /**
     * 设备已 root 时提示风险
     */
    public static void checkRootAndTips(Activity activity) {
        // A fixed set of five su locations; the first one found shows one centred toast and stops
        // the loop.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                centerToast(activity, ResUtil.getStringValue(activity, "base_is_root_tip"));
                return;
            }
        }
    }

    public static boolean checkApkExist(Context context, String packageName) {
        // An empty or null name returns false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks only whether the package is installed; NameNotFoundException means it
            // is not.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard's primary clip with plain text labelled "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return DensityUtil.px2dip(context, pxValue);
    }

    /**
     * 分转元，如 648 -> "6.48"
     */
    public static String intTo2Point(int cents) {
        // Integer division gives the units and the absolute remainder gives two padded digits,
        // e.g. 5 gives "0.05" and 1200 gives "12.00"; Locale.US keeps the dot as the separator.
        return String.format(java.util.Locale.US, "%d.%02d", cents / 100, Math.abs(cents % 100));
    }

    public static boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity requires a new task, so this
        // flag is needed in that case.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 系统与 targetSdk 都在 6.0 及以上时需要动态申请权限
     */
    public static boolean sdkVersionBiggerThanM(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && DeviceUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.M;
    }
}
