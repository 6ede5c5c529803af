package com.wf.sdk.base.antiaddiction.model;

/**
 * 防沉迷提示：showWindow 时弹出 msg，scene 为 "kick_out" 时只能退出游戏
 */
public class AntiAddiction {
    public String msg;
    public String scene;
    public boolean showWindow;
}
