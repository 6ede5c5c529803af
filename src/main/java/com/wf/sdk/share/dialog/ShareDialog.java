/*
 * Lets the player choose where to share. onCreate binds five buttons, tags each platform button
 * with its ShareType, and hides the platforms that ShareUtils reports as unsupported; the cancel
 * button gets a null tag. A tap on a platform first checks that its app is installed. It then
 * stores the type in the ShareData, dismisses the dialog and hands the data to the WeChat or QQ
 * platform. The cancel button and the back key both end in onFail.
 */
package com.wf.sdk.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.share.bean.ShareData;
import com.wf.sdk.share.callback.ShareCallback;
import com.wf.sdk.share.constants.ShareType;
import com.wf.sdk.share.platform.QqSharePlatform;
import com.wf.sdk.share.platform.WeChatSharePlatform;
import com.wf.sdk.share.util.ShareUtils;

/**
 * 分享弹窗：列出已配置 appId 的渠道，玩家选定后交给对应平台分享；取消或返回键回调 onFail
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = ShareDialog.class.getSimpleName();
    private Activity mContext;
    private ShareData mShareData;
    private ShareCallback mShareCallback;

    public ShareDialog(Activity context, ShareData shareData, ShareCallback shareCallback) {
        // The dialog style is looked up by name at run time, so the resources must contain it.
        super(context, ResUtil.getStyleId(context, "base_sdk_dialog_style"));
        mContext = context;
        mShareData = shareData;
        mShareCallback = shareCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all five button ids that are bound below, because bindButton
        // uses each view without a check.
        setContentView(ResUtil.getLayoutId(mContext, "dialog_share"));
        bindButton("bt_share_wx_chat", ShareType.SHARE_TYPE_WX_CHAT, ShareUtils.supportWeChatShare());
        bindButton("bt_share_wx_moments", ShareType.SHARE_TYPE_WX_MOMENTS, ShareUtils.supportWeChatShare());
        bindButton("bt_share_qq_chat", ShareType.SHARE_TYPE_QQ_CHAT, ShareUtils.supportQqShare());
        bindButton("bt_share_qq_zone", ShareType.SHARE_TYPE_QQ_ZONE, ShareUtils.supportQqShare());
        // The cancel button is always visible, and its null tag is how onClick recognises it.
        bindButton("bt_share_cancel", null, true);
        // The cancel button calls cancel(), and the back key cancels the dialog too, so both land
        // here. The dismiss() after a platform is picked does not, so onFail fires only when
        // nothing was chosen.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShareCallback.onFail();
            }
        });
    }

    private void bindButton(String idName, ShareType shareType, boolean supported) {
        View button = findViewById(ResUtil.getViewId(mContext, idName));
        // The tag carries the button's ShareType to onClick, so one listener serves all five
        // buttons.
        button.setTag(shareType);
        button.setVisibility(supported ? View.VISIBLE : View.GONE);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ShareType shareType = (ShareType) v.getTag();
        LogUtil.iT(TAG, "onClick shareType:" + shareType);
        if (shareType == null) {
            // This uses cancel() rather than dismiss() so that the cancel listener reports onFail.
            cancel();
            return;
        }
        // Both chat and moments go to WeChat; any other non-null type goes to QQ.
        boolean weChat = shareType == ShareType.SHARE_TYPE_WX_CHAT || shareType == ShareType.SHARE_TYPE_WX_MOMENTS;
        // 未安装时已提示玩家，弹窗保留以便选择其他渠道
        if (weChat ? !ShareUtils.checkWxInstalled(mContext) : !ShareUtils.checkQqInstalled(mContext)) {
            return;
        }
        // The type is set before the hand-off so the platform can tell chat from moments or zone.
        mShareData.setShareType(shareType);
        // The dialog is dismissed before the platform share starts. From this point the listener
        // is not called, even though mShareCallback is still held.
        dismiss();
        if (weChat) {
            WeChatSharePlatform.getInstance().share(mContext, mShareData);
        } else {
            QqSharePlatform.getInstance().share(mContext, mShareData);
        }
    }
}
