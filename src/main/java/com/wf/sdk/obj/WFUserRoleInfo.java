/*
 * Lets the game fill a role through setters and pass the object wherever a UserRoleInfo is
 * expected, since it inherits the protected fields and their getters. The first six setters write
 * those inherited fields under different spellings: setRoleID writes roleId, setRoleCTime writes
 * roleCreateTime, and setServerID writes serverId.
 */
package com.wf.sdk.obj;

import com.wf.sdk.model.UserRoleInfo;

/**
 * The role as the game reports it; the SDK hands it on to the channel as its UserRoleInfo.
 */
public class WFUserRoleInfo extends UserRoleInfo {
    /**
     * These fields are private to this subclass and UserRoleInfo declares no getters for them, so
     * code holding only a UserRoleInfo reference cannot read them.
     */
    private int vip;
    private int remainingSum;
    private long power;
    private int partyid;
    private String partyname;
    private String gender;
    private int zoneId;
    private String zoneName;
    private String originalServerId;
    private String originalZoneId;

    public void setRoleID(String roleID) {
        this.roleId = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCreateTime = roleCTime;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(int serverID) {
        this.serverId = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setRemainingSum(int remainingSum) {
        this.remainingSum = remainingSum;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setOriginalServerId(String originalServerId) {
        this.originalServerId = originalServerId;
    }

    public void setOriginalZoneId(String originalZoneId) {
        this.originalZoneId = originalZoneId;
    }
}
