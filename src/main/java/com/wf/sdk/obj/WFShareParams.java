/*
 * Mutable bean the game fills with setters before sharing: a title, a text body and the full path
 * of an image file on the device. No field is checked, so each getter returns null until its
 * setter runs.
 */
package com.wf.sdk.obj;

/**
 * What the game shares: title, text and a local image file.
 */
public class WFShareParams {
    private String title;
    private String content;
    private String imgLocalFullPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgLocalFullPath() {
        return imgLocalFullPath;
    }

    public void setImgLocalFullPath(String imgLocalFullPath) {
        this.imgLocalFullPath = imgLocalFullPath;
    }
}
