/*
 * Each call builds a CommonTask typed with the expected response class, optionally attaches a
 * RequestHeader, and executes it against a URL. All URLs come from CnUrl except the event report,
 * which joins the event host from the SDK config with CnUrl's path. Order and login calls choose
 * their URL by channel code and share versionHeader.
 */
package com.wf.sdk.base;

import android.content.Context;

import com.wf.sdk.base.antiaddiction.model.AntiResponseData;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyRequestData;
import com.wf.sdk.base.constants.EncryptWay;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.BaseChannelUserVerifyRequestData;
import com.wf.sdk.base.model.ChannelUserVerifyResponseData;
import com.wf.sdk.base.model.EventRequestDataWrapper;
import com.wf.sdk.base.model.RequestHeader;
import com.wf.sdk.base.model.UserInfoRequestData;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.QueryOrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.term.model.UserAgreementReponseData;
import com.wf.sdk.base.term.model.UserAgreementRequestData;
import com.wf.sdk.base.thread.task.CommonTask;
import com.wf.sdk.base.utils.CnUrl;
import com.wf.sdk.base.webactivities.model.WebActiviesRequestData;
import com.wf.sdk.base.webactivities.model.WebActiviesResponseData;

/**
 * base 层的服务器接口，结果都在主线程回调
 */
public class NetApiClient {

    /**
     * 事件上报，发往 sdk 配置的 Event_URL，请求体 Base64 编码
     */
    public static void postEvent(Context context, EventRequestDataWrapper requestData, ITaskListener<Object> listener) {
        RequestHeader header = new RequestHeader();
        // Marks the body encoding as B4, whose value is 2.
        header.em = EncryptWay.B4.value;
        CommonTask<Object> task = new CommonTask<>(context, listener, Object.class);
        task.setRequestHeader(header);
        // The host comes from the loaded SDK config, so BaseLibManager.init must have run before
        // events are posted.
        task.execute(BaseLibManager.getInstance().getSdkConfig().getEventUrl() + CnUrl.URL_REPORT_EVENT, requestData);
    }

    public static void verifyIdCard(Context context, AntiVerifyRequestData requestData, ITaskListener<Object> listener) {
        // No header is set here, unlike postEvent and the versioned calls.
        new CommonTask<>(context, listener, Object.class).execute(CnUrl.URL_VERIFY_ID_CARD, requestData);
    }

    public static void postAntiHearBeat(Context context, UserInfoRequestData requestData, ITaskListener<AntiResponseData> listener) {
        new CommonTask<>(context, listener, AntiResponseData.class).execute(CnUrl.URL_ANTI_HEARTBEAT, requestData);
    }

    public static void getAgreementConfig(Context context, UserAgreementRequestData requestData, ITaskListener<UserAgreementReponseData> listener) {
        new CommonTask<>(context, listener, UserAgreementReponseData.class).execute(CnUrl.URL_AGREEMENT_CONFIG, requestData);
    }

    public static void getWebActivities(Context context, WebActiviesRequestData requestData, ITaskListener<WebActiviesResponseData> listener) {
        new CommonTask<>(context, listener, WebActiviesResponseData.class).execute(CnUrl.URL_WEB_ACTIVITIES, requestData);
    }

    public static <T> void queryOrder(Context context, QueryOrderRequestData requestData, Class<T> clazz, ITaskListener<T> listener) {
        // The caller chooses the type the response is parsed into through clazz.
        new CommonTask<>(context, listener, clazz).execute(CnUrl.URL_QUERY_ORDER, requestData);
    }

    /**
     * 下单，version 大于 1 时在请求头带上接口版本
     */
    public static void generateOrderByVersion(Context context, int version, String channelCode, OrderRequestData<BaseVerifyInfo> requestData, ITaskListener<ThirdOrderResponseData> listener) {
        CommonTask<ThirdOrderResponseData> task = new CommonTask<>(context, listener, ThirdOrderResponseData.class);
        task.setRequestHeader(versionHeader(version));
        // The channel code picks the order endpoint for that channel.
        task.execute(CnUrl.getCreateOrderUrl(channelCode), requestData);
    }

    /**
     * 渠道登录校验，version 大于 1 时在请求头带上接口版本
     */
    public static void verifyUserByVersion(Context context, int version, String channelCode, BaseChannelUserVerifyRequestData requestData, ITaskListener<ChannelUserVerifyResponseData> listener) {
        CommonTask<ChannelUserVerifyResponseData> task = new CommonTask<>(context, listener, ChannelUserVerifyResponseData.class);
        task.setRequestHeader(versionHeader(version));
        // Same pattern as ordering: a versioned header and a per-channel verify URL.
        task.execute(CnUrl.getUserVerifyUrl(channelCode), requestData);
    }

    /**
     * A version of 1 or less leaves version at Java's default 0, so 1 is sent as 0 and 3 as 3. em
     * is never set here, so it stays 0, which EncryptWay describes as unset.
     */
    private static RequestHeader versionHeader(int version) {
        RequestHeader header = new RequestHeader();
        if (version > 1) {
            header.version = version;
        }
        return header;
    }
}
