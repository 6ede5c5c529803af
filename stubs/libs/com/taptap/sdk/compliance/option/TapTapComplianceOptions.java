// Stand-in for the TapTap SDK v4 (com.taptap.sdk), a sign-in and compliance service no registry here serves.
package com.taptap.sdk.compliance.option;

public class TapTapComplianceOptions {

    public final boolean showSwitchAccount;
    public final boolean useAgeRange;

    public TapTapComplianceOptions(boolean showSwitchAccount, boolean useAgeRange) {
        this.showSwitchAccount = showSwitchAccount;
        this.useAgeRange = useAgeRange;
    }
}
