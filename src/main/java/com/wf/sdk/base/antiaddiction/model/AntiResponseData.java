/*
 * The type NetApiClient.postAntiHearBeat parses the heartbeat reply into.
 */
package com.wf.sdk.base.antiaddiction.model;

/**
 * 防沉迷心跳应答：下次心跳间隔与防沉迷提示
 */
public class AntiResponseData {
    public long intervalMillisecond;
    public AntiAddiction antiAddiction;
}
