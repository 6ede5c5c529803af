/*
 * Carries the logged-in user and identityStatus, a number matching an IdentityStatus index, into
 * the heartbeat set up by AntiAddictionApi.initAnti.
 */
package com.wf.sdk.base.antiaddiction.model;

/**
 * 防沉迷心跳的初始化参数：登录用户与实名状态
 */
public class AntiInitBean {
    public String userId;
    public String token;
    public int identityStatus;

    public AntiInitBean(String userId, String token, int identityStatus) {
        this.userId = userId;
        this.token = token;
        this.identityStatus = identityStatus;
    }
}
