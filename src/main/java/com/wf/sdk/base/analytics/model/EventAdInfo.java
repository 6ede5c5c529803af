/*
 * Ad details that EventRequestDataUtil.assembleAdInfo copies, field for field, into an event's
 * topon fields.
 */
package com.wf.sdk.base.analytics.model;

/**
 * 广告事件的附加信息（topon）
 */
public class EventAdInfo {
    public String adFormat;
    public String placementId;
    public String showId;
    public String adSourceId;
    public String networkFirmId;
    public String networkPlacementId;
}
