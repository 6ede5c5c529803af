/*
 * Copies optional extra details into an EventRequestData being built. Each method returns without
 * touching the event when its source is null, so those event fields keep whatever they held
 * before. Role info is not passed in but read from BaseLibManager's current value.
 */
package com.wf.sdk.base.analytics.utils;

import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.analytics.model.EventAdInfo;
import com.wf.sdk.base.analytics.model.EventOtherInfo;
import com.wf.sdk.base.analytics.model.GameRoleInfo;
import com.wf.sdk.base.model.EventRequestData;

/**
 * 把附加信息填入事件
 */
public class EventRequestDataUtil {

    public static void assembleAdInfo(EventRequestData data, EventAdInfo adInfo) {
        // A null adInfo leaves every topon field unchanged.
        if (adInfo == null) return;
        data.toponAdFormat = adInfo.adFormat;
        data.toponPlacementId = adInfo.placementId;
        data.toponShowId = adInfo.showId;
        data.toponAdSourceId = adInfo.adSourceId;
        data.toponNetworkFirmId = adInfo.networkFirmId;
        data.toponNetworkPlacementId = adInfo.networkPlacementId;
    }

    public static void assembleOtherInfo(EventRequestData data, EventOtherInfo otherInfo) {
        // A null otherInfo leaves errCode and errMsg unchanged.
        if (otherInfo == null) return;
        data.errCode = otherInfo.errCode;
        data.errMsg = otherInfo.errMsg;
    }

    /**
     * 填入当前角色（游戏上报角色之后才有）
     */
    public static void assembleRoleInfo(EventRequestData data) {
        // Read at call time, so events built before setRoleInfo carry no role fields, and later
        // events carry the latest role.
        GameRoleInfo roleInfo = BaseLibManager.getInstance().getRoleInfo();
        if (roleInfo == null) return;
        data.roleId = roleInfo.roleId;
        data.roleName = roleInfo.roleName;
        data.roleLevel = roleInfo.roleLevel;
        data.serverId = roleInfo.serverId;
        data.serverName = roleInfo.serverName;
    }
}
