/*
 * Request body for password login; the constructor stores both strings as given and does no
 * hashing of its own.
 */
package com.wf.sdk.account.net.bean;

/**
 * 账号密码登录请求
 */
public class PwdLoginRequestData {
    public String account;  //  账号
    public String password;  //  密码md5

    public PwdLoginRequestData(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
