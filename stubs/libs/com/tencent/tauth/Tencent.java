// Stand-in for the QQ Open SDK (com.tencent.tauth), which no registry here serves. The QQ app is an outside
// app, not rebuilt: it counts as installed when the device's PackageManager knows com.tencent.mobileqq (a
// device lacks it by default; a test installs that package). A share without QQ fails at once (onError); with
// QQ it starts QQ for a result (request codes 10103 chat, 10104 Qzone), and the result the host hands to
// onActivityResultData reaches the listener: RESULT_OK completes, anything else cancels.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static boolean sPermissionGranted;

    private final String mAppId;
    private final Context mContext;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context;
    }

    public static void setIsPermissionGranted(boolean granted) {
        sPermissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startQq(activity, params, listener, 10103);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        startQq(activity, params, listener, 10104);
    }

    private void startQq(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        try {
            mContext.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-6, "QQ not installed"));
            return;
        }
        if (!sPermissionGranted) {
            listener.onError(new UiError(-1, "permission not granted"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).putExtras(params).putExtra("appid", mAppId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != 10103 && requestCode != 10104) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data == null ? null : data.getExtras());
        } else {
            listener.onCancel();
        }
        return true;
    }
}
