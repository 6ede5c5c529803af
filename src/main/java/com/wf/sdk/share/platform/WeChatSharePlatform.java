/*
 * Sends an image to a WeChat chat or Moments through the WeChat open SDK. share picks the target
 * scene from the share type and sends a start event, then shareImg builds a message whose image is
 * the full ShareData bytes and whose thumbnail comes from getBytes. Success is reported to
 * ShareManager as soon as the request is handed to the SDK, not from a WeChat reply. initSdk must
 * run first to create and register msgApi.
 */
package com.wf.sdk.share.platform;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wf.sdk.base.analytics.AnalyticsDataApi;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.share.bean.InitShareParam;
import com.wf.sdk.share.bean.ShareData;
import com.wf.sdk.share.constants.ShareType;
import com.wf.sdk.share.internal.ShareManager;
import com.wf.sdk.share.util.ShareUtils;

public class WeChatSharePlatform {
    private IWXAPI msgApi = null;
    private Activity mContext;
    /**
     * Kept across calls: a share type that is neither chat nor Moments reuses the previous scene.
     */
    private int mTargetScene = 0;
    private static final String TAG = WeChatSharePlatform.class.getSimpleName();
    private static WeChatSharePlatform instance;
    private ShareData shareData;

    private WeChatSharePlatform() {
    }

    public static WeChatSharePlatform getInstance() {
        if (instance == null) {
            instance = new WeChatSharePlatform();
        }
        return instance;
    }

    public void initSdk(Activity context, InitShareParam param) {
        mContext = context;
        msgApi = WXAPIFactory.createWXAPI(context, param.wxAppId, false);
        msgApi.registerApp(param.wxAppId);
    }

    public void share(Activity context, ShareData shareData) {
        this.shareData = shareData;
        LogUtil.iT(TAG, "share");
        ShareType shareType = shareData.getShareType();
        LogUtil.iT(TAG, "shareType-->" + shareType);
        if (ShareType.SHARE_TYPE_WX_CHAT == shareType) {
            this.mTargetScene = SendMessageToWX.Req.WXSceneSession;
            // The event goes out when the share starts, before the image is prepared, so it is
            // sent even if that step later fails.
            AnalyticsDataApi.submitEvent(520);
        } else if (ShareType.SHARE_TYPE_WX_MOMENTS == shareType) {
            this.mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
            AnalyticsDataApi.submitEvent(522);
        } else {
            LogUtil.iT(TAG, "shareType-->" + shareType);
        }
        shareImg(shareData);
    }

    private void shareImg(ShareData shareData) {
        byte[] imageBytes = getBytes(shareData);
        if (imageBytes == null) {
            Log.e(TAG, "shareImg: bitmapToBiteArray为空");
            notifyFail();
            return;
        }
        LogUtil.iT(TAG, "end imageBytes length:" + imageBytes.length);
        // Uses getImageData after getBytes, because getBytes fills it in when the share only gave
        // an image path.
        WXImageObject imgObj = new WXImageObject(shareData.getImageData());
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // An empty thumbnail counts as failure and nothing is sent.
        if (imageBytes.length > 0) {
            msg.thumbData = imageBytes;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = ShareUtils.buildTransaction("img");
            req.message = msg;
            req.scene = mTargetScene;
            msgApi.sendReq(req);
            notifySuccess();
        } else {
            LogUtil.iT(TAG, "缩略图压缩失败");
            notifyFail();
        }
    }

    /**
     * Returns thumbnail bytes, or null when the share has neither bytes nor a path, or the file
     * cannot be decoded or compressed.
     */
    public byte[] getBytes(ShareData shareData) {
        if (shareData.getImageData() != null) {
            return compressBitmap(shareData.getImageData());
        } else if (shareData.getImagePath() != null) {
            Bitmap sourceBitmap = BitmapFactory.decodeFile(shareData.getImagePath());
            if (sourceBitmap == null) {
                LogUtil.iT(TAG, "wx 分享的图片压缩失败");
                return null;
            } else {
                // The decoded file is first compressed with a limit of 200.0 and stored back into
                // shareData, so the WXImageObject gets these bytes; the thumbnail is then made
                // from them.
                byte[] imageData = ShareUtils.compressBitmap(sourceBitmap, 200.0);
                if (imageData == null) {
                    LogUtil.iT(TAG, "wx 分享的图片压缩失败");
                    return null;
                } else {
                    shareData.setImageData(imageData);
                    return compressBitmap(shareData.getImageData());
                }
            }
        }
        return null;
    }

    private byte[] compressBitmap(byte[] imageData) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        // Scaled to exactly 150 by 150, so the thumbnail does not keep the aspect ratio; it is
        // then compressed with a limit of 20.0.
        bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        return ShareUtils.compressBitmap(bitmap, 20.0);
    }

    private void notifyFail() {
        ShareManager.getInstance().onFail();
    }

    private void notifySuccess() {
        ShareManager.getInstance().onSuccess(shareData.getShareType());
    }
}
