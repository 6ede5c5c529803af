// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), which no registry here serves as a jar: the API
// object an app gets from WXAPIFactory to talk to the WeChat app on the device.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    /** Registers the app id with WeChat; false when WeChat is not installed. */
    boolean registerApp(String appId);

    /** Hands the request to WeChat; false when WeChat is not installed or the app is not registered. */
    boolean sendReq(SendMessageToWX.Req req);
}
