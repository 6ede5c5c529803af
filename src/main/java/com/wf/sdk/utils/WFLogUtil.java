package com.wf.sdk.utils;

import com.wf.sdk.base.utils.LogUtil;

/**
 * Log of the SDK core's utilities, through LogUtil.
 */
public class WFLogUtil {
    public static void iT(String tag, String msg) {
        LogUtil.iT(tag, msg);
    }
}
