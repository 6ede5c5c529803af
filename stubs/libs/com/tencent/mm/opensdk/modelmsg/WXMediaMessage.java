// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): a message with its media and thumbnail.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public WXImageObject mediaObject;
    public byte[] thumbData;
}
