/*
 * Carries the QQ and WeChat app ids for ShareManager.init; toString exists for logging.
 */
package com.wf.sdk.share.bean;

/**
 * 分享初始化参数：QQ 与微信的 appId，为空表示不支持该渠道分享
 */
public class InitShareParam {
    public String qqAppId;
    public String wxAppId;

    @Override
    public String toString() {
        return "InitShareParam{qqAppId='" + qqAppId + "', wxAppId='" + wxAppId + "'}";
    }
}
