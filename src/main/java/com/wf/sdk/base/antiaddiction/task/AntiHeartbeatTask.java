/*
 * Runs one heartbeat request each time the handler executes it, using the userId and token from
 * the shared init bean. The answer decides the next step. On success dealResult reschedules at the
 * server's interval and may show a tip dialog. Two response codes show a one-button dialog whose
 * confirm stops the task and exits. Any other backend error retries after netResendTime. A network
 * failure retries at once up to twice, then waits between attempts. The stopped flag, set from
 * AntiAddictionUtil.stopTask, makes both callbacks ignore answers that arrive after the task was
 * stopped.
 */
package com.wf.sdk.base.antiaddiction.task;

import android.app.Activity;
import android.os.Handler;

import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiTipCallback;
import com.wf.sdk.base.antiaddiction.internal.AntiAddictionUtil;
import com.wf.sdk.base.antiaddiction.model.AntiAddiction;
import com.wf.sdk.base.antiaddiction.model.AntiInitBean;
import com.wf.sdk.base.antiaddiction.model.AntiResponseData;
import com.wf.sdk.base.dialog.TipsDialog;
import com.wf.sdk.base.interfaces.IDialogClickListener;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.model.UserInfoRequestData;
import com.wf.sdk.base.utils.LogUtil;

public class AntiHeartbeatTask implements Runnable {

    private static final String TAG = AntiHeartbeatTask.class.getSimpleName();

    private Activity mContext;
    private final Handler mHandler;
    /**
     * Counts network failures since the last scheduled run. Only continuePost resets it.
     */
    private int resendTimeTag = 0;
    private int maxResendTime = 2;
    /**
     * Delay in milliseconds used after backend errors and after retries run out. It starts at
     * 60000 and is replaced by every positive interval the server returns.
     */
    private long netResendTime = 60 * 1000;
    // 任务已停止：还在路上的应答不再安排下次心跳
    private boolean stopped;

    public AntiHeartbeatTask(Activity context, final Handler handler) {
        mHandler = handler;
        mContext = context;
    }

    @Override
    public void run() {
        postHeartbeat();
    }

    private void postHeartbeat() {
        AntiInitBean initBean = AntiAddictionUtil.getInstance().getAntiInitBean();
        // Assumes the bean is non-null. AntiAddictionUtil only posts this task after checkParamsOk
        // has confirmed a bean.
        UserInfoRequestData data = new UserInfoRequestData(initBean.userId, initBean.token);
        NetApiClient.postAntiHearBeat(mContext, data, new ITaskListener<AntiResponseData>() {
            @Override
            public void onSuccess(ResponseResult<AntiResponseData> result) {
                if (stopped) {
                    return;
                }
                if (result.success()) {
                    dealResult(result.data);
                } else if ("A0230".equals(result.code) || "A0200".equals(result.code)) {    //token过期
                    // Nothing is rescheduled on this path. The heartbeat stays idle until the user
                    // confirms, which stops the task and exits.
                    showTokenInvalidTip(result.tips);
                } else {
                    LogUtil.iT(TAG, "心跳后端响应失败，请检查后台配置");
                    continuePost(netResendTime);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (stopped) {
                    return;
                }
                rePostHeartBeat();
            }
        });
    }


    /**
     * Does not remove runs already queued on the handler. AntiAddictionUtil.stopTask does that
     * before calling this.
     */
    public void stop() {
        stopped = true;
    }

    private void showTokenInvalidTip(String tips) {
        TipsDialog tipsDialog = new TipsDialog.Builder()
                .setContent(tips)
                .setOneBt(true)
                .setListener(new IDialogClickListener() {
                    @Override
                    public void onLeft() {
                    }

                    @Override
                    public void onRight() {
                        // Only the right button is reachable, because setOneBt(true) hides the
                        // left one.
                        stopTaskAndExitGame();
                    }
                }).build(mContext);
        tipsDialog.show();
    }

    private void dealResult(AntiResponseData data) {
        if (data == null) {
            LogUtil.iT(TAG, "心跳后端响应失败，请检查后台配置");
            continuePost(netResendTime);
            return;
        }
        // Example: an interval of 30000 sets netResendTime to 30000, so later backend errors also
        // retry every 30 s.
        if (data.intervalMillisecond > 0) {
            netResendTime = data.intervalMillisecond;
        }
        if (data.antiAddiction != null && data.antiAddiction.showWindow) {
            LogUtil.iT(TAG, "msg:" + data.antiAddiction.msg);
            // The next run is scheduled before the dialog opens, so heartbeats continue while it
            // is shown. An interval of zero or less makes continuePost stop the whole task
            // instead.
            continuePost(data.intervalMillisecond);
            showTip(data.antiAddiction);
        } else {
            if (data.intervalMillisecond > 0) {
                continuePost(data.intervalMillisecond);
            } else {
                // With no interval and no window the chain simply ends. stopTask is not called, so
                // the handler and task stay in place.
                LogUtil.iT(TAG, "停止心跳");
            }
        }
    }

    private void showTip(AntiAddiction data) {
        LogUtil.iT(TAG, "showTip");
        AntiAddictionUtil.getInstance().showAntiTipDialog(mContext, data, new IAntiTipCallback() {

            @Override
            public void onContinue() {
                // Closing the tip needs nothing more here, because the next heartbeat was already
                // scheduled.
                LogUtil.iT(TAG, "onContinue");
            }

            @Override
            public void onExitGame() {
                stopTaskAndExitGame();
            }
        });
    }

    private void stopTaskAndExitGame() {
        LogUtil.iT(TAG, "stopTaskAndExitGame");
        // Stops the task before notifying the host, so no queued heartbeat fires during exit.
        AntiAddictionUtil.getInstance().stopTask();
        AntiAddictionUtil.getInstance().onExitGame();
    }

    /**
     * Trace: the first failure sets the count to 1 and retries at once, and the second sets it to
     * 2 and retries at once. The third sets it to 3, so the task waits netResendTime. The count
     * stays above 2 until a successful answer, so every later failure also waits.
     */
    private void rePostHeartBeat() {
        resendTimeTag++;
        if (resendTimeTag <= maxResendTime) {
            postHeartbeat();
        } else {
            // 超过重试次数后，延时再发送心跳
            mHandler.postDelayed(this, netResendTime);
        }
    }


    /**
     * Resets the retry count. A time of zero or less, or a null handler, ends the heartbeat
     * through the shared stopTask.
     */
    private void continuePost(long time) {
        resendTimeTag = 0;
        if (time > 0 && mHandler != null) {
            LogUtil.iT(TAG, "下次请求间隔时间：" + time);
            mHandler.postDelayed(this, time);
        } else {
            AntiAddictionUtil.getInstance().stopTask();
        }
    }


}
