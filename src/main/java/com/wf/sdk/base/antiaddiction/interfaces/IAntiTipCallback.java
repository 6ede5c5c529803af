/*
 * Receives the player's choice on the anti-addiction tip dialog: keep playing or quit the game.
 */
package com.wf.sdk.base.antiaddiction.interfaces;

/**
 * 防沉迷提示弹框回调
 */
public interface IAntiTipCallback {
    void onContinue();

    void onExitGame();
}
