// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the request that sends a message to a chat or to moments.
package com.tencent.mm.opensdk.modelmsg;

public class SendMessageToWX {

    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
