package com.wf.miitmdid.core.a;

import android.app.Application;
import android.util.Log;

/**
 * Loads the MSA OAID SDK's native library once, at application start, before MiitHelper calls the SDK.
 */
public class OaidUtil {
    private static final String TAG = "test";
    public static final String MSA_LIBRARY = "msaoaidsec";

    public static void initApplication(Application application) {
        try {
            System.loadLibrary(MSA_LIBRARY);
        } catch (Error e) {
            // 没有该库时MdidSdkHelper的调用会抛出Error，MiitHelper会返回oaid_nonsupport
            Log.e(TAG, "initApplication: " + application.getPackageName() + " " + e);
        }
    }
}
