package com.wf.sdk.itfaces;

/**
 * How the game exits: the channel shows its own exit screen and then finishes or cancels, or it has none
 * and the game shows its own (showExit).
 */
public interface WFExitIAPListener {
    void onCancle();

    void onFinish();

    void showExit();
}
