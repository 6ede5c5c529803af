package com.wf.sdk.itfaces;

import com.wf.sdk.callback.IExitAppCallBack;

/**
 * The game's exit listener, handed to the channel as its IExitAppCallBack.
 */
public interface WFExitIAPListener extends IExitAppCallBack {
}
