package com.wf.sdk.plug;

import android.app.Activity;

import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.IChannelSdk;
import com.wf.sdk.itfaces.ServiceUnreadCountChangeListener;
import com.wf.sdk.itfaces.WFBindPhoneListener;
import com.wf.sdk.itfaces.WFRealNameAuthCallBack;
import com.wf.sdk.obj.WFUserRoleInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user side of the SDK as the game sees it: login, logout, the role it plays, and the listeners
 * AppUser tells.
 */
public class WFUser {
    private static final String TAG = WFUser.class.getSimpleName();
    private static WFUser sInstance;
    WFBindPhoneListener mBindPhoneListener;
    WFRealNameAuthCallBack mRealNameAuthCallBack;
    final List<ServiceUnreadCountChangeListener> mUnreadListeners = new CopyOnWriteArrayList<>();

    public static synchronized WFUser getInstance() {
        if (sInstance == null) {
            sInstance = new WFUser();
        }
        return sInstance;
    }

    /** The channel, or null (logged) before init has created it. */
    private IChannelSdk channel() {
        IChannelSdk channel = CnSdkImpl.getInstance().getChannelSdk();
        if (channel == null) {
            LogUtil.iT(TAG, "sdk 未初始化");
        }
        return channel;
    }

    public void login() {
        IChannelSdk channel = channel();
        if (channel != null) {
            channel.login();
        }
    }

    public void logout() {
        IChannelSdk channel = channel();
        if (channel != null) {
            channel.logout();
        }
    }

    public void setEvent(int callType, String eventName, WFUserRoleInfo roleInfo) {
        LogUtil.iT(TAG, "setEvent " + callType + ":" + eventName);
        IChannelSdk channel = channel();
        if (channel != null) {
            channel.submitExtraData(callType, roleInfo);
        }
    }

    public void setBindPhoneListener(WFBindPhoneListener listener) {
        mBindPhoneListener = listener;
    }

    public void addUnreadCountChangelisteners(ServiceUnreadCountChangeListener listener) {
        mUnreadListeners.add(listener);
    }

    /** The SDK verifies players itself (the real-name dialog), so the game may ask for it. */
    public boolean supportRealNameAuth() {
        return true;
    }

    /** Told the identity status (IdentityStatus.index) of the logged-in player: at each login and once verified. */
    public void setRealNameAuthCallBack(WFRealNameAuthCallBack callBack) {
        mRealNameAuthCallBack = callBack;
    }

    /** Opens the real-name dialog for a logged-in player not yet verified; a verified one gets the status at once. */
    public void realNameAuth(Activity activity) {
        IChannelSdk channel = channel();
        if (channel != null) {
            channel.realNameAuth(activity);
        }
    }
}
