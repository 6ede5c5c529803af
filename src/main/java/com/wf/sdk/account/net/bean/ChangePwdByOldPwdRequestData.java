/*
 * Request body for a password change proven by the old password, with both passwords in the form
 * noted on their fields.
 */
package com.wf.sdk.account.net.bean;

/**
 * 用原密码修改密码请求
 */
public class ChangePwdByOldPwdRequestData {
    public String userId;  //  用户id
    public String token;  //  登录token
    public String oldPassword;  //  原密码md5
    public String newPassword;  //  新密码md5

    /**
     * The old password comes before the new one; a swapped call still compiles.
     */
    public ChangePwdByOldPwdRequestData(String userId, String token, String oldPassword, String newPassword) {
        this.userId = userId;
        this.token = token;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
