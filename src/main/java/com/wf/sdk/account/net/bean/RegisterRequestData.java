/*
 * Request body for account registration: the account, the password digest, and the four values
 * from a slider check. The constructor takes six strings in field order, and because all six share
 * one type, arguments passed in the wrong order still compile.
 */
package com.wf.sdk.account.net.bean;

/**
 * 账号注册请求
 */
public class RegisterRequestData {
    public String account;  //  账号
    public String password;  //  密码md5
    public String sessionId;  //  滑块验证会话id
    public String sig;  //  滑块验证签名
    public String token;  //  滑块验证token
    public String scene;  //  滑块验证场景

    public RegisterRequestData(String account, String password, String sessionId, String sig, String token, String scene) {
        this.account = account;
        this.password = password;
        this.sessionId = sessionId;
        this.sig = sig;
        this.token = token;
        this.scene = scene;
    }
}
