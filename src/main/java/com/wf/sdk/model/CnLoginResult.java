/*
 * The channel builds it with the four constructor values, then fills the rest through setters.
 * CnSdkImpl.onLoginSuccess reads userId, token and identityStatus to store the user, sign the
 * login and report the real-name status.
 */
package com.wf.sdk.model;

/**
 * A login as the channel reports it to the SDK core.
 */
public class CnLoginResult {
    private String userId;
    private String channelId;
    private String token;
    private String sdkAppId;
    private String account;
    private boolean bindPhone;
    private int age;
    /**
     * Stays 0 unless setIdentityStatus is called, and that value is what
     * AppUser.callbackRealNameAuth then receives.
     */
    private int identityStatus;

    public CnLoginResult(String userId, String channelId, String token, String sdkAppId) {
        this.userId = userId;
        this.channelId = channelId;
        this.token = token;
        this.sdkAppId = sdkAppId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(int identityStatus) {
        this.identityStatus = identityStatus;
    }
}
