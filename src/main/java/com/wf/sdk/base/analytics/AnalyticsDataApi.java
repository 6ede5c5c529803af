/*
 * Records analytics events by event type. Each public submitEvent builds a fresh EventRequestData
 * carrying the type, optionally merges ad or other info into it, wraps it and posts it through
 * NetApiClient. When the post fails, or the server answers without success, the event is turned
 * into a JSON string and saved locally through EventUtil. initDbEvent later schedules a
 * DbUploadEventRunnable on the main looper to upload stored events. The static userId and
 * channelOpenId fields are process-wide state changed only through their setters in this class.
 */
package com.wf.sdk.base.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.analytics.database.DbUploadEventRunnable;
import com.wf.sdk.base.analytics.model.EventAdInfo;
import com.wf.sdk.base.analytics.model.EventOtherInfo;
import com.wf.sdk.base.analytics.utils.EventRequestDataUtil;
import com.wf.sdk.base.analytics.utils.EventUtil;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.EventRequestData;
import com.wf.sdk.base.model.EventRequestDataWrapper;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.LogUtil;

/**
 * 数据上报api
 */
public class AnalyticsDataApi {
    private static final String TAG = AnalyticsDataApi.class.getSimpleName();
    // 游戏用户id
    public static String userId;
    // 渠道openId
    public static String channelOpenId = "";


    /*
        记录事件,type 事件标志,必传,不用传额外的可以直接使用
     */
    public static void submitEvent(int type) {

        // Simplest path: only the type is set on the bean, so nothing extra is merged before it is
        // wrapped and posted.
        submitEvent(getEventRequestData(type));
    }

    /*
        记录事件,type 事件标志； adInfo：EventAdInfo,必传
     */
    public static void submitEvent(int type, EventAdInfo adInfo) {
        // The type is set first and the ad fields are merged into the same bean, so the wrapper
        // built later in submitEvent(EventRequestData) includes both.
        EventRequestData data = getEventRequestData(type);
        EventRequestDataUtil.assembleAdInfo(data, adInfo);
        submitEvent(data);
    }

    /*
        记录事件,type 事件标志；otherInfo：EventOtherInfo，必传
     */
    public static void submitEvent(int type, EventOtherInfo otherInfo) {
        EventRequestData data = getEventRequestData(type);
        EventRequestDataUtil.assembleOtherInfo(data, otherInfo);
        submitEvent(data);
    }

    /*
        记录事件,type 事件标志
     */
    private static void submitEvent(EventRequestData eventBean) {
        // The wrapper is what gets posted, while the original bean is kept and passed along so a
        // failed upload can be saved in the bean's own JSON form.
        EventRequestDataWrapper requestData = eventBean.assembleRequestDataWrapper();
        upLoadEvent(requestData, eventBean);
    }

    private static EventRequestData getEventRequestData(int type) {
        EventRequestData eventBean = new EventRequestData();
        eventBean.type = type;
        return eventBean;
    }

    /**
     * 上传事件
     */
    private static void upLoadEvent(EventRequestDataWrapper requestData, final EventRequestData data) {
        Context context = BaseLibManager.getInstance().getContext();
        // Recorded before the request is sent, so it holds the latest submitted type whether or
        // not the upload succeeds.
        BaseLibManager.GAME_LAST_ACTION = data.type;
        // 网络请求，再上传失败的时候，保存事件结果
        NetApiClient.postEvent(context, requestData, new ITaskListener() {
            @Override
            public void onSuccess(ResponseResult result) {
                LogUtil.iT(TAG, "type=" + data.type + " 上传结果：" + result);
                // A response that arrives but is not a success is treated like a network failure,
                // and the event is kept locally.
                if (!result.success()) {
                    saveEvent(data);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                LogUtil.iT(TAG, "type=" + data.type + " 上传失败，保存本地");
                saveEvent(data);
            }
        });
    }

    /**
     * 保存数据
     */
    private static void saveEvent(EventRequestData data) {
        // Stores the bean as a JSON string, using the context held by BaseLibManager rather than
        // any caller's context.
        EventUtil.getInstance().saveEvent(BaseLibManager.getInstance().getContext(), data.getJsonObject().toString());
    }


    public static void updateUserId(String userId) {
        AnalyticsDataApi.userId = userId;
    }

    public static void setChannelOpenId(String openId) {
        channelOpenId = openId;
    }

    /**
     * 上传数据库里面的数据
     */
    public static void initDbEvent(Context context) {
        // 在主线程上传数据库里面的事件
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting instead of running directly defers the work until the main looper handles this
        // message, even when initDbEvent is itself called on the main thread.
        handler.post(new DbUploadEventRunnable(handler,context));
    }


}
