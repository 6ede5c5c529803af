/*
 * Request body for a customer-service user-level lookup, keyed by user, role, server and SDK app
 * id; the constructor takes the four ids in that same order.
 */
package com.wf.sdk.account.net.bean;

/**
 * 七鱼客服用户等级请求
 */
public class QiYuLevelRequestData {
    public String userId;  //  用户id
    public String roleId;  //  角色id
    public String serverId;  //  区服id
    public String sdkAppId;  //  sdk应用id

    public QiYuLevelRequestData(String userId, String roleId, String serverId, String sdkAppId) {
        this.userId = userId;
        this.roleId = roleId;
        this.serverId = serverId;
        this.sdkAppId = sdkAppId;
    }
}
