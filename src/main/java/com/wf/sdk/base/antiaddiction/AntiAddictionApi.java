/*
 * Single entry point for anti-addiction features. Heartbeat start and stop and the tip dialog are
 * passed on to the AntiAddictionUtil singleton, which holds the heartbeat state. The real-name
 * dialog is created here directly. cancelAnti ends the heartbeat that initAnti started.
 */
package com.wf.sdk.base.antiaddiction;

import android.app.Activity;

import com.wf.sdk.base.antiaddiction.dialog.AntiVerifyDialog;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiHeartBeatCallback;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiTipCallback;
import com.wf.sdk.base.antiaddiction.interfaces.IVerifyCallback;
import com.wf.sdk.base.antiaddiction.internal.AntiAddictionUtil;
import com.wf.sdk.base.antiaddiction.model.AntiAddiction;
import com.wf.sdk.base.antiaddiction.model.AntiInitBean;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyBean;

/**
 * 防沉迷对外接口：心跳、实名认证弹框、防沉迷提示
 */
public class AntiAddictionApi {

    private static AntiAddictionApi sInstance;

    private AntiAddictionApi() {
    }

    public static AntiAddictionApi getInstance() {
        if (sInstance == null) {
            sInstance = new AntiAddictionApi();
        }
        return sInstance;
    }

    /**
     * 登录后开始防沉迷心跳（成年用户不需要）
     */
    public void initAnti(Activity context, AntiInitBean bean, IAntiHeartBeatCallback callback) {
        // Starting and stopping are both handled by AntiAddictionUtil, so initAnti and cancelAnti
        // act on the same heartbeat.
        AntiAddictionUtil.getInstance().init(context, bean, callback);
    }

    public void showAntiVerifiedDialog(Activity context, AntiVerifyBean bean, IVerifyCallback callback) {
        // Each call creates and shows a new dialog; an earlier one is not reused.
        new AntiVerifyDialog(context, bean, callback).show();
    }

    public void showAntiTipDialog(Activity context, AntiAddiction data, IAntiTipCallback callback) {
        AntiAddictionUtil.getInstance().showAntiTipDialog(context, data, callback);
    }

    /**
     * 退出登录时停止心跳
     */
    public void cancelAnti() {
        AntiAddictionUtil.getInstance().stopTask();
    }
}
