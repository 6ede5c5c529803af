/*
 * Request body for a password change proven by an SMS code to the bound phone instead of the old
 * password.
 */
package com.wf.sdk.account.net.bean;

/**
 * 用绑定手机修改密码请求
 */
public class ChangePwdByPhoneRequestData {
    public String userId;  //  用户id
    public String token;  //  登录token
    public String code;  //  短信验证码
    public String newPassword;  //  新密码md5

    /**
     * The code comes before newPassword; both are Strings.
     */
    public ChangePwdByPhoneRequestData(String userId, String token, String code, String newPassword) {
        this.userId = userId;
        this.token = token;
        this.code = code;
        this.newPassword = newPassword;
    }
}
