package com.wf.sdk.account.qiyu;

/**
 * 提交给七鱼客服的用户信息
 */
public class QiYuUserInfo {
    public String userId;  //  用户id
    public String roleId;  //  角色id
    public String roleName;  //  角色名
    public String zoneId;  //  区服id
    public String zoneName;  //  区服名
    public String channelId;  //  渠道id
    public String model;  //  机型
    public String versionName;  //  游戏版本
    public String osVersion;  //  系统版本
    public String netType;  //  网络类型
    public String userLevel;  //  用户分级
}
