/*
 * Callback that receives the new unread message count each time it changes.
 */
package com.wf.sdk.account.qiyu;

/**
 * 七鱼客服未读消息数监听，由 QiYuSdk 转发给业务方
 */
public interface QiYuUnreadCountChangeListener {

    void onUnreadCountChange(int count);
}
