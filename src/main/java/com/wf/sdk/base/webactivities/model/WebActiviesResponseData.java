/*
 * Response body holding the list of web activities, as a public field.
 */
package com.wf.sdk.base.webactivities.model;

import java.util.List;

/**
 * 网页活动列表
 */
public class WebActiviesResponseData {
    public List<WebActivityInfo> activityList;
}
