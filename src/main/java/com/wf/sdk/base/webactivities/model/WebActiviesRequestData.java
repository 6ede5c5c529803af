/*
 * Web activities request body; Gson sends the four string fields by name, and a default Gson omits
 * null fields.
 */
package com.wf.sdk.base.webactivities.model;

/**
 * 网页活动请求体
 */
public class WebActiviesRequestData {
    public String userId;
    public String roleId;
    public String serverId;
    public String fromArea;
}
