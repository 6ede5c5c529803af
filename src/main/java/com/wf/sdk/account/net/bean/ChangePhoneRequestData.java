/*
 * Request body for moving the bound phone to a new number; it needs one code from the old phone
 * and one from the new.
 */
package com.wf.sdk.account.net.bean;

/**
 * 换绑手机请求
 */
public class ChangePhoneRequestData {
    public String userId;  //  用户id
    public String token;  //  登录token
    public String originalCode;  //  原手机短信验证码
    public String newPhone;  //  新手机号
    public String newCode;  //  新手机短信验证码

    /**
     * originalCode comes before newPhone and newCode; swapping these same-typed arguments compiles
     * without error.
     */
    public ChangePhoneRequestData(String userId, String token, String originalCode, String newPhone, String newCode) {
        this.userId = userId;
        this.token = token;
        this.originalCode = originalCode;
        this.newPhone = newPhone;
        this.newCode = newCode;
    }
}
