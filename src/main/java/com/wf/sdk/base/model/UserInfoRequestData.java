/*
 * Request body carrying the user id and token; Gson writes the two public fields by their names.
 */
package com.wf.sdk.base.model;

/**
 * 带用户身份的请求体
 */
public class UserInfoRequestData {
    public String userId;
    public String token;

    public UserInfoRequestData(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
