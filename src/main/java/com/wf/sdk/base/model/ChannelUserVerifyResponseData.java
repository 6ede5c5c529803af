/*
 * The type NetApiClient.verifyUserByVersion parses into: the confirmed user, token and account,
 * plus the includeRegister flag.
 */
package com.wf.sdk.base.model;

/**
 * 渠道登录校验结果
 */
public class ChannelUserVerifyResponseData {
    public String userId;
    public String token;
    public String account;
    public boolean includeRegister;
}
