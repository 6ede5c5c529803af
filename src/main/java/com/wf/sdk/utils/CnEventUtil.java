package com.wf.sdk.utils;

import com.wf.sdk.base.analytics.AnalyticsDataApi;
import com.wf.sdk.base.analytics.model.EventOtherInfo;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.model.PayInfo;

/**
 * Analytics events of the SDK core, sent through AnalyticsDataApi.
 */
public class CnEventUtil {
    private static final String TAG = CnEventUtil.class.getSimpleName();

    public static void submitEvent(int type) {
        AnalyticsDataApi.submitEvent(type);
    }

    /** An event with an error code and message. */
    public static void submitEvent(int type, String code, String msg) {
        EventOtherInfo otherInfo = new EventOtherInfo();
        otherInfo.errCode = code;
        otherInfo.errMsg = msg;
        AnalyticsDataApi.submitEvent(type, otherInfo);
    }

    /** A pay event: the order it concerns goes to the log, code and message with the event. */
    public static void submitPayEvent(int type, PayInfo payInfo, String code, String msg) {
        LogUtil.iT(TAG, "pay event " + type + ", order:" + (payInfo == null ? null : payInfo.getSdkOrderId()));
        submitEvent(type, code, msg);
    }
}
