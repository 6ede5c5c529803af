/*
 * Asks for READ_PHONE_STATE at most once per install and then passes control back through a
 * callback. initPermission stores the callback and continues at once if the permission is already
 * granted or was asked for before. Otherwise it shows an explanation dialog with the tip from
 * UserAgreementManager and, 20 ms later, opens the system request. The host activity must forward
 * onRequestPermissionsResult here; that handler closes the static dialog and calls the callback
 * whether the permission was granted or denied. The dialog is static and shared between the
 * request path and the result handler.
 */
package com.wf.sdk.base.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.base.interfaces.ICommonOneResultCallBack;
import com.wf.sdk.base.permission.dialog.PermissionWarningDialog;
import com.wf.sdk.base.term.UserAgreementManager;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.file.SpUtil;

public class PermissionManager {
    private static final String TAG = "PermissionManager";
    private static PermissionManager instance;
    private ICommonOneResultCallBack callback;
    private static PermissionWarningDialog mDialog;

    /**
     * The request code passed to requestPermissions; results with any other code are ignored.
     */
    public static final int READ_PHONE_STATE_RESULT_CODE = 3;

    public static PermissionManager getInstance(){
        if(instance == null){
            instance = new PermissionManager();
        }
        return instance;
    }

    public void initPermission(Activity context, ICommonOneResultCallBack callback) {

        this.callback = callback;
        // 检查权限
        int permission_READ_PHONE_STATE = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        LogUtil.iT(TAG, "permission_READ_PHONE_STATE=" + permission_READ_PHONE_STATE);
        if (permission_READ_PHONE_STATE == PackageManager.PERMISSION_DENIED) {
            LogUtil.iT(TAG, "READ_PHONE_STATE 未同意");
            // 只在第一次时申请权限；已经申请过就直接跳过，避免重复申请权限
            if (SpUtil.getFirstRequestImeiPermission(context)) {
                LogUtil.iT(TAG, "第一次，直接申请READ_PHONE_STATE");
                // Only reached on the first denied check; the stored flag is cleared when the
                // system request is made.
                preRequestPermission(context);
            } else {
                // 已经申请过了，不再申请；
                LogUtil.iT(TAG, "已经申请过，不再申请");
                // The callback carries no result; it only tells the caller the permission step is
                // done.
                onPermissionCallBack();
            }

        } else {
            LogUtil.iT(TAG, "READ_PHONE_STATE 已同意");
            onPermissionCallBack();
        }

    }


    private static void preRequestPermission(final Activity context) {

        String tip = UserAgreementManager.getInstance().getStorageAuthorityPopupsContent();
        // The tip comes from the loaded user-agreement data. While it is null, no permission is
        // requested and the caller goes on at once; the next launch asks again.
        if (tip == null) {
            LogUtil.iT(TAG,"设备权限提示内容为空，请检查配置:");
            getInstance().onPermissionCallBack();
            return;
        }

        // The dialog is built and shown on the UI thread, because this may be called from other
        // threads.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog = new PermissionWarningDialog(context);
                mDialog.show();
                mDialog.setTips(tip);
                // The delay lets the explanation dialog appear before the system permission prompt
                // opens over it.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 对话框展示，在延迟后的几毫秒时间段内，发起用户权限申请，尽量杜绝内容不一致现象；
                        requestReadPhoneState(context);
                    }
                }, 20);

            }
        });
    }


    private static void requestReadPhoneState(Activity context) {

        // The flag is cleared before the request, so later launches never ask again, whatever the
        // user answers.
        SpUtil.setFirstRequestImeiPermission(context, false);
        context.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_RESULT_CODE);

    }


    // 权限申请的回调函数
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        LogUtil.iT(TAG, "onRequestPermissionsResult  requestCode:" + requestCode);
        if (requestCode == READ_PHONE_STATE_RESULT_CODE) {
            LogUtil.iT(TAG, "PermissionUtil.readPhoneState \uff1b grantResults.length=" + grantResults.length);
            // 关闭对话框，因为系统权限弹窗弹出成功，本对话框已经不再需要了
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }

            // An empty grantResults array, as when the request is interrupted, calls no callback.
            if (grantResults.length > 0) {
                // Both branches call the same callback; a grant or a denial does not change the
                // flow that follows.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtil.iT(TAG, "设备信息 已经获取对应权限");
                    onPermissionCallBack();
                    return;
                } else {
                    LogUtil.iT(TAG, "设备信息 未获取到授权，弹出权限说明框");
                    onPermissionCallBack();
                    return;
                }
            }
        }

        return;
    }

    private void onPermissionCallBack(){

        if(callback!=null){
            callback.onResult();
        }

    }





}
