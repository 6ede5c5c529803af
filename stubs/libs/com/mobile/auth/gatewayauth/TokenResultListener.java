// Stand-in for the Aliyun phone-number one-key login SDK (com.mobile.auth.gatewayauth), a sign-in service no
// registry here serves.
// Results come as TokenRet JSON.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
