// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk). The WeChat app is an outside app, not rebuilt: it
// counts as installed when the device's PackageManager knows com.tencent.mm (a device lacks it by default; a
// test installs that package), and a request handed to it goes no further than this stand-in.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String mRegisteredAppId;

            private boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String id) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                mRegisteredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (mRegisteredAppId == null && !registerApp(appId)) {
                    Log.i(TAG, "sendReq: WeChat not installed");
                    return false;
                }
                Log.i(TAG, "sendReq " + req.transaction + " scene " + req.scene + " to WeChat for " + mRegisteredAppId);
                return true;
            }
        };
    }
}
