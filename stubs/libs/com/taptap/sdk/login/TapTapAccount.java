// Stand-in for the TapTap SDK v4 (com.taptap.sdk), a sign-in and compliance service no registry here serves.
package com.taptap.sdk.login;

public class TapTapAccount {

    private final String mUnionId;
    private final AccessToken mAccessToken;

    public TapTapAccount(String unionId, AccessToken accessToken) {
        mUnionId = unionId;
        mAccessToken = accessToken;
    }

    public String getUnionId() {
        return mUnionId;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
