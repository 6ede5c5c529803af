// Stand-in for the TapTap SDK v4 (com.taptap.sdk), a sign-in and compliance service no registry here serves.
package com.taptap.sdk.login;

public class AccessToken {

    private final String mKid;
    private final String mMacKey;

    public AccessToken(String kid, String macKey) {
        mKid = kid;
        mMacKey = macKey;
    }

    public String getKid() {
        return mKid;
    }

    public String getMacKey() {
        return mMacKey;
    }
}
