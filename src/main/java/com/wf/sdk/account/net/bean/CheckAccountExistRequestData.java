/*
 * Request body carrying only the account name whose registration is checked.
 */
package com.wf.sdk.account.net.bean;

/**
 * 检查账号是否已注册请求
 */
public class CheckAccountExistRequestData {
    public String account;  //  账号

    public CheckAccountExistRequestData(String account) {
        this.account = account;
    }
}
