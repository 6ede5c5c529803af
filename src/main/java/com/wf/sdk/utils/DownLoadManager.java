/*
 * Downloads one package file through the FileDownloader library, shows its progress in a dialog,
 * follows network changes, and installs the APK once the file is verified. startDownLoad
 * initializes the library and registers the listeners if needed, then picks a path by network
 * type: Wi-Fi starts at once, mobile data asks for consent first, and no network waits for a
 * connectivity broadcast. The status-listener callbacks, the network receiver and the dialogs
 * share mContext, mUrl, alertDialog, receiver and the isDownLoading, isFromPause and isOk flags.
 * Both the completed and the failed callbacks can reach dealDownLoadComplete, which either
 * downloads again or moves on to the space check and the install.
 */
package com.wf.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.wf.sdk.WFSDK;
import com.wf.sdk.base.factory.PluginFactory;

import java.io.File;
import java.text.NumberFormat;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.simple.OnSimpleFileDownloadStatusListener;
import org.wlf.filedownloader.util.FileUtil;
import org.wlf.filedownloader.util.InstallUtils;
import org.wlf.filedownloader.util.NetworkUtil;
import org.wlf.filedownloader.util.UniR;
import org.wlf.filedownloader.widget.DownLoadDialog;

public class DownLoadManager {
    public final static String TAG = DownLoadManager.class.getSimpleName();
    private static DownLoadManager instance;

    private DownLoadManager() {

    }

    /**
     * Returns null unless PluginFactory reports support for plugin 1, so callers must check the
     * result. Once created, the same instance is returned on every later call.
     */
    public static DownLoadManager getInstance() {
        if (PluginFactory.getInstance().isSupportPlugin(1)) {
            if (instance == null) {
                instance = new DownLoadManager();
            }
        }
        return instance;
    }

    /**
     * When false, progress and status text are not written to the dialog, and failures fall back
     * to a Toast; the one-argument init sets it to true.
     */
    private boolean isShowDialog;

    public void init(final Activity context) {
        init(context, true);
    }

    /**
     * Sets up one concurrent task, five retries, debug mode and a 25,000 ms connect timeout.
     * FileDownloader must be initialized before listeners are registered or any start call is
     * made; startDownLoad only calls this when FileDownloader.isInit() is false.
     */
    public void init(final Activity context, final boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(context);
        int downloadTaskSize = 1;
        builder.configDownloadTaskSize(downloadTaskSize);
        int retryDownloadTimes = 5;
        builder.configRetryDownloadTimes(retryDownloadTimes);
        boolean debugMode = true;
        builder.configDebugMode(debugMode);
        int connetTimeout = 25000;
        builder.configConnectTimeout(connetTimeout);
        FileDownloadConfiguration configuration = builder.build();
        FileDownloader.init(configuration);
    }

    public void registerListener() {
        FileDownloader.registerDownloadStatusListener(mOnFileDownloadStatusListener);
        FileDownloader.registerDownloadFileChangeListener(mOnDownloadFileChangeListener);
    }

    /**
     * Pauses every task before detaching the listeners. The receiver is unregistered from
     * mContext, the activity that registered it, and then set to null so registerReceive can run
     * again later. Nothing happens if the library was never initialized.
     */
    public void unRegisterListener() {
        if (FileDownloader.isInit()) {
            FileDownloader.pauseAll();
            FileDownloader.unregisterDownloadStatusListener(mOnFileDownloadStatusListener);
            FileDownloader.unregisterDownloadFileChangeListener(mOnDownloadFileChangeListener);
            if (receiver != null) {
                mContext.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

    /**
     * True while downloading callbacks arrive and cleared on prepare, pause, failure and
     * completion; the network receiver reads it so a Wi-Fi reconnect does not start a task that is
     * already running.
     */
    protected boolean isDownLoading;

    public void startDownLoad(final Activity context, String url) {
        // These two fields are read later by every callback, dialog and the network receiver, so
        // they must be set before anything else here runs.
        this.mContext = context;
        this.mUrl = url;
        boolean init = FileDownloader.isInit();
        if (!init) {
            WFLogUtil.iT(TAG, "初始化下载，注册监听init:" + init);
            init(context);
            registerListener();
        }
        // The progress dialog is built once and shown again on later calls, which keeps the same
        // instance that the callbacks update.
        if (isShowDialog) {
            if (alertDialog == null) {
                showDialog();
            } else {
                alertDialog.show();
            }
        }
        String networkState = NetworkUtil.getNetworkState(mContext);
        WFLogUtil.iT(TAG, "networkState：" + networkState);
        // The case labels must match the exact strings returned by NetworkUtil.getNetworkState;
        // any other value starts nothing.
        switch (networkState) {
            case "No_Network":
                if (alertDialog != null) {
                    alertDialog.setText("请检查网络");
                }
                // With no network nothing is started; the registered receiver starts the download
                // when a CONNECTIVITY_ACTION broadcast reports a connection.
                if (receiver == null) {
                    registerReceive();
                }
                break;
            case "WIFI":
                FileDownloader.start(url);
                break;
            case "2G":
            case "3G":
            case "4G":
            case "Mobie":
                // On mobile data the download starts only after the user has agreed once;
                // otherwise the prompt pauses everything and starts mUrl if the user confirms.
                if (isOk) {
                    FileDownloader.start(mUrl);
                } else {
                    showNetChangeDialog();
                }
                break;
            default:
                break;
        }
        // Submitted on every call, whichever network branch ran.
        CnEventUtil.submitEvent(10);
    }

    /**
     * Leaves isFromPause false, so with the dialog enabled the paused callback treats this as a
     * stop: it shows the restart message and puts the dialog into exit mode.
     */
    public void PauseDownLoad(String url) {
        FileDownloader.pause(url);
    }

    private void showDialog() {
        // Needs mContext to be set already. The back key is consumed so the dialog cannot be
        // dismissed; exitGame later replaces this key listener.
        alertDialog = new DownLoadDialog(mContext, UniR.getStyleId(mContext, "MyDialog"));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitle(mContext.getResources().getString(UniR.getStringId(mContext,"app_name")));
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
        alertDialog.show();
    }

    /**
     * 删除下载任务及其文件
     * @param url
     */
    public void delete(String url){
        WFLogUtil.iT(TAG,"删除文件："+url);
        // The second argument asks the library to delete the stored file as well; the callbacks
        // only log and do not reset isDownLoading, the dialog or the receiver.
        FileDownloader.delete(url, true, new OnDeleteDownloadFileListener() {
            @Override
            public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileInfo) {
                WFLogUtil.iT(TAG,"删除文件成功：");
            }

            @Override
            public void onDeleteDownloadFilePrepared(DownloadFileInfo downloadFileInfo) {
                WFLogUtil.iT(TAG,"删除文件准备中：");
            }

            @Override
            public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo, DeleteDownloadFileFailReason failReason) {
                WFLogUtil.iT(TAG,"删除文件失败：");
            }
        });
    }


    /**
     * Registered by registerListener; these callbacks update the dialog and the shared flags as
     * the task moves through its states.
     */
    OnSimpleFileDownloadStatusListener mOnFileDownloadStatusListener = new OnSimpleFileDownloadStatusListener() {
        /**
         * 文件正在重试下载
         *
         * @param downloadFileInfo
         * @param retryTime        重试的次数
         */
        @Override
        public void onFileDownloadStatusRetrying(DownloadFileInfo downloadFileInfo, int retryTime) {
            WFLogUtil.iT(TAG, "正在重试下载");
        }

        /**
         * 文件等待下载
         */
        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
            WFLogUtil.iT(TAG, "等待下载");

        }

        /**
         * 文件准备下载，初始化中
         */
        @Override
        public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
            WFLogUtil.iT(TAG, "准备中");

        }

        /**
         * 文件准备就绪，初始化完成
         */
        @Override
        public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
            WFLogUtil.iT(TAG, "已准备好");

            long fileSizeLong = downloadFileInfo.getFileSizeLong();
            WFLogUtil.iT(TAG, "fileSizeLong:" + fileSizeLong);

            // alertDialog is not null-checked here, because with isShowDialog true startDownLoad
            // has already created it. Downloaded bytes serve as the progress units for both setMax
            // and setProgress.
            if (isShowDialog) {
                isDownLoading = false;
                alertDialog.setMax((int) (fileSizeLong));
            }

            // Registered once the task is prepared, so network switches during the transfer are
            // followed even when the download began on Wi-Fi.
            if (receiver == null) {
                WFLogUtil.iT(TAG, "注册网络切换的广播");
                registerReceive();
            }
        }

        /**
         * 文件正在下载中
         */
        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
            isDownLoading = true;
            long downLoadSizeLong = downloadFileInfo.getDownloadedSizeLong();
            long fileSizeLong = downloadFileInfo.getFileSizeLong();
            // With at least two fraction digits, 1,234,567 of 2,000,000 bytes gives a ratio of
            // 0.6172835, shown as 61.73% in an English locale.
            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            percentFormat.setMinimumFractionDigits(2);// 百分比，小数点之后的位数
            // This is float division, so a file size of zero gives Infinity or NaN instead of
            // throwing an exception.
            float downLoadProgress = (float) downLoadSizeLong / fileSizeLong; // 下载进度百分百
            if (isShowDialog && alertDialog != null) {
                boolean showing = alertDialog.isShowing();
                WFLogUtil.iT(TAG, "已经下载showing:" + showing);
                alertDialog.setProgress((int) downLoadSizeLong);
                WFLogUtil.iT(TAG, "已经下载:" + percentFormat.format(downLoadProgress));
                // The dialog is capped at 99% so that it only reaches "done" through the completed
                // callback, after the file has been checked.
                if (downLoadProgress >= 1) {
                    alertDialog.setText("下载中..." + percentFormat.format(0.99));
                } else {
                    alertDialog.setText("下载中..." + percentFormat.format(downLoadProgress));
                }
            }

        }

        /**
         * 文件下载已被暂停
         */
        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
            WFLogUtil.iT(TAG, "下载已被暂停");
            isDownLoading = false;
            if (isShowDialog && alertDialog != null) {
                // isFromPause is set only by the mobile-data prompt. Any other pause is treated as
                // fatal: the dialog asks for a restart and the back key now exits.
                if (isFromPause) {
                    isFromPause = false;
                    alertDialog.setText("暂停下载");
                } else {
                    alertDialog.setText("下载终止，请重启游戏");
                    exitGame();
                }

            }
        }

        /**
         * 文件下载已完成
         */
        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            WFLogUtil.iT(TAG, "下载完成");
            if (alertDialog != null) {
                alertDialog.setText("下载完成");
            }
            CnEventUtil.submitEvent(12);
            // Library completion is not trusted on its own; the size on disk is checked again
            // before installing.
            dealDownLoadComplete(downloadFileInfo);
        }

        /**
         * 文件下载失败
         */
        @Override
        public void onFileDownloadStatusFailed(String downloadUrl, DownloadFileInfo downloadFileInfo, FileDownloadStatusFailReason failReason) {
            WFLogUtil.iT(TAG, "onFileDownloadStatusFailed 下载失败");
            isDownLoading = false;
            String downloadResultMsg = "";
            String failType = failReason.getType();//下载失败类型
            String failMsg = failReason.getMessage();
            String failUrl = failReason.getUrl();//下载失败的url

            // Only the text and the submitted event depend on the failure type; the recovery below
            // runs for every type.
            if (FileDownloadStatusFailReason.TYPE_URL_ILLEGAL.equals(failType)) {
                // 下载失败：链接不合法
                WFLogUtil.iT(TAG, "url错误");
                downloadResultMsg = "下载链接错误:" + failType;
            } else if (FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL.equals(failType)) {
                // 下载失败：存储空间不足
                WFLogUtil.iT(TAG, "本地存储空间不足");
                downloadResultMsg = "存储空间不足:" + failType;
            } else if (FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(failType)) {
                //无法连接网络
                WFLogUtil.iT(TAG, "无法访问网络");
                downloadResultMsg = "请检查网络，重启下载：" + failType;
            } else if (FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(failType)) {
                //连接超时
                WFLogUtil.iT(TAG, "连接超时：" + failType);
                downloadResultMsg = "连接超时";
            } else if (OnFileDownloadStatusListener.FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST.equals(failType)) {
                //http 错误：文件不存在
                WFLogUtil.iT(TAG, "TYPE_HTTP_FILE_NOT_EXIST");
                downloadResultMsg = "TYPE_HTTP_FILE_NOT_EXIST：" + failType;
            } else {
                // 下载失败：其它原因
                WFLogUtil.iT(TAG, "其他错误");
                downloadResultMsg = "下载失败，请关闭游戏后再次下载：" + failType;
            }
            downloadResultMsg = downloadResultMsg + ";errorMessage:" + failMsg;
            // The event carries the type-specific text followed by the library's message, e.g.
            // "连接超时;errorMessage:" plus failMsg.
            CnEventUtil.submitEvent(14, null, downloadResultMsg);
            // 异常
            Throwable failCause = failReason.getCause();
            String message = failReason.getMessage();
            // These read the top frame of failReason's own stack trace and are used only for
            // logging.
            int lineNumber = failReason.getStackTrace()[0].getLineNumber(); //代码行数
            String methodName = failReason.getStackTrace()[0].getMethodName();//方法名
            String className = failReason.getStackTrace()[0].getClassName();//className
            String name = failReason.getClass().getName();//异常名
            WFLogUtil.iT(TAG, "failMsg:" + message);
            WFLogUtil.iT(TAG, "failType:" + failType);
            WFLogUtil.iT(TAG, "failUrl:" + failUrl);
            WFLogUtil.iT(TAG, "failCause:" + failCause);
            WFLogUtil.iT(TAG, "lineNumber:" + lineNumber);
            WFLogUtil.iT(TAG, "method:" + methodName);
            WFLogUtil.iT(TAG, "className:" + className);
            WFLogUtil.iT(TAG, "failReasonName:" + name);

            // Without the dialog, a short Toast is the only feedback the user gets.
            if (isShowDialog && alertDialog != null) {
                alertDialog.setText(downloadResultMsg);
            } else {
                Toast.makeText(mContext, downloadResultMsg, Toast.LENGTH_SHORT).show();
            }

            // A reported failure can still leave a complete file on disk. If the lengths match,
            // the install path runs; if the file is larger, it is deleted and downloaded again; if
            // it is smaller, nothing more happens and only the message remains.
            if (downloadFileInfo != null) {
                long fileSizeLong = downloadFileInfo.getFileSizeLong();
                WFLogUtil.iT(TAG, "文件总大小，fileSizeLong:" + fileSizeLong);
                //通过文件路径
                File loadFile = new File(downloadFileInfo.getFilePath());
                long length = loadFile.length();
                WFLogUtil.iT(TAG, "读取缓存中已下载的文件大小length:" + length);
                if (length == fileSizeLong) {
                    WFLogUtil.iT(TAG, "文件大小相同，启动安装");
                    dealDownLoadComplete(downloadFileInfo);
                }else if (length > fileSizeLong){
                    //下载文件比真实文件大
                    boolean delete = loadFile.delete();
                    WFLogUtil.iT(TAG, "下载文件比真实文件大，删除文件后重新下载:" + delete);
                    FileDownloader.reStart(mUrl);
                }
            }
        }


    };

    /**
     * Compares the real on-disk length with the reported total, not the downloaded counter. A
     * mismatch deletes the file and restarts mUrl, the URL stored by startDownLoad, not the URL in
     * downloadFileInfo.
     */
    private void dealDownLoadComplete(DownloadFileInfo downloadFileInfo){
        WFLogUtil.iT(TAG, "dealDownLoadComplete下载完成回调");
        isDownLoading = false;
        long downLoadSizeLong = downloadFileInfo.getDownloadedSizeLong();
        long fileSizeLong = downloadFileInfo.getFileSizeLong();
        WFLogUtil.iT(TAG, "downLoadSizeLong:" + downLoadSizeLong);
        WFLogUtil.iT(TAG, "fileSizeLong:" + fileSizeLong);
        //通过文件路径
        File file = new File(downloadFileInfo.getFilePath());
        long length = file.length();
        WFLogUtil.iT(TAG, "length:" + length);
        if (length != fileSizeLong) {
            WFLogUtil.iT(TAG, "下载的文件没有全部下载完成");
            boolean delete = file.delete();
            WFLogUtil.iT(TAG, "删除未下载完成的文件,重新下载:" + delete);
            FileDownloader.reStart(mUrl);
        } else {
            //下载完成
            WFLogUtil.iT(TAG, "下载完成，取消注册监听");
            // Detached before installing so no later pause callback or network broadcast restarts
            // the download.
            unRegisterListener();
            InstallUtils.changeApkFileMode(file);

            long freeSize = FileUtil.getAvailableSpace(downloadFileInfo.getFilePath());
            WFLogUtil.iT(TAG, "空闲空间freeSize:" + freeSize);
            // Requires three times the file size plus 500 MiB. For a 200 MiB file that is
            // 629,145,600 + 524,288,000 = 1,153,433,600 bytes, and below that the space prompt is
            // shown.
            long mixSize = 3 * fileSizeLong + (500 * 1024 * 1024);
            WFLogUtil.iT(TAG, "安装需要的最小空间mixSize:" + mixSize);
            if (freeSize < mixSize) {
                //空间不足
                showSpaceTip(downloadFileInfo);
            } else {
                inStall(downloadFileInfo);//下载完成安装
            }
        }
    }


    /**
     * 显示空间不足的提示
     * @param downloadFileInfo
     */
    private void showSpaceTip(final DownloadFileInfo downloadFileInfo) {
        // Offers two choices, exit or install anyway; the install choice does not check the free
        // space again.
        AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage("空间不足，请清除内存后重新启动游戏，点击\"直接下载\"再次尝试安装")
                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The SDK is released before the activity finishes and the process is
                        // killed, so its cleanup runs first.
                        WFSDK.getInstance().release();
                        mContext.finish();
                        System.exit(0);
                    }
                })
                .setPositiveButton("尝试安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inStall(downloadFileInfo);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 安装APK
     *
     * @param downloadFileInfo
     */
    private void inStall(DownloadFileInfo downloadFileInfo) {
        String filePath = downloadFileInfo.getFilePath();
        // Built from the running package name, so for com.example.game the authority passed to
        // InstallUtils is com.example.game.fileproviderFD.
        String authorities = mContext.getPackageName() + ".fileproviderFD";
        WFLogUtil.iT(TAG, "filePath:" + filePath);
        WFLogUtil.iT(TAG, "authorities:" + authorities);
        InstallUtils.installAPK(mContext, filePath, authorities, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
                WFLogUtil.iT(TAG, "正在安装");
                CnEventUtil.submitEvent(16);
                // When the installer has been launched, the dialog switches to exit mode and tells
                // the user to restart.
                if (isShowDialog && alertDialog != null) {
                    exitGame();
                    alertDialog.setText("请重启游戏，进行安装");
                }
            }

            @Override
            public void onFail(Exception e) {
                WFLogUtil.iT(TAG, "安装失败：" + e.getMessage());
                e.printStackTrace();
                CnEventUtil.submitEvent(18);
                if (isShowDialog && alertDialog != null) {
                    // On failure the user is pointed to the app's external files directory so the
                    // package can be installed by hand.
                    alertDialog.setText("请到Android/data/" + mContext.getPackageName() + "/files/yxsdk 目录下，找到游戏包安装");
                }
            }
        });
    }

    /**
     * 退出游戏
     */
    private void exitGame() {
        // Makes the dialog cancelable and replaces the back-key listener: back releases the SDK,
        // finishes every activity in the task and ends the process, while other keys pass through.
        alertDialog.setCancelable(true);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    WFSDK.getInstance().release();
                    mContext.finishAffinity();
                    System.exit(0);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 文件下载对象发生改变监听器
     */
    OnDownloadFileChangeListener mOnDownloadFileChangeListener = new OnDownloadFileChangeListener() {
        @Override
        public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo) {

        }

        @Override
        public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type) {

        }

        @Override
        public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo) {

        }
    };

    private Activity mContext;
    private DownLoadDialog alertDialog;

    /**
     * 手机模式下，是否继续更新包
     */
    boolean isOk = false;
    private void showNetChangeDialog() {
        // Set before pauseAll so the pause callback that follows shows "暂停下载" instead of running
        // the exit flow.
        isFromPause = true;
        FileDownloader.pauseAll();
        AlertDialog dialog = new AlertDialog.Builder(mContext).setMessage("您的网络为数据流量，是否继续下载")
                .setNegativeButton("稍后下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //退出游戏
                        unRegisterListener();
                        WFSDK.getInstance().release();
                        mContext.finish();
                        System.exit(0);
                    }
                })
                .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the pause marker so a later pause counts as a stop again, and
                        // records consent before restarting mUrl.
                        isFromPause = false;
                        isOk = true;
                        FileDownloader.start(mUrl);
                    }
                })
                .create();

        // Touching outside and pressing back are both blocked, so one of the two buttons must be
        // chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
        dialog.show();
    }

    /**
     * 网络切换广播
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Falls back to 0 when the extra is missing; the value is logged only.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                WFLogUtil.iT(TAG, "wifiState:" + wifiState);
            }

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    WFLogUtil.iT(TAG, "isConnected:" + isConnected);
                }
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                NetworkInfo activeNetInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (activeNetInfo != null) {
                    if (NetworkInfo.State.CONNECTED == activeNetInfo.getState() && activeNetInfo.isAvailable()) {
                        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            WFLogUtil.iT(TAG, "wifi连接上");
                            // Skipped while progress callbacks are arriving, so a Wi-Fi reconnect
                            // does not issue a second start for a running task.
                            if (!isDownLoading) {
                                FileDownloader.start(mUrl);
                            }
                        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            WFLogUtil.iT(TAG, "移动网络连接上");
                            if (isOk) {
                                FileDownloader.start(mUrl);
                            } else {
                                // Without consent, every mobile reconnect pauses all tasks and
                                // shows the prompt again.
                                showNetChangeDialog();
                            }
                        }
                    } else {
                        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            WFLogUtil.iT(TAG, "wifi断开");
                        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            WFLogUtil.iT(TAG, "移动网络断开");
                        }
                    }
                }
            }
        }
    }

    /**
     * Non-null means the receiver is registered; both registering paths check it to avoid
     * registering twice, and unRegisterListener sets it back to null.
     */
    private NetworkConnectChangedReceiver receiver;
    /**
     * The last URL given to startDownLoad; every restart, the prompt and the receiver use it.
     */
    private String mUrl;

    private boolean isFromPause = false;

    /**
     * Needs mContext, and must be matched by unRegisterListener on the same activity; the new
     * receiver replaces the field.
     */
    private void registerReceive() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkConnectChangedReceiver();
        mContext.registerReceiver(receiver, filter);
    }

    /**
     * 检测下载链接：新文件则创建并开始下载，已存在则继续下载
     * @param url
     * @param directoryPath
     * @param fileName
     */
    public static void detect(String url, final String directoryPath, final String fileName) {
        // Static and independent of the instance state. A new file is created under the given
        // directory and name, ignoring the detected name and save directory; an existing file is
        // resumed; a failed detection is silently ignored.
        FileDownloader.detect(url, new OnDetectBigUrlFileListener() {
            @Override
            public void onDetectNewDownloadFile(String url, String detectedFileName, String saveDir, long fileSize) {
                FileDownloader.createAndStart(url, directoryPath, fileName);
            }

            @Override
            public void onDetectUrlFileExist(String url) {
                FileDownloader.start(url);
            }

            @Override
            public void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason) {

            }
        });
    }
}
