/*
 * Fetches the list of web activities for the request through NetApiClient and, when the server
 * reports success with at least one activity, shows the first one in a CommonWebDialog. The dialog
 * URL is the activity's url plus query parameters for the app, sub-app, channel, user, role,
 * server, area, language and activity id. showWebActivities stores the request data and context in
 * fields, and the asynchronous callback later reads them through showWebActivitiesDialog and
 * getUrl. A second call made before the first reply arrives therefore replaces what the first
 * callback will use. Server errors and network failures are reported to the player with a toast.
 */
package com.wf.sdk.base.webactivities;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.dialog.CommonWebDialog;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.DeviceInfoUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.webactivities.model.WebActiviesRequestData;
import com.wf.sdk.base.webactivities.model.WebActiviesResponseData;
import com.wf.sdk.base.webactivities.model.WebActivityInfo;

public class WebActivityManager {

    private static final String TAG = "WebActivityManager";
    private static WebActivityManager sInstance;


    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static WebActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new WebActivityManager();
        }
        return sInstance;
    }

    /**
     * Request from the latest showWebActivities call; getUrl takes userId, roleId, serverId and
     * fromArea from it.
     */
    private WebActiviesRequestData activiesRequestData;

    private Context context;
    /**
     * The request, the dialog and the URL all use the context passed here, and it is kept until
     * the next call.
     */
    public void showWebActivities(final Context context , WebActiviesRequestData requestData){
        activiesRequestData = requestData;
        this.context =context;

        NetApiClient.getWebActivities(context, requestData, new ITaskListener<WebActiviesResponseData>() {
            @Override
            public void onSuccess(ResponseResult<WebActiviesResponseData> response) {

                LogUtil.iT(TAG , "onSuccess  " );

                // A reply arrived but the server flagged an error: the tips text, formatted
                // together with the code, is shown to the player, and the description is only
                // logged.
                if(response.success()){
                    // No activity on offer: nothing to show.
                    if (response.data.activityList.isEmpty()) {
                        return;
                    }
                //取第一个活动
                    WebActivityInfo webActivityInfo = response.data.activityList.get(0);

                    showWebActivitiesDialog(webActivityInfo);

                }else{
                   CommonUtils.showToast(context, CommonUtils.formatTips(response.code, response.tips));
                    LogUtil.iT(TAG , response.description);


                }
            }

            @Override
            public void onFailed(Throwable e) {
                // Transport failure, with no server reply: a generic network-error toast is shown.
                CommonUtils.showToastNetError(context);
                LogUtil.iT(TAG , "onFailed  " );

            }
        });

    }

    /**
     * Runs inside the success callback and uses the context stored by showWebActivities.
     */
    private void showWebActivitiesDialog(WebActivityInfo webActivityInfo) {

        String url =  getUrl(webActivityInfo);

        CommonWebDialog webDialog = new CommonWebDialog(context, url);
        webDialog.show();




    }

    /**
     * Builds the dialog address from the activity url, with "?" appended directly and then nine
     * URL-encoded parameters in a fixed order, ending with actId.
     */
    private String getUrl(WebActivityInfo webActivityInfo ){
        String url = webActivityInfo.url;

        String country = DeviceInfoUtil.getLang(context);
        LogUtil.iT(TAG, "country:" + country);


        // A locale such as "zh_CN" is sent as "zh-CN", and every underscore is replaced.
        if (country.contains("_")) {
            country = country.replace("_", "-");
        }

        //地址格式
        //?appId=XXX
        //&subAppId=XXX
        //&channelId=XXX
        //&userId=XXX
        //&roleId=XXX
        //&serverId=XXX
        //&fromArea=XXX
        //&language=XXX
        //&actId=XXX



        StringBuilder stringBuffer = new StringBuilder(url);
        stringBuffer.append("?");

        stringBuffer.append("appId=");
        // The numeric ids from the SDK config are turned into text by concatenating them with "".
        stringBuffer.append(CommonUtils.toUrlEncoded("" + BaseLibManager.getInstance().getSdkConfig().getGameId()));

        stringBuffer.append("&");
        stringBuffer.append("subAppId=");
        stringBuffer.append(CommonUtils.toUrlEncoded("" + BaseLibManager.getInstance().getSdkConfig().getChildGameId()));


        stringBuffer.append("&");
        stringBuffer.append("channelId=");
        stringBuffer.append(CommonUtils.toUrlEncoded("" + BaseLibManager.getInstance().getSdkConfig().getChannelId()));


        stringBuffer.append("&");
        stringBuffer.append("userId=");
        stringBuffer.append(CommonUtils.toUrlEncoded(activiesRequestData.userId));



        stringBuffer.append("&");
        stringBuffer.append("roleId=");
        stringBuffer.append(CommonUtils.toUrlEncoded(activiesRequestData.roleId));



        stringBuffer.append("&");
        stringBuffer.append("serverId=");
        stringBuffer.append(CommonUtils.toUrlEncoded(activiesRequestData.serverId));


        stringBuffer.append("&");
        stringBuffer.append("fromArea=");
        // A null or empty fromArea is sent as an empty value, so the parameter is always present.
        stringBuffer.append(CommonUtils.toUrlEncoded(TextUtils.isEmpty(activiesRequestData.fromArea)? "" : activiesRequestData.fromArea));


        stringBuffer.append("&");
        stringBuffer.append("language=");
        stringBuffer.append(CommonUtils.toUrlEncoded(country));




        stringBuffer.append("&");
        stringBuffer.append("actId=");
        stringBuffer.append(CommonUtils.toUrlEncoded(webActivityInfo.id));
        LogUtil.iT(TAG , "url :" + stringBuffer.toString());

        return stringBuffer.toString();
    }


}
