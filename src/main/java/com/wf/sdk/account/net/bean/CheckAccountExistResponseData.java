/*
 * Holds the answer to an account-exists check; exist defaults to false.
 */
package com.wf.sdk.account.net.bean;

/**
 * 检查账号是否已注册结果
 */
public class CheckAccountExistResponseData {
    public boolean exist;  //  账号已存在
}
