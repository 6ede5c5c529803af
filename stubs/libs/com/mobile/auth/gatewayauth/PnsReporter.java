// Stand-in for the Aliyun phone-number one-key login SDK (com.mobile.auth.gatewayauth), a sign-in service no
// registry here serves.
package com.mobile.auth.gatewayauth;

public class PnsReporter {

    private boolean mLoggerEnable;

    public void setLoggerEnable(boolean enable) {
        mLoggerEnable = enable;
    }
}
