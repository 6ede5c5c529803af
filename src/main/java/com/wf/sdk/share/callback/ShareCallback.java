/*
 * Carries the result of one share; ShareDialog also calls onFail when it is cancelled.
 */
package com.wf.sdk.share.callback;

import com.wf.sdk.share.constants.ShareType;

/**
 * 分享结果回调
 */
public interface ShareCallback {
    void success(ShareType shareType);

    void onFail();
}
