package com.wf.sdk.callback;

/**
 * The answer to an exit request: the channel showed its exit screen and the player left (onFinish) or
 * stayed (onCancle), or the channel has none and the game shows its own (showExit).
 */
public interface IExitAppCallBack {
    void onCancle();

    void onFinish();

    void showExit();
}
