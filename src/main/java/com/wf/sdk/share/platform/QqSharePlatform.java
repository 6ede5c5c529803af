/*
 * Sends an image to QQ chat or Qzone through the Tencent SDK and turns the SDK's outcome into
 * ShareManager callbacks and analytics events. initSdk must run first: it keeps the Activity and
 * creates the Tencent instance that share, the listener's toasts and onActivityResult rely on.
 * share copies the image to a local cache file, records the ShareData in a field, then dispatches
 * by share type. The single qqShareListener reads that field to pick the result type and event, so
 * it always reflects the most recent share.
 */
package com.wf.sdk.share.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wf.sdk.base.analytics.AnalyticsDataApi;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.share.bean.InitShareParam;
import com.wf.sdk.share.bean.ShareData;
import com.wf.sdk.share.constants.ShareType;
import com.wf.sdk.share.internal.ShareManager;
import com.wf.sdk.share.util.ShareUtils;

import java.util.ArrayList;

public class QqSharePlatform {

    private static final String TAG = QqSharePlatform.class.getSimpleName();
    private Tencent mTencent;
    private static QqSharePlatform sInstance;
    /**
     * Set only in initSdk; the share requests and every listener toast use this Activity, not the
     * one passed to share.
     */
    private Activity mContext;
    private ShareData shareData;

    private QqSharePlatform() {
    }

    public static QqSharePlatform getInstance() {
        if (sInstance == null) {
            sInstance = new QqSharePlatform();
        }
        return sInstance;
    }

    public void initSdk(Activity context, InitShareParam param) {
        mContext = context;
        // 设置已获得权限
        Tencent.setIsPermissionGranted(true);
        // With a package name of com.example.app this gives com.example.app.shareFileProvider.
        String authority = mContext.getPackageName() + ".shareFileProvider";
        // AndroidManifest.xml设定的authorities属性
        mTencent = Tencent.createInstance(param.qqAppId, mContext.getApplicationContext(), authority);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and both handled codes feed the same listener.
        LogUtil.iT(TAG, "requestCode ==" + requestCode + ";" + " resultCode=" + resultCode);
        // QQ分享与QQ空间分享的请求码
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        } else if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }

    /**
     * The image is saved to the external cache before Tencent is called. If no path comes back,
     * the share fails: ShareManager is told and the analytics fail event is sent.
     */
    public void share(Activity context, ShareData shareData) {
        this.shareData = shareData;
        LogUtil.iT(TAG, "share");
        //分享图片必须为本地文件
        String path = ShareUtils.saveToExternalCacheDirPath(context, getImageData(shareData));
        if (TextUtils.isEmpty(path)) {
            LogUtil.iT(TAG, "QQShare 图片转存失败");
            Log.e("test", "QQShare 图片转存失败");
            // No toast is shown here, unlike the SDK error path.
            ShareManager.getInstance().onFail();
            submitFailEvent();
            return;
        } else {
            // The cached path replaces the caller's image path, so the later steps read the copy.
            shareData.setImagePath(path);
        }
        // Any other share type sends nothing and triggers no callback.
        if (shareData.getShareType() == ShareType.SHARE_TYPE_QQ_CHAT) {
            shareChat(shareData);
        }
        if (shareData.getShareType() == ShareType.SHARE_TYPE_QQ_ZONE) {
            shareQqZone(shareData);
        }
    }

    /**
     * Shared by both share kinds and by onActivityResult; it reads the shareData field, so a share
     * must have run before any result arrives.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            // A cancel counts as a failure for the caller and for analytics, but no toast is
            // shown.
            LogUtil.iT(TAG, "分享取消:");
            ShareManager.getInstance().onFail();
            submitFailEvent();
        }

        @Override
        public void onWarning(int code) {
            // Only a toast and a log: the caller's callback is not notified and no event is sent.
            CommonUtils.centerToast(mContext, ResUtil.getStringValue(mContext, "share_fail"));
            LogUtil.iT(TAG, "分享失败:" + code);
        }

        @Override
        public void onComplete(Object response) {
            LogUtil.iT(TAG, "分享完成:" + response);
            CommonUtils.centerToast(mContext, ResUtil.getStringValue(mContext, "share_success"));
            ShareManager.getInstance().onSuccess(shareData.getShareType());
            submitSuccessEvent();
        }

        @Override
        public void onError(UiError e) {
            CommonUtils.centerToast(mContext, ResUtil.getStringValue(mContext, "share_fail"));
            LogUtil.iT(TAG, "分享失败:" + e);
            ShareManager.getInstance().onFail();
            submitFailEvent();
        }
    };

    /**
     * Sends the cached local image path, which is why share copies the image first; mTencent must
     * already exist from initSdk.
     */
    private void shareChat(ShareData shareData) {
        Bundle mParams = new Bundle();
        mParams.putString("imageLocalUrl", shareData.getImagePath());
        mParams.putInt("req_type", 5);
        LogUtil.iT(TAG, "mTencent-->" + mTencent + "; mContext" + mContext + " ; qqShareListener:" + qqShareListener);
        mTencent.shareToQQ(mContext, mParams, qqShareListener);
    }

    private void shareQqZone(ShareData shareData) {
        Bundle mParams = new Bundle();
        mParams.putInt("req_type", 3);
        mParams.putString("summary", shareData.getContent());
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(shareData.getImagePath());
        mParams.putStringArrayList("imageUrl", imageUrls);
        mTencent.publishToQzone(mContext, mParams, qqShareListener);
    }

    private byte[] getImageData(ShareData shareData) {
        byte[] result = shareData.getImageData();
        if (result == null) {
            result = ShareUtils.toByteArrayFromFilePath(shareData.getImagePath());
        }

        return result;
    }

    /**
     * Picks the event from the last shared type; types other than QQ chat and Qzone send none.
     */
    private void submitFailEvent() {
        if (shareData.getShareType() == ShareType.SHARE_TYPE_QQ_CHAT) {
            AnalyticsDataApi.submitEvent(519);
        }
        if (shareData.getShareType() == ShareType.SHARE_TYPE_QQ_ZONE) {
            AnalyticsDataApi.submitEvent(518);
        }
    }

    /**
     * Mirrors submitFailEvent with the success events and is called only from onComplete.
     */
    private void submitSuccessEvent() {
        if (shareData.getShareType() == ShareType.SHARE_TYPE_QQ_CHAT) {
            AnalyticsDataApi.submitEvent(517);
        }
        if (shareData.getShareType() == ShareType.SHARE_TYPE_QQ_ZONE) {
            AnalyticsDataApi.submitEvent(515);
        }
    }
}
