// Stand-in for the TapTap SDK v4 (com.taptap.sdk), a sign-in and compliance service no registry here serves.
package com.taptap.sdk.core;

import android.content.Context;

import com.taptap.sdk.compliance.option.TapTapComplianceOptions;

public class TapTapSdk {

    private static TapTapSdkOptions sOptions;

    private TapTapSdk() {
    }

    public static void init(Context context, TapTapSdkOptions options, TapTapComplianceOptions... moduleOptions) {
        sOptions = options;
    }

    public static boolean isInitialized() {
        return sOptions != null;
    }
}
