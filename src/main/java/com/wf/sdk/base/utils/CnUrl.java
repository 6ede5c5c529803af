/*
 * Relative API paths; each starts with "/" so that CommonTask prefixes the configured host.
 */
package com.wf.sdk.base.utils;

/**
 * 接口路径，请求时拼在 sdk 配置的 OL_HOST 之后；事件上报拼在 Event_URL 之后
 */
public class CnUrl {

    public static final String URL_REPORT_EVENT = "/log/reportEvent";
    public static final String URL_PAY_WAY = "/pay/getPayWays";
    public static final String URL_QUERY_ORDER = "/pay/queryOrder";
    public static final String URL_ANTI_HEARTBEAT = "/anti/heartbeat";
    public static final String URL_VERIFY_ID_CARD = "/anti/verifyIdCard";
    public static final String URL_AGREEMENT_CONFIG = "/agreement/getConfig";
    public static final String URL_WEB_ACTIVITIES = "/activity/getActivities";

    /**
     * Appends the channel code as the last path segment without encoding, e.g. "abc" gives
     * "/pay/createOrder/abc".
     */
    public static String getCreateOrderUrl(String channelCode) {
        return "/pay/createOrder/" + channelCode;
    }

    /**
     * Same shape as the create-order path, under /pay/updateOrder/.
     */
    public static String getUpdateOrderUrl(String channelCode) {
        return "/pay/updateOrder/" + channelCode;
    }

    /**
     * Same pattern, e.g. "abc" gives "/user/channelVerify/abc".
     */
    public static String getUserVerifyUrl(String channelCode) {
        return "/user/channelVerify/" + channelCode;
    }
}
