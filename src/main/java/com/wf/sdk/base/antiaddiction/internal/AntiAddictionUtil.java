/*
 * Keeps the shared anti-addiction state in one lazily created instance: the host activity, the
 * init bean, the exit callback, and the main-thread handler and heartbeat task. init stores these
 * values and starts the heartbeat at once, unless there is no activity or bean or the user's
 * identity status is adult. The heartbeat task reads the bean back through getAntiInitBean and
 * calls stopTask, showAntiTipDialog and onExitGame on this same instance. stopTask clears the
 * handler and task, so the next init builds a fresh pair.
 */
package com.wf.sdk.base.antiaddiction.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.antiaddiction.dialog.AntiOneBtTipsDialog;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiHeartBeatCallback;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiTipCallback;
import com.wf.sdk.base.antiaddiction.model.AntiAddiction;
import com.wf.sdk.base.antiaddiction.model.AntiInitBean;
import com.wf.sdk.base.antiaddiction.task.AntiHeartbeatTask;
import com.wf.sdk.base.utils.LogUtil;

public class AntiAddictionUtil {

    private static final String TAG = AntiAddictionUtil.class.getSimpleName();
    private static AntiAddictionUtil instance = null;

    private AntiAddictionUtil() {
    }

    public static AntiAddictionUtil getInstance() {
        if (instance == null) {
            instance = new AntiAddictionUtil();
        }
        return instance;
    }

    private Activity mContext;
    private AntiHeartbeatTask mAntiHeartbeatTask;
    private AntiInitBean antiInitBean;
    private IAntiHeartBeatCallback antiHeartBeatCallback;
    private Handler mHandler;

    /**
     * Can be called again. The new activity, bean and callback replace the old ones before the
     * heartbeat is restarted.
     */
    public void init(Activity context, AntiInitBean bean, IAntiHeartBeatCallback callback) {
        mContext = context;
        antiInitBean = bean;
        LogUtil.iT(TAG, "mAntiBean:" + bean);
        antiHeartBeatCallback = callback;
        initHeartbeat();
    }

    public AntiInitBean getAntiInitBean() {
        return antiInitBean;
    }

    private void initHeartbeat() {
        // checkParamsOk is false when there is no activity, no bean, or the user is adult. In any
        // of these cases nothing is scheduled.
        if (!checkParamsOk()) {
            LogUtil.iT(TAG, "成年，无需心跳");
            return;
        }
        if (mHandler == null || mAntiHeartbeatTask == null) {
            mHandler = new Handler(Looper.getMainLooper());
            mAntiHeartbeatTask = new AntiHeartbeatTask(mContext, mHandler);
        } else {
            LogUtil.iT(TAG, "mAntiHeartbeatTask 正在运行，先停止再启动任务");
            stopHearBeat();
        }
        // The first heartbeat runs right away on the main looper. Every later run is scheduled by
        // the task itself with postDelayed.
        mHandler.post(mAntiHeartbeatTask);
    }

    /**
     * Only removes runs still waiting in the queue. A request already in flight can still answer
     * later.
     */
    private void stopHearBeat() {
        LogUtil.iT(TAG, "stopHearBeat");
        if (mHandler != null && mAntiHeartbeatTask != null) {
            mHandler.removeCallbacks(mAntiHeartbeatTask);
        }
    }

    /**
     * Order matters here. Queued runs are removed first, then the task is flagged stopped so late
     * network answers are ignored. Last, both fields are nulled so the next init creates a new
     * handler and task.
     */
    public void stopTask() {
        stopHearBeat();
        if (mAntiHeartbeatTask != null) {
            mAntiHeartbeatTask.stop();
        }
        mHandler = null;
        mAntiHeartbeatTask = null;
    }

    private boolean checkParamsOk() {
        // identityStatus is compared with the integer index of ADULT, not with the enum itself.
        return mContext != null && antiInitBean != null && antiInitBean.identityStatus != IdentityStatus.ADULT.index;
    }


    public void showAntiTipDialog(Activity context, AntiAddiction data, IAntiTipCallback listener) {
        LogUtil.iT(TAG, "showAntiTipDialog");
        AntiOneBtTipsDialog.showDialog(context, data, listener);
    }

    /**
     * Called by the heartbeat task after it has stopped itself, so the host can leave the game.
     */
    public void onExitGame() {
        if (antiHeartBeatCallback != null) {
            antiHeartBeatCallback.onExitGame();
        }
    }
}
