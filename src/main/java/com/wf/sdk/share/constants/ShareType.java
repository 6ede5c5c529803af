/*
 * Lists the four share targets; ShareDialog routes the first two to WeChat and the rest to QQ.
 */
package com.wf.sdk.share.constants;

/**
 * 分享渠道：微信好友、朋友圈、QQ 好友、QQ 空间
 */
public enum ShareType {
    SHARE_TYPE_WX_CHAT,
    SHARE_TYPE_WX_MOMENTS,
    SHARE_TYPE_QQ_CHAT,
    SHARE_TYPE_QQ_ZONE
}
