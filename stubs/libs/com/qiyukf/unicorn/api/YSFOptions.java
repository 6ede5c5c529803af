// Stand-in for the QiYu customer-service SDK (com.qiyukf.unicorn), which no registry here serves.
package com.qiyukf.unicorn.api;

import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;

public class YSFOptions {

    public StatusBarNotificationConfig statusBarNotificationConfig;
    public boolean isDefaultLoadMsg;
    public boolean isPullMessageFromServer;
}
