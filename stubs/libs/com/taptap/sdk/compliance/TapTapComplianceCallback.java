// Stand-in for the TapTap SDK v4 (com.taptap.sdk), a sign-in and compliance service no registry here serves.
package com.taptap.sdk.compliance;

import java.util.Map;

public interface TapTapComplianceCallback {

    void onComplianceResult(int code, Map<String, ?> extra);
}
