/*
 * Central entry for sharing: init stores the SDK parameters and sets up the QQ and WeChat
 * platforms that ShareUtils reports as supported, and share shows a ShareDialog only when those
 * stored parameters pass ShareUtils.supportShare. The platform classes report results back through
 * onSuccess and onFail, which forward them to the callback kept from the latest share call. init
 * must run before share and onActivityResult, since both depend on the stored parameters.
 */
package com.wf.sdk.share.internal;

import android.app.Activity;
import android.content.Intent;

import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.share.bean.InitShareParam;
import com.wf.sdk.share.bean.ShareData;
import com.wf.sdk.share.callback.ShareCallback;
import com.wf.sdk.share.constants.ShareType;
import com.wf.sdk.share.dialog.ShareDialog;
import com.wf.sdk.share.platform.QqSharePlatform;
import com.wf.sdk.share.platform.WeChatSharePlatform;
import com.wf.sdk.share.util.ShareUtils;

public class ShareManager {

    private static final String TAG = "ShareManager";
    /**
     * Created lazily on the first getInstance call and shared with the platform classes, which
     * reach it to report results.
     */
    private static ShareManager sInstance;
    private InitShareParam mInitShareParam;
    /**
     * Replaced on every share call, so only the most recent caller hears about a result; it stays
     * null until the first share.
     */
    private ShareCallback mShareCallback;

    public static ShareManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShareManager();
        }
        return sInstance;
    }

    /**
     * 初始化分享
     *
     * @param context 上下文对象
     * @param data    初始化SDK参数
     */
    public void init(Activity context, InitShareParam data) {
        setInitShareParam(data);
        LogUtil.iT(TAG, "initShare:" + data);
        if (ShareUtils.supportQqShare()) {
            QqSharePlatform.getInstance().initSdk(context, data);
        }
        if (ShareUtils.supportWeChatShare()) {
            WeChatSharePlatform.getInstance().initSdk(context, data);
        }
    }

    /**
     * 打开分享
     *
     * @param context       上下文对象
     * @param data          分享数据
     * @param shareCallback 分享回调
     */
    public void share(Activity context, ShareData data, final ShareCallback shareCallback) {
        LogUtil.iT(TAG, "initShare:" + mInitShareParam);
        // Kept even when sharing is unsupported and the toast is shown instead of the dialog.
        mShareCallback = shareCallback;
        //  本地支持分享
        if (ShareUtils.supportShare(context, mInitShareParam)) {
            new ShareDialog(context, data, shareCallback).show();
        } else {
            CommonUtils.centerToast(context,
                    ResUtil.getStringValue(context, "share_un_support_share"));
            LogUtil.iT(TAG, "检查参数是否配置:");
        }
    }

    /**
     * 分享成功
     */
    public void onSuccess(ShareType shareType) {
        // Results that arrive before any share call are dropped.
        if (mShareCallback != null) {
            mShareCallback.success(shareType);
        }
    }

    /**
     * 分享失败
     */
    public void onFail() {
        if (mShareCallback != null) {
            mShareCallback.onFail();
        }
    }

    public InitShareParam getInitShareParam() {
        return mInitShareParam;
    }

    public void setInitShareParam(InitShareParam initShareParam) {
        mInitShareParam = initShareParam;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before init nothing is forwarded, so QQ results returned to the host Activity are
        // ignored; WeChat results are not routed through here.
        if (mInitShareParam != null) {
            if (ShareUtils.supportQqShare()) {
                QqSharePlatform.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
