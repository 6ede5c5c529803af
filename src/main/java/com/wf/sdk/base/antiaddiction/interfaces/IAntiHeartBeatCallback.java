/*
 * The only callback through which the heartbeat tells the game to quit.
 */
package com.wf.sdk.base.antiaddiction.interfaces;

/**
 * 防沉迷心跳回调：登录过期或防沉迷要求退出时回调
 */
public interface IAntiHeartBeatCallback {
    void onExitGame();
}
