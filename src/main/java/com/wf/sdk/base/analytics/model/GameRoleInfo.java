/*
 * Player role and server, kept in BaseLibManager and copied into events by assembleRoleInfo.
 */
package com.wf.sdk.base.analytics.model;

/**
 * 游戏角色信息，随每个事件上报
 */
public class GameRoleInfo {
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
}
