package com.wf.sdk.base.model;

/**
 * 渠道登录校验请求体，各渠道继承后加入自己的登录参数
 */
public class BaseChannelUserVerifyRequestData {
}
