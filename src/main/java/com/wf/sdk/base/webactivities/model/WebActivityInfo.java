/*
 * One web activity entry, with public id and url fields.
 */
package com.wf.sdk.base.webactivities.model;

/**
 * 网页活动
 */
public class WebActivityInfo {
    public String id;
    public String url;
}
