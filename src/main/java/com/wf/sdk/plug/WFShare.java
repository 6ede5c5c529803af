/*
 * Starts a share for the game. It reads the QQ and WeChat app ids from the SDK config, initialises
 * ShareManager with them, and registers an activity callback so that QQ's result returns through
 * onActivityResult. It then passes the image path and text to ShareManager and maps ShareManager's
 * two results onto the game's two-method callback. Every call to share reads the config and calls
 * init again before it shares.
 */
package com.wf.sdk.plug;

import android.app.Activity;
import android.content.Intent;

import com.wf.sdk.adapter.ActivityCallbackAdapter;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.obj.WFShareParams;
import com.wf.sdk.share.bean.InitShareParam;
import com.wf.sdk.share.bean.ShareData;
import com.wf.sdk.share.constants.ShareType;
import com.wf.sdk.share.internal.ShareManager;

/**
 * The share side of the SDK as the game sees it. The QQ and WeChat app ids come from the SDK config
 * (qqAppId, wxAppId); a platform without one is not offered.
 */
public class WFShare {
    /**
     * These are the config keys for the app ids. A missing or empty value makes the share dialog
     * leave that platform out.
     */
    public static final String KEY_QQ_APP_ID = "qqAppId";
    public static final String KEY_WX_APP_ID = "wxAppId";
    private static WFShare sInstance;

    /** QQ reports its result through the host activity's onActivityResult. */
    private final ActivityCallbackAdapter mActivityCallback = new ActivityCallbackAdapter() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The result is passed on unchanged, and ShareManager matches it by request code.
            ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    };

    public static synchronized WFShare getInstance() {
        if (sInstance == null) {
            sInstance = new WFShare();
        }
        return sInstance;
    }

    /**
     * The callback and params are used without null checks, so both must be non-null.
     */
    public void share(Activity activity, WFShareParams params, final ShareCallback callback) {
        SdkConfig config = BaseLibManager.getInstance().getSdkConfig();
        InitShareParam initShareParam = new InitShareParam();
        initShareParam.qqAppId = config.getString(KEY_QQ_APP_ID);
        initShareParam.wxAppId = config.getString(KEY_WX_APP_ID);
        ShareManager.getInstance().init(activity, initShareParam);
        // This callback is registered before the share starts, so QQ's result can reach
        // ShareManager when the activity receives it.
        CnSdkImpl.getInstance().setActivityCallback(mActivityCallback);

        ShareData shareData = new ShareData();
        shareData.setImagePath(params.getImgLocalFullPath());
        shareData.setContent(params.getContent());
        ShareManager.getInstance().share(activity, shareData, new com.wf.sdk.share.callback.ShareCallback() {
            @Override
            public void success(ShareType shareType) {
                // The platform the player chose is dropped, and the game only learns that the
                // share succeeded.
                callback.onSuccess();
            }

            @Override
            public void onFail() {
                // Any failure reaches the game as onCancel, including the dialog being cancelled
                // or dismissed with the back key, so the game cannot tell the two apart.
                callback.onCancel();
            }
        });
    }

    public interface ShareCallback {
        void onSuccess();

        void onCancel();
    }
}
