/*
 * Holds what one share sends: the image as bytes or as a file path, the text, and the target
 * platform. ShareDialog fills in the target only after the player taps a platform button.
 */
package com.wf.sdk.share.bean;

import com.wf.sdk.share.constants.ShareType;

/**
 * 分享数据：分享渠道（由分享弹窗选定）、图片（内存数据或本地路径）与文字
 */
public class ShareData {
    /**
     * This stays null until ShareDialog.onClick sets it.
     */
    private ShareType shareType;
    /**
     * WFShare sets only the path, so on that route this stays null.
     */
    private byte[] imageData;
    private String imagePath;
    private String content;

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public byte[] getImageData() {
        return imageData;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
