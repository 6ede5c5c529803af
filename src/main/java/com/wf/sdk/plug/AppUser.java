package com.wf.sdk.plug;

import com.wf.sdk.itfaces.ServiceUnreadCountChangeListener;

/**
 * The user side of the SDK as the channel sees it: hands the channel's news to the game's WFUser
 * listeners.
 */
public class AppUser {
    private static AppUser sInstance;

    public static synchronized AppUser getInstance() {
        if (sInstance == null) {
            sInstance = new AppUser();
        }
        return sInstance;
    }

    public void callbackUnreadCount(int count) {
        for (ServiceUnreadCountChangeListener listener : WFUser.getInstance().mUnreadListeners) {
            listener.onUnreadCountChange(count);
        }
    }

    public void callbackBindPhone(boolean isSucceed) {
        if (WFUser.getInstance().mBindPhoneListener != null) {
            WFUser.getInstance().mBindPhoneListener.onBindResult(isSucceed);
        }
    }

    public void callbackRealNameAuth(int identityStatus) {
        if (WFUser.getInstance().mRealNameAuthCallBack != null) {
            WFUser.getInstance().mRealNameAuthCallBack.autoResult(identityStatus);
        }
    }
}
