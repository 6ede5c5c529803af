// Stand-in for the TapTap SDK v4 (com.taptap.sdk), a sign-in and compliance service no registry here serves.
package com.taptap.sdk.compliance.bean;

public class CheckPaymentResult {

    private final boolean mStatus;

    public CheckPaymentResult(boolean status) {
        mStatus = status;
    }

    /** True when the player may pay the amount asked about. */
    public boolean getStatus() {
        return mStatus;
    }
}
