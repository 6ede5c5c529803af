// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): an image as the media of a message.
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject {
    public byte[] imageData;

    public WXImageObject(byte[] imageData) {
        this.imageData = imageData;
    }
}
