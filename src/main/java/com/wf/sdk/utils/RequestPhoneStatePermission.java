/*
 * Decides whether READ_PHONE_STATE must be requested and tells the caller when that step is over.
 * initPermission stores the callback. It asks only when config OpenPermission is 1, the version
 * check passes and the permission is not yet granted; it then registers mActivityCallbackAdapter
 * with CnSdkImpl and delegates to PermissionManager, and otherwise finishes at once. The adapter
 * passes the host activity's permission results back to PermissionManager, whose completion
 * callback leads to onRequestEnd.
 */
package com.wf.sdk.utils;

import android.Manifest;
import android.app.Activity;

import com.wf.sdk.adapter.ActivityCallbackAdapter;
import com.wf.sdk.base.interfaces.ICommonOneResultCallBack;
import com.wf.sdk.base.permission.PermissionManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.internal.CnSdkImpl;

/**
 * 安卓6.0及以上按配置申请读取手机状态权限，完成后回调
 */
public class RequestPhoneStatePermission {

    private static final String TAG = RequestPhoneStatePermission.class.getSimpleName();
    private ICommonOneResultCallBack mRequestPermissionResult;


    /**
     * Registered before PermissionManager starts its request, so the result delivered to the host
     * activity can be passed back to PermissionManager.
     */
    ActivityCallbackAdapter mActivityCallbackAdapter = new ActivityCallbackAdapter(){
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int grantResults[]) {
            LogUtil.iT(TAG,"requestCode:" + requestCode +",permissions:" + permissions + ",grantResults:" + grantResults);
            PermissionManager.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    };


    /**
     * 初始化权限
     * @param activity
     * @param requestPermissionResult 渠道监听权限事件
     */
    public void initPermission(Activity activity, ICommonOneResultCallBack requestPermissionResult){
        this.mRequestPermissionResult = requestPermissionResult;

        // All three conditions must hold; for example, a config value of 0 skips the request even
        // when the permission is missing.
        boolean needPermission = CnSdkImpl.getInstance().getIntConfig("OpenPermission") == 1
                && CommonUtils.sdkVersionBiggerThanM(activity)
                && !CommonUtils.isGranted(activity, Manifest.permission.READ_PHONE_STATE);

        LogUtil.iT(TAG,"needPermission:" + needPermission);
        if(needPermission){
            //设置activitycallback 用于接收onRequestPermissionsResult事件
            CnSdkImpl.getInstance().setActivityCallback(mActivityCallbackAdapter);
            PermissionManager.getInstance().initPermission(activity, new ICommonOneResultCallBack() {
                @Override
                public void onResult() {

                    onRequestEnd();
                }
            });
        }else{
            onRequestEnd();
        }
    }


    /**
     * 权限请求完成
     */
    private void onRequestEnd(){
        // The stored callback may be null, in which case finishing does nothing.
        if(mRequestPermissionResult != null){
            mRequestPermissionResult.onResult();
        }
    }
}
