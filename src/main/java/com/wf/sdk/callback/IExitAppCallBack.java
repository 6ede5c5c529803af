package com.wf.sdk.callback;

import com.wf.sdk.itfaces.WFExitIAPListener;

/**
 * The channel's answer to an exit request; the same three outcomes the game's WFExitIAPListener gets.
 */
public interface IExitAppCallBack extends WFExitIAPListener {
}
