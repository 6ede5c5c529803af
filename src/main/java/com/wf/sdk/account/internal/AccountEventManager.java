/*
 * Fans account events out to registered AccountEventCallback listeners and forwards analytics
 * events to AnalyticsDataApi. Listeners get login success and role info in the order they were
 * added, until removeCallbacks clears them (AccountManager.onDestroy does this). The UserInfo
 * submitEvent overload first syncs the analytics user id, channel open id and android id.
 * resetAndroidIdAndChannelOpenId puts back the device-derived android id and clears the channel
 * open id.
 */
package com.wf.sdk.account.internal;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.AccountEventCallback;
import com.wf.sdk.base.analytics.AnalyticsDataApi;
import com.wf.sdk.base.analytics.model.EventOtherInfo;
import com.wf.sdk.base.utils.DeviceInfoUtil;
import com.wf.sdk.base.utils.DeviceUtil;
import com.wf.sdk.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountEventManager {

    private static final String TAG = "AccountEventManager";

    private static AccountEventManager sInstance;
    /**
     * Duplicates are allowed; an instance added twice is notified twice per event.
     */
    private List<AccountEventCallback> mCallbacks = new ArrayList<>();

    public static AccountEventManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountEventManager();
        }
        return sInstance;
    }

    public void addEventCallback(AccountEventCallback eventCallback) {
        mCallbacks.add(eventCallback);
    }

    public void onLoginSuccess(UserInfo userInfo) {
        LogUtil.iT(TAG, "userInfo:" + userInfo);
        for (AccountEventCallback callback : mCallbacks) {
            callback.onLoginSuccess(userInfo);
        }
    }

    public void submitRoleInfo(RoleInfo roleInfo) {
        LogUtil.iT(TAG, "roleInfo:" + roleInfo);
        for (AccountEventCallback callback : mCallbacks) {
            callback.submitRoleInfo(roleInfo);
        }
    }

    public void removeCallbacks() {
        mCallbacks.clear();
    }

    public void submitEvent(int eventType) {
        AnalyticsDataApi.submitEvent(eventType);
    }

    public void submitEvent(int eventType, String code, String msg) {
        EventOtherInfo otherInfo = new EventOtherInfo();
        otherInfo.errCode = code;
        otherInfo.errMsg = msg;
        AnalyticsDataApi.submitEvent(eventType, otherInfo);
    }

    /**
     * userInfo must be non-null. When a channel open id is present, the analytics android id is
     * set to the userId rather than the device id, even if userId is empty. When it is absent, the
     * identity is reset using AccountManager's stored activity.
     */
    public void submitEvent(int eventType, UserInfo userInfo) {
        if (!TextUtils.isEmpty(userInfo.userId)) {
            AnalyticsDataApi.updateUserId(userInfo.userId);
        }
        if (!TextUtils.isEmpty(userInfo.channelOpenId)) {
            AnalyticsDataApi.setChannelOpenId(userInfo.channelOpenId);
            DeviceInfoUtil.setAndroidId(userInfo.userId);
        } else {
            resetAndroidIdAndChannelOpenId(AccountManager.getInstance().getContext());
        }
        AnalyticsDataApi.submitEvent(eventType);
    }

    /**
     * The channel open id is always cleared. The android id is restored only when the activity is
     * usable, so a null, finishing or destroyed activity leaves the previous android id in place.
     */
    public void resetAndroidIdAndChannelOpenId(Activity activity) {
        AnalyticsDataApi.setChannelOpenId("");
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            DeviceInfoUtil.setAndroidId(DeviceUtil.getAndroidId(activity));
        }
    }
}
