/*
 * The body NetApiClient.verifyIdCard posts: the name and ID card number entered, together with the
 * logged-in user's id and token.
 */
package com.wf.sdk.base.antiaddiction.model;

/**
 * 实名认证请求体
 */
public class AntiVerifyRequestData {
    public String name;
    public String idCard;
    public String userId;
    public String token;

    public AntiVerifyRequestData(String name, String idCard, String userId, String token) {
        this.name = name;
        this.idCard = idCard;
        this.userId = userId;
        this.token = token;
    }
}
