/*
 * Error code and message that assembleOtherInfo copies into an event's errCode and errMsg.
 */
package com.wf.sdk.base.analytics.model;

/**
 * 事件的错误信息
 */
public class EventOtherInfo {
    public String errCode;
    public String errMsg;
}
