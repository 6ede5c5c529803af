/*
 * Read-only view of a game role. The fields are protected so a subclass such as WFUserRoleInfo can
 * fill them, while the channel uses only these getters.
 */
package com.wf.sdk.model;

/**
 * The game role that the channel reports with submitExtraData.
 */
public class UserRoleInfo {
    protected String roleId;
    protected String roleName;
    protected String roleLevel;
    /**
     * A long timestamp-like value, unlike the String ids; WFUserRoleInfo.setRoleCTime writes it.
     */
    protected long roleCreateTime;
    protected int serverId;
    protected String serverName;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
