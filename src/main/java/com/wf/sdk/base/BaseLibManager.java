/*
 * Holds the base layer's process-wide state in one lazily created singleton. init must run first:
 * it keeps the application context, loads the bundled properties asset into an SdkConfig, starts a
 * new session id, resets the event counter to 1 and records the start time. The user id and token
 * are not kept in memory; they are written to and read back from SpUtil, so they outlive the
 * process. Term agreement and role info live only in this instance and reset on restart.
 */
package com.wf.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.base.analytics.model.GameRoleInfo;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.file.CloseUtils;
import com.wf.sdk.base.utils.file.SpUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * base 层的全局数据：上下文、sdk 配置、会话、登录用户、协议同意状态、角色信息。
 * 由 sdk 核心在启动时 init，登录后 setUser，同意协议后 setTermAgree，上报角色时 setRoleInfo。
 */
public class BaseLibManager {

    private static final String TAG = BaseLibManager.class.getSimpleName();
    /**
     * 随包发布的 sdk 配置（assets 下的 properties 文件）
     */
    public static final String SDK_CONFIG_ASSET = "sdk_config.properties";

    // 会话id，每次启动生成
    public static String sessionId;
    // 会话内事件序号
    public static AtomicInteger sidIndex = new AtomicInteger(1);
    // 最后一次上报的事件类型
    public static Integer GAME_LAST_ACTION;

    private static BaseLibManager sInstance;

    private Context mContext;
    /**
     * Starts as an empty config, so getSdkConfig returns an object rather than null even before
     * init runs.
     */
    private SdkConfig mSdkConfig = new SdkConfig();
    private boolean mTermAgree;
    private GameRoleInfo mRoleInfo;

    public static synchronized BaseLibManager getInstance() {
        if (sInstance == null) {
            sInstance = new BaseLibManager();
        }
        return sInstance;
    }

    /**
     * 启动时调用：保存 ApplicationContext，读取随包的 sdk 配置，开始新会话并记录启动时间
     */
    public void init(Context context) {
        // Keeps the application context rather than the passed activity, so this long-lived
        // singleton does not pin an activity.
        mContext = context.getApplicationContext();
        // readConfig never throws; a missing or unreadable asset gives an empty map, so init still
        // finishes with an empty config.
        mSdkConfig = new SdkConfig(readConfig(mContext));
        // Each init call starts a new session: a fresh random UUID, with event numbering
        // restarting at 1.
        sessionId = UUID.randomUUID().toString();
        sidIndex.set(1);
        SpUtil.setCurrentStartTime(mContext, System.currentTimeMillis());
        LogUtil.iT(TAG, "sdk config:\n" + mSdkConfig);
    }

    private static Map<String, String> readConfig(Context context) {
        Map<String, String> map = new HashMap<>();
        Reader reader = null;
        try {
            reader = new InputStreamReader(context.getAssets().open(SDK_CONFIG_ASSET), "UTF-8");
            Properties properties = new Properties();
            properties.load(reader);
            for (String key : properties.stringPropertyNames()) {
                // Trailing spaces in a value are removed, so "a.com " is stored as "a.com"; keys
                // are kept as read.
                map.put(key, properties.getProperty(key).trim());
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "缺少 sdk 配置 " + SDK_CONFIG_ASSET + ": " + e);
        } finally {
            CloseUtils.close(reader);
        }
        return map;
    }

    public Context getContext() {
        return mContext;
    }

    public SdkConfig getSdkConfig() {
        return mSdkConfig;
    }

    /**
     * 登录成功后保存当前用户，退出登录时传 null
     */
    public void setUser(Context context, String userId, String token) {
        // Passing null on logout stores empty strings; getUserId then reports "unknown".
        SpUtil.setUserId(context, userId == null ? "" : userId);
        SpUtil.setUserToken(context, token == null ? "" : token);
    }

    /**
     * 当前用户id，未登录时为 "unknown"
     */
    public String getUserId(Context context) {
        String userId = SpUtil.getUserId(context);
        // An empty or never-set id becomes "unknown", so "u42" is returned as is and "" comes back
        // as "unknown".
        return TextUtils.isEmpty(userId) ? "unknown" : userId;
    }

    public boolean isTermAgree() {
        return mTermAgree;
    }

    public void setTermAgree(boolean termAgree) {
        mTermAgree = termAgree;
    }

    public GameRoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    public void setRoleInfo(GameRoleInfo roleInfo) {
        mRoleInfo = roleInfo;
    }
}
