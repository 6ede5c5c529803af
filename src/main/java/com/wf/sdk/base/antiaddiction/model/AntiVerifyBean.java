/*
 * Input for the dialog that showAntiVerifiedDialog opens: the user's credentials and the text the
 * dialog shows.
 */
package com.wf.sdk.base.antiaddiction.model;

/**
 * 实名认证弹框的参数：登录用户与弹框提示内容
 */
public class AntiVerifyBean {
    public String userId;
    public String token;
    public String content;

    public AntiVerifyBean(String userId, String token, String content) {
        this.userId = userId;
        this.token = token;
        this.content = content;
    }
}
