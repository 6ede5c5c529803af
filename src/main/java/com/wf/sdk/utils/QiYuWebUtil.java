/*
 * Shows a web view dialog whose URL carries app, device, user and role parameters, and runs the
 * runtime permission requests that dialog needs. showDialog registers the shared activityCallBack
 * with CnSdkImpl, so the host activity's activity results and permission results reach the dialog
 * or this helper. reQuestAndCheck stores the caller's IPermissionCallBack on the single shared
 * instance, then either answers granted or denied at once or issues a system request with code
 * 5000, whose answer arrives in activityCallBack. A flag in SpUtil, keyed by SP_KEY_PRE plus the
 * permission name, records whether that permission has been requested before.
 */
package com.wf.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wf.sdk.adapter.ActivityCallbackAdapter;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.DeviceInfoUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.file.SpUtil;
import com.wf.sdk.dialog.QiYuWebViewDialog;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.IPermissionCallBack;
import com.wf.sdk.model.UserRoleInfo;

/**
 * 七鱼客服工具类
 */

public class QiYuWebUtil {
    private static final String TAG = QiYuWebUtil.class.getSimpleName();
    /**
     * Created lazily in getInstance; dialog and permissionCallBack live on this one object, so a
     * new reQuestAndCheck call replaces the callback of an earlier one.
     */
    private static QiYuWebUtil instance;

    //存储是否第一次申请权限
    public static String SP_KEY_PRE = "first_";
    public static String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static String CAMERA = "android.permission.CAMERA";

    /**
     * The dialog most recently shown; activity results are forwarded to it only while it is
     * showing.
     */
    private QiYuWebViewDialog dialog;
    private IPermissionCallBack permissionCallBack;

    public static QiYuWebUtil getInstance(){
        if(instance == null){
            instance = new QiYuWebUtil();
        }
        return  instance;
    }

    public void showDialog(Activity activity,String url){
        CnSdkImpl.getInstance().setActivityCallback(activityCallBack);
        dialog = new QiYuWebViewDialog(activity,url);
        dialog.show();
    }


    /**
     * Registered in showDialog. Permission results with any request code other than 5000 are
     * ignored, and an empty grantResults array produces no callback at all.
     */
    private ActivityCallbackAdapter activityCallBack = new ActivityCallbackAdapter(){
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            LogUtil.iT(TAG,"onActivityResult");
            if(dialog != null && dialog.isShowing()){
                dialog.onActivityResult(requestCode,resultCode,data);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            LogUtil.iT(TAG,"onRequestPermissionsResult requestCode:" + requestCode);

            if (requestCode == 5000) {
                if (grantResults.length > 0) {
                    // Only the first entry is checked, which matches requestPermission asking for
                    // one permission at a time.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        LogUtil.iT(TAG, "权限 已获取");
                        onGranted();
                    } else {
                        LogUtil.iT(TAG, "权限 已拒绝");
                        onDenied();
                    }
                }
            }
        }
    };

    /**
     * 界面跳转拼接参数
     * @param context
     * @param url
     * @param userRoleInfo 用户角色相关信息
     * @return
     */
    public static String urlJoinParam(Context context, String url, UserRoleInfo userRoleInfo) {
        // Separator rule: a URL with no "?" gets "?", and one already ending in "?" or "&" gets
        // nothing. Any other URL gets "&", so "a?x=1" becomes "a?x=1&appId=...".
        StringBuilder sb = new StringBuilder(url);

        if(!url.contains("?")){
            sb.append("?");
        } else if(!url.endsWith("?") && !url.endsWith("&")){
            sb.append("&");
        }
        sb.append("appId=").append(CnSdkImpl.getInstance().getSdkAppId());
        sb.append("&appChildId=").append(CnSdkImpl.getInstance().getSubSdkAppId());
        sb.append("&channelId=").append(CnSdkImpl.getInstance().getCurrChannel());
        sb.append("&model=").append(DeviceInfoUtil.getMobileBrand() + "_" + DeviceInfoUtil.getMobileModel());
        sb.append("&versionName=").append(DeviceInfoUtil.getVersionName(context));
        sb.append("&osVersion=").append("Android" + DeviceInfoUtil.getOsVersionName());
        sb.append("&netType=").append(DeviceInfoUtil.getNetType(context));

        // userId is appended only when it is neither empty nor the literal "unknown".
        String userId = BaseLibManager.getInstance().getUserId(context);
        if(!"unknown".equals(userId) && !TextUtils.isEmpty(userId)){
            sb.append("&userId=").append(userId);
        }
        //角色相关信息
        if(userRoleInfo != null){
            // Role id, role name and server name are percent-encoded with Uri.encode, while
            // serverId is appended as it is.
            sb.append("&roleId=").append(Uri.encode(userRoleInfo.getRoleId())).
                    append("&roleName=").append(Uri.encode(userRoleInfo.getRoleName())).
                    append("&serverId=").append(userRoleInfo.getServerId()).
                    append("&serverName=").append(Uri.encode(userRoleInfo.getServerName()));
        }
        return sb.toString();
    }


    /**
     * 查看是否获得权限，若获得权限回调onGranted(),拒绝则回调onDenied()
     * @param permission
     */
    public void reQuestAndCheck(final Activity context, String permission, final IPermissionCallBack permissionCallBack){
        // All the work is posted to the main looper. The callback is stored first, so onGranted,
        // onDenied and a later result arriving in activityCallBack all report to it. When
        // sdkVersionBiggerThanM is false, the permission counts as granted without asking.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                QiYuWebUtil.this.permissionCallBack = permissionCallBack;
                if(CommonUtils.sdkVersionBiggerThanM(context)){
                    // Decision: if already granted, onGranted is called. If the permission was
                    // never asked for, or the system still wants a rationale shown, a request is
                    // made; otherwise onDenied is called without prompting.
                    int checkSelfPermission = context.checkSelfPermission(permission);
                    if(checkSelfPermission == PackageManager.PERMISSION_GRANTED){
                        onGranted();
                    }else{
                        //在这判断是否是第一次申请，如果是第一次申请，直接申请无需提示
                        boolean firstRequest = canRequest(context,permission);
                        if(firstRequest){
                            requestPermission(context,permission);
                        }
                        else{
                            onDenied();
                        }
                    }
                }
                else{
                    onGranted();
                }
            }
        });
    }

    /**
     * 申请权限
     * @param context
     * @param permission
     */
    private void requestPermission(Activity context,String permission){
        // The first-request flag is cleared before asking, so the next call goes through
        // shouldShowRequestPermissionRationale instead of requesting directly.
        SpUtil.setFirstRequestPermission(context,SP_KEY_PRE + permission,false);
        context.requestPermissions(new String[]{permission},5000);
    }

    /**
     * 是否可以申请某个权限 如果可以 就能弹出弹框
     * @param context
     * @param permission
     */
    private boolean canRequest(Activity context,String permission){
        // Returns true while the stored first-request flag is still set, or when the system
        // reports that a rationale should be shown; otherwise it returns false and the caller
        // reports denied.
        boolean isFirst = SpUtil.getFirstRequestPermission(context,SP_KEY_PRE + permission);
        if(isFirst){//第一次直接请求
            return true;
        }
        else{
            boolean shouldShowRequestPermissionRationale = context.shouldShowRequestPermissionRationale(permission);
            LogUtil.iT(TAG,"shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
            if (shouldShowRequestPermissionRationale) {
                LogUtil.iT(TAG,"非第一次，弹窗申请:" + permission);
                return true;
            }
            else{
                LogUtil.iT(TAG,"拒绝不再提示:" + permission);
                return false;
            }
        }
    }

    /**
     * The result is posted to the main looper again, and nothing happens when no callback has been
     * stored.
     */
    private void onGranted(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(permissionCallBack != null){
                    permissionCallBack.onGranted();
                }
            }
        });
    }

    private void onDenied(){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(permissionCallBack != null){
                    permissionCallBack.onDenied();
                }
            }
        });
    }

}
