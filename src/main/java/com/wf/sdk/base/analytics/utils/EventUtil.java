/*
 * Chooses the id used to tag events and saves failed events locally. Both id methods read the
 * context from BaseLibManager and return null until init has set it. The OAID stored in SpUtil is
 * used only if it is a real value; otherwise the per-device UUID from DeviceUtil is used.
 */
package com.wf.sdk.base.analytics.utils;

import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.analytics.database.EventDbHelper;
import com.wf.sdk.base.constants.TrackType;
import com.wf.sdk.base.utils.DeviceUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.file.SpUtil;

/**
 * 打点id与本地事件保存
 */
public class EventUtil {

    private static final String TAG = EventUtil.class.getSimpleName();
    private static EventUtil sInstance;

    public static synchronized EventUtil getInstance() {
        if (sInstance == null) {
            sInstance = new EventUtil();
        }
        return sInstance;
    }

    /**
     * 有可用 oaid 时用 oaid，否则用本机 uuid；sdk 未初始化时为 null
     */
    public String getTrackId() {
        Context context = BaseLibManager.getInstance().getContext();
        if (context == null) return null;
        TrackType type = getTrackType();
        // With a stored OAID such as "abc123" the OAID is returned; with "unknow" or "oaid_..."
        // the device UUID is returned instead.
        return type == TrackType.OAID ? SpUtil.getOaid(context) : DeviceUtil.getUUID(context);
    }

    public TrackType getTrackType() {
        Context context = BaseLibManager.getInstance().getContext();
        if (context == null) return null;
        // The stored OAID is checked again on every call, so the id switches to the OAID once a
        // real one has been saved.
        String oaid = SpUtil.getOaid(context);
        // 获取失败时保存的是 "unknow" 或 "oaid_" 开头的标记
        if (TextUtils.isEmpty(oaid) || "unknow".equals(oaid) || oaid.startsWith("oaid_")) {
            return TrackType.UUID;
        }
        return TrackType.OAID;
    }

    /**
     * 上传失败的事件保存到本地数据库，initDbEvent 时重新上传
     */
    public void saveEvent(Context context, String json) {
        if (context == null) {
            LogUtil.e(TAG, "sdk 未初始化，事件未保存");
            return;
        }
        // Each save opens the database, inserts one row and closes it again.
        new EventDbHelper(context).insert(json);
    }
}
