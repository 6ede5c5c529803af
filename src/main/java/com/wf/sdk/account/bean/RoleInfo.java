package com.wf.sdk.account.bean;

/**
 * 游戏角色信息
 */
public class RoleInfo {
    public String serverId;  //  区服id
    public String serverName;  //  区服名称
    public String roleName;  //  角色名称
    public String roleId;  //  角色id
    public String roleLevel;  //  角色等级
    public long roleCreateTime;  //  角色创建时间
}
