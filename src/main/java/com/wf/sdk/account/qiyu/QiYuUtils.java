/*
 * Helpers for the Unicorn customer-service SDK. They build its YSFOptions and set up Universal
 * Image Loader, but only in the app's main process. They also assemble account, role and device
 * details into a QiYuUserInfo, then convert that into the YSFUserInfo submitted to Unicorn. Its
 * data field is a JSON array of key, value and label objects. QiYuSdk calls getQiYuUserInfo and
 * then getYSFUserInfo, in that order.
 */
package com.wf.sdk.account.qiyu;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.customization.action.BaseAction;
import com.qiyukf.unicorn.api.customization.action.InquireWorkSheetAction;
import com.qiyukf.unicorn.api.customization.input.ActionListProvider;
import com.qiyukf.unicorn.api.customization.input.ActionPanelOptions;
import com.qiyukf.unicorn.api.customization.input.InputPanelOptions;
import com.wf.sdk.account.R;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.base.utils.DeviceInfoUtil;
import com.wf.sdk.base.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七鱼SDK工具类：
 * 1、一些配置
 * 2、用户信息组装
 */

public class QiYuUtils {

    private static final String TAG = "QiYuUtils";

    public static void initImage(Application application) {
        // Image loading is set up only in the main process; other processes of the app skip it.
        if (inMainProcess(application)) {
            LogUtil.iT(TAG, "initImage");
            //七鱼图片缓存设置代码
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);//可用内存的八分之一
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(application).memoryCacheSize(maxMemory)//缓存大小
                    .diskCacheSize(50 * 1024 * 1024)//磁盘缓存大小
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline for the current process. trim() strips every
     * char up to U+0020, including trailing NULs, so a bare process name comes back clean. An
     * IOException leaves the result null.
     */
    public static String getProcessName() {
        String processName = null;
        BufferedReader reader = null;
        try {
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            reader = new BufferedReader(
                    new FileReader(file));
            processName = reader.readLine().trim();
        } catch (IOException e) {
            // 读取失败时返回 null
        } finally {
            // The reader is closed in finally so the file handle is released even when reading
            // fails.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }

    /**
     * ApplicationInfo.processName defaults to the package name, so equality marks the main
     * process. A null from getProcessName makes the test false, which skips image setup.
     */
    public static boolean inMainProcess(Context context) {
        String packageName = context.getApplicationInfo().processName;
        String processName = getProcessName();
        return TextUtils.equals(packageName, processName);
    }

    /**
     * 配置请参考Options类的属性
     *
     * @return
     */
    public static YSFOptions options() {
        YSFOptions options = new YSFOptions();
        // The notification config keeps its defaults; only the two message-loading flags below are
        // set on top of it.
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
         options.isDefaultLoadMsg=true;
        //需要异步拉消息漫游记录请设置
         options.isPullMessageFromServer=false;
        return options;
    }

    /**
     * Builds an input panel with the action panel shown, whose provider returns a new one-item
     * list each time Unicorn asks. The single item is a work-sheet inquiry action limited to the
     * given template id.
     */
    private static InputPanelOptions configInputOption() {
        InputPanelOptions inputOptions = new InputPanelOptions();
        inputOptions.showActionPanel = true;
        inputOptions.actionPanelOptions = new ActionPanelOptions();
        inputOptions.actionPanelOptions.actionListProvider = new ActionListProvider() {
            @Override
            public List<BaseAction> getActionList() {
                List<BaseAction> actionList = new ArrayList<BaseAction>();
                InquireWorkSheetAction workSheetAction = new InquireWorkSheetAction(R.drawable.icon_play_press, R.string.ysf_input_work_sheet);
                List<Long> taskTemplateIds = new ArrayList<Long>();
                taskTemplateIds.add(123456L);
                workSheetAction.setTemplateIds(taskTemplateIds);
                actionList.add(workSheetAction);
                return actionList;
            }
        };
        return inputOptions;
    }

    /**
     * 组装七鱼用户信息
     */
    public static QiYuUserInfo getQiYuUserInfo(Context context, RoleInfo roleInfo, String userId, String userLevel) {
        QiYuUserInfo qiYuUserInfo = new QiYuUserInfo();
        qiYuUserInfo.userId = userId;
        if (roleInfo != null) {
            qiYuUserInfo.roleId = roleInfo.roleId;
            qiYuUserInfo.roleName = roleInfo.roleName;
            qiYuUserInfo.zoneId = roleInfo.serverId;
            qiYuUserInfo.zoneName = roleInfo.serverName;
        }
        qiYuUserInfo.channelId = AccountManager.getInstance().getInitData().channelId + "";
        qiYuUserInfo.model = DeviceInfoUtil.getMobileBrand() + " " + DeviceInfoUtil.getMobileModel();
        qiYuUserInfo.versionName = DeviceInfoUtil.getVersionName(context);
        qiYuUserInfo.osVersion = "Android " + DeviceInfoUtil.getOsVersionName();
        qiYuUserInfo.netType = DeviceInfoUtil.getNetType(context);
        qiYuUserInfo.userLevel = userLevel;
        return qiYuUserInfo;
    }

    public static YSFUserInfo getYSFUserInfo(int gameId,QiYuUserInfo qiYuUserInfo) {
        // Without a userId no YSFUserInfo is built and callers get null.
        if (TextUtils.isEmpty(qiYuUserInfo.userId)) {
            LogUtil.iT(TAG, "userId为空，请检查代码");
            return null;
        }
        YSFUserInfo userInfo = new YSFUserInfo();
        if (TextUtils.isEmpty(qiYuUserInfo.userId)) {
            userInfo.userId = gameId + "";
        } else {
            userInfo.userId = qiYuUserInfo.userId;
        }
        // Array order is real_name, uid, roleLevel, channelId, serverId, serverName, roleId,
        // roleName, deviceName, appVersion, osVersion, netType. A JSONException anywhere makes the
        // method return null.
        try {
            JSONArray userInfoJsonArray = new JSONArray();
            JSONObject jsonObjectRealName = getJSONObject("key", "real_name");
            // Example: gameId 1001 and userId "abc" give the value "【1001】abc".
            jsonObjectRealName.put("value", "【" + gameId + '】' + qiYuUserInfo.userId);
            JSONObject jsonObjectUid = getJSONObject("key", "uid");
            jsonObjectUid.put("value", qiYuUserInfo.userId);
            jsonObjectUid.put("label", "uid");
            JSONObject jsonObjectRoleLevel = getJSONObject("key", "roleLevel");
            // org.json's put removes the key when the value is null, so a null level leaves this
            // entry with only key and label; the same holds for the other nullable fields.
            jsonObjectRoleLevel.put("value", qiYuUserInfo.userLevel);
            jsonObjectRoleLevel.put("label", "用户分级");
            JSONObject jsonObjectChannelId = getJSONObject("key", "channelId");
            jsonObjectChannelId.put("value", qiYuUserInfo.channelId);
            jsonObjectChannelId.put("label", "渠道ID");
            JSONObject jsonObjectDeviceModel = getJSONObject("key", "deviceName");
            jsonObjectDeviceModel.put("value", qiYuUserInfo.model);
            jsonObjectDeviceModel.put("label", "设备型号");
            JSONObject jsonObjectAppVersion = getJSONObject("key", "appVersion");
            jsonObjectAppVersion.put("value", qiYuUserInfo.versionName);
            jsonObjectAppVersion.put("label", "应用版本");
            JSONObject jsonObjectOSVersion = getJSONObject("key", "osVersion");
            jsonObjectOSVersion.put("value", qiYuUserInfo.osVersion);
            jsonObjectOSVersion.put("label", "手机系统版本");
            JSONObject jsonObjectNetType = getJSONObject("key", "netType");
            jsonObjectNetType.put("value", qiYuUserInfo.netType);
            jsonObjectNetType.put("label", "网络类型");

            userInfoJsonArray.put(jsonObjectRealName);
            userInfoJsonArray.put(jsonObjectUid);
            if (jsonObjectRoleLevel != null) {
                userInfoJsonArray.put(jsonObjectRoleLevel);// 角色等级
            }
            userInfoJsonArray.put(jsonObjectChannelId);// 渠道ID

            JSONObject jsonObjectRoleId = getJSONObject("key", "roleId");
            jsonObjectRoleId.put("label", "角色id");
            jsonObjectRoleId.put("value", qiYuUserInfo.roleId);
            JSONObject jsonObjectRoleName = getJSONObject("key", "roleName");
            jsonObjectRoleName.put("label", "角色昵称");
            jsonObjectRoleName.put("value", qiYuUserInfo.roleName);
            JSONObject jsonObjectZoneId = getJSONObject("key", "serverId");
            jsonObjectZoneId.put("label", "区服ID");
            jsonObjectZoneId.put("value", qiYuUserInfo.zoneId);
            JSONObject jsonObjectZoneName = getJSONObject("key", "serverName");
            jsonObjectZoneName.put("label", "区服名称");
            jsonObjectZoneName.put("value", qiYuUserInfo.zoneName);

            userInfoJsonArray.put(jsonObjectZoneId);
            userInfoJsonArray.put(jsonObjectZoneName);
            userInfoJsonArray.put(jsonObjectRoleId);
            userInfoJsonArray.put(jsonObjectRoleName);

            userInfoJsonArray.put(jsonObjectDeviceModel);
            userInfoJsonArray.put(jsonObjectAppVersion);
            userInfoJsonArray.put(jsonObjectOSVersion);
            userInfoJsonArray.put(jsonObjectNetType);
            userInfo.data = userInfoJsonArray.toString();
            LogUtil.iT(TAG, "传给七鱼：userInfo:" + userInfoJsonArray.toString());
            return userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts key to value only when value is non-empty; an empty or null value yields an empty
     * object rather than null, so callers can keep calling put on it.
     */
    public static JSONObject getJSONObject(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(value)) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
