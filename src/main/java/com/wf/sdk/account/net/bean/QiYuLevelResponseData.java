/*
 * Reply carrying the user level; both values arrive as strings, the VIP level included.
 */
package com.wf.sdk.account.net.bean;

/**
 * 七鱼客服用户等级
 */
public class QiYuLevelResponseData {
    public String level;  //  用户分级
    public String qiyuVipLevel;  //  七鱼vip等级，整数
}
