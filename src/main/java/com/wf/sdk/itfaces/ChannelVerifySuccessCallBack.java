package com.wf.sdk.itfaces;

import com.wf.sdk.base.model.ChannelUserVerifyResponseData;

/**
 * Told when the SDK server has verified a channel login.
 */
public interface ChannelVerifySuccessCallBack {
    void onLoginChannelSuccess(ChannelUserVerifyResponseData data);
}
