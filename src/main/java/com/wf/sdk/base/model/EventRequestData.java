/*
 * Builds the payload for one analytics event. The constructor copies the current session id and
 * fills the shared base fields: sequence index, time, track id and type, role info, user id and
 * run time, plus network, version and device id once the terms are agreed. Callers then set the
 * event-specific fields. getJsonObject turns the object into an org.json object, and
 * assembleRequestDataWrapper wraps this single event for sending. All base values come from static
 * state in BaseLibManager, AnalyticsDataApi and EventUtil, so an event holds whatever that state
 * was when it was constructed.
 */
package com.wf.sdk.base.model;

import android.content.Context;

import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.analytics.AnalyticsDataApi;
import com.wf.sdk.base.analytics.model.GameRoleInfo;
import com.wf.sdk.base.analytics.utils.EventRequestDataUtil;
import com.wf.sdk.base.analytics.utils.EventUtil;
import com.wf.sdk.base.constants.TrackType;
import com.wf.sdk.base.utils.DeviceInfoUtil;
import com.wf.sdk.base.utils.file.SpUtil;
import com.wf.sdk.base.utils.gson.GsonFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRequestData extends GameRoleInfo {

    public String tags; // 事件标记
    public Integer type;  //  事件类型
    public String trackType;  //  打点类型
    public String trackId;  //  打点id
    public String paySdk; //  支付渠道
    public String payOrder;  //  支付订单号
    public Integer payAmount;  //  支付金额
    public String payCode; //  产品编号
    public String errCode;  //  错误码
    public String errMsg;  //  错误说明
    public String netType;  //  网络类型
    public Integer lastAction; //  最后触发行为
    public String toponAdFormat; //  topon广告形式
    public String toponPlacementId; //  topon广告位ID
    public String toponShowId; //  topon广告展示ID
    public String toponAdSourceId; //  topon provider id
    public String toponNetworkFirmId; //  topon 广告平台
    public String toponNetworkPlacementId; //  第三方广告位ID
    public String deviceType; //  设备标识类别
    public String deviceId; //  设备号
    public String content; //  打点内容
    public String errorClassName; // 日志类名
    public String errorMethodName; // 日志方法名
    public Integer errorLineNumber; // 日志行数
    public String exceptionClassName; // 运行时的异常类名
    public String channelOpenId;
    public String versionName;  //  版本名
    public Long versionCode;   //  版本号
    public String sid; // 会话id
    /**
     * Filled from a shared counter's getAndIncrement, so each event built in the process gets its
     * own number, one higher than the event before it.
     */
    public int sidIndex; // 会话id序号
    public long occurTime; // 日志发生时间
    public String userId;  //  使用者id
    public long runtimeMilliseconds; // 客户端运行时间

    /**
     * 创建对象时组装事件打点中的基本参数
     */
    public EventRequestData(){
        this.sid = BaseLibManager.sessionId;
        assembleBaseRequestData();
    }

    public JSONObject getJsonObject() {
        // Goes through a Gson JSON string so the declared fields, the inherited GameRoleInfo ones
        // included, land in an org.json object under the shared Gson settings; if parsing fails it
        // prints the stack trace and returns null, so callers must handle null.
        String jsonString = GsonFactory.getSingletonGson().toJson(this);
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 组装事件打点中基本参数
     */
    private void assembleBaseRequestData() {
        Context context = BaseLibManager.getInstance().getContext();
        this.sidIndex = BaseLibManager.sidIndex.getAndIncrement();
        this.occurTime = System.currentTimeMillis();
        this.trackId = EventUtil.getInstance().getTrackId();
        TrackType trackType = EventUtil.getInstance().getTrackType();
        if(trackType != null){
            this.trackType = trackType.getType();
        }
        // Role info is filled before the context check, so it is present even when no context is
        // available.
        EventRequestDataUtil.assembleRoleInfo(this);

        // Without a context, userId, channelOpenId, runtimeMilliseconds and the device fields keep
        // their defaults (null or 0).
        if (null == context) return;
        // 获取使用者id
        if (AnalyticsDataApi.userId != null) {
            // A user id set on AnalyticsDataApi wins over the account lookup through
            // BaseLibManager.
            this.userId = AnalyticsDataApi.userId;
        } else {
            // 账号信息
            this.userId = BaseLibManager.getInstance().getUserId(context);
        }
        if (AnalyticsDataApi.channelOpenId != null) {
            this.channelOpenId = AnalyticsDataApi.channelOpenId;
        }

        // Time since the stored start time, e.g. start 1000 and now 6000 gives 5000 ms.
        this.runtimeMilliseconds = System.currentTimeMillis() - SpUtil.getCurrentStartTime(context);
        // Before the terms are agreed, netType, versionName, versionCode, deviceType and deviceId
        // stay null.
        if (BaseLibManager.getInstance().isTermAgree()) {
            // 同意用户协议后才获取如下参数
            // 设备信息  网络信息
            this.netType = DeviceInfoUtil.getNetType(context);

            //版本信息
            this.versionName = DeviceInfoUtil.getVersionName(context);
            this.versionCode = DeviceInfoUtil.getVersionCode(context);

            this.deviceType = "android_id";
            this.deviceId = DeviceInfoUtil.getAndroidId(context); // 先强制使用android id的值
        }
    }


    /**
     * Each call makes a new wrapper that holds only this event.
     */
    public EventRequestDataWrapper assembleRequestDataWrapper(){
        EventRequestDataWrapper dataWrapper = new EventRequestDataWrapper();
        dataWrapper.addData(this);
        return dataWrapper;
    }

}
