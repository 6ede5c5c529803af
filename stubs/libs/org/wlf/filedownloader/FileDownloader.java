// Stand-in for the file downloader library org.wlf.filedownloader (FileDownloader 0.3 with the vendor's
// additions), which no registry here serves. It downloads for real: an HTTP GET per url on a pool of
// downloadTaskSize background threads, into the configured folder (or the one createAndStart names), resuming
// a partial file with a Range request, retrying network failures retryDownloadTimes times. Every status is
// told to the registered listeners on the main thread: waiting, preparing, prepared (size known), downloading
// (progress about every 100 ms and at the end), paused, completed or failed with a typed reason.
package org.wlf.filedownloader;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.wlf.filedownloader.listener.OnDeleteDownloadFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener.FileDownloadStatusFailReason;
import org.wlf.filedownloader.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps one DownloadFileInfo per url in a shared map; start, createAndStart and reStart hand it to
 * submit, whose pooled loop calls download and calls it again after a network-typed failure, each
 * attempt asking to resume from the partial file's length. The running flag keeps one url from
 * being queued twice, and pause only sets a flag that the read loop checks after each buffer, so a
 * download stops at its next chunk. init must come first, since start, detect and every status
 * report read the configuration or the pool, and only the first init takes effect.
 */
public final class FileDownloader {

    private static final String TAG = "FileDownloader";
    private static FileDownloadConfiguration sConfiguration;
    private static ExecutorService sExecutor;
    private static final List<OnFileDownloadStatusListener> sStatusListeners = new CopyOnWriteArrayList<>();
    private static final List<OnDownloadFileChangeListener> sChangeListeners = new CopyOnWriteArrayList<>();
    /**
     * Download records live only in this in-memory map keyed by url, so they are lost when the
     * process ends, unlike the library, which keeps its records in a database and finds them again
     * after a restart.
     */
    private static final Map<String, DownloadFileInfo> sFiles = new ConcurrentHashMap<>();

    private enum Status {WAITING, RETRYING, PREPARING, PREPARED, DOWNLOADING, PAUSED, COMPLETED, FAILED}

    public static synchronized void init(FileDownloadConfiguration configuration) {
        if (sConfiguration == null) {
            sConfiguration = configuration;
            sExecutor = Executors.newFixedThreadPool(configuration.downloadTaskSize);
        }
    }

    public static synchronized boolean isInit() {
        return sConfiguration != null;
    }

    public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
        if (!sStatusListeners.contains(listener)) {
            sStatusListeners.add(listener);
        }
    }

    public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
        sStatusListeners.remove(listener);
    }

    public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        if (!sChangeListeners.contains(listener)) {
            sChangeListeners.add(listener);
        }
    }

    public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
        sChangeListeners.remove(listener);
    }

    /** Starts or continues the download of url; a url not seen before goes to the configured folder. */
    public static void start(String url) {
        DownloadFileInfo info = sFiles.get(url);
        submit(info != null ? info : create(url, sConfiguration.downloadDir, null));
    }

    public static void createAndStart(String url, String directoryPath, String fileName) {
        submit(create(url, directoryPath, fileName));
    }

    /** Starts the download of url again from its first byte. */
    public static void reStart(String url) {
        DownloadFileInfo info = sFiles.get(url);
        if (info != null && !info.running) {
            new File(info.filePath).delete();
            info.downloadedSize = 0;
        }
        start(url);
    }

    public static void pause(String url) {
        DownloadFileInfo info = sFiles.get(url);
        if (info != null && info.running) {
            info.paused = true;
        }
    }

    public static void pauseAll() {
        for (String url : sFiles.keySet()) {
            pause(url);
        }
    }

    public static void delete(final String url, final boolean deleteDownloadedFile, final OnDeleteDownloadFileListener listener) {
        final DownloadFileInfo info = sFiles.remove(url);
        pause(url);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDeleteDownloadFilePrepared(info);
                if (info == null) {
                    listener.onDeleteDownloadFileFailed(null, new OnDeleteDownloadFileListener.DeleteDownloadFileFailReason("no download of " + url));
                    return;
                }
                File file = new File(info.filePath);
                if (deleteDownloadedFile && file.exists() && !file.delete()) {
                    listener.onDeleteDownloadFileFailed(info, new OnDeleteDownloadFileListener.DeleteDownloadFileFailReason("cannot delete " + file));
                    return;
                }
                listener.onDeleteDownloadFileSuccess(info);
                for (OnDownloadFileChangeListener changeListener : sChangeListeners) {
                    changeListener.onDownloadFileDeleted(info);
                }
            }
        });
    }

    /** Asks the server for the size of url in the background; a url already known is reported as existing. */
    public static void detect(final String url, final OnDetectBigUrlFileListener listener) {
        if (sFiles.containsKey(url)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDetectUrlFileExist(url);
                }
            });
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open(url, 0);
                    final long size = connection.getContentLengthLong();
                    final int code = connection.getResponseCode();
                    connection.disconnect();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (code == HttpURLConnection.HTTP_OK) {
                                listener.onDetectNewDownloadFile(url, fileName(url), sConfiguration.downloadDir, size);
                            } else {
                                listener.onDetectUrlFileFailed(url, new OnDetectBigUrlFileListener.DetectBigUrlFileFailReason("http " + code, null));
                            }
                        }
                    });
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDetectUrlFileFailed(url, new OnDetectBigUrlFileListener.DetectBigUrlFileFailReason(e.getMessage(), e));
                        }
                    });
                }
            }
        });
    }

    private static DownloadFileInfo create(String url, String directoryPath, String fileName) {
        String name = TextUtils.isEmpty(fileName) ? fileName(url) : fileName;
        final DownloadFileInfo info = new DownloadFileInfo(url, new File(directoryPath, name).getAbsolutePath());
        sFiles.put(url, info);
        post(new Runnable() {
            @Override
            public void run() {
                for (OnDownloadFileChangeListener listener : sChangeListeners) {
                    listener.onDownloadFileCreated(info);
                }
            }
        });
        return info;
    }

    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
    }

    private static synchronized void submit(final DownloadFileInfo info) {
        if (info.running) {
            return;
        }
        info.running = true;
        info.paused = false;
        notifyStatus(Status.WAITING, info, 0, 0, null);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int retry = 0; ; retry++) {
                    try {
                        download(info);
                        return;
                    } catch (FileDownloadStatusFailReason reason) {
                        boolean network = FileDownloadStatusFailReason.TYPE_NETWORK_DENIED.equals(reason.getType())
                                || FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT.equals(reason.getType());
                        if (network && retry < sConfiguration.retryDownloadTimes && !info.paused) {
                            notifyStatus(Status.RETRYING, info, retry + 1, 0, null);
                            continue;
                        }
                        info.running = false;
                        notifyStatus(Status.FAILED, info, 0, 0, reason);
                        return;
                    }
                }
            }
        });
    }

    private static HttpURLConnection open(String url, long from) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(sConfiguration.connectTimeout);
        connection.setReadTimeout(sConfiguration.connectTimeout);
        if (from > 0) {
            connection.setRequestProperty("Range", "bytes=" + from + "-");
        }
        return connection;
    }

    private static void download(DownloadFileInfo info) throws FileDownloadStatusFailReason {
        if (info.paused) {
            info.running = false;
            notifyStatus(Status.PAUSED, info, 0, 0, null);
            return;
        }
        notifyStatus(Status.PREPARING, info, 0, 0, null);
        File file = new File(info.filePath);
        HttpURLConnection connection = null;
        try {
            long have = file.exists() ? file.length() : 0;
            connection = open(info.url, have);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new FileDownloadStatusFailReason(info.url, "http 404", FileDownloadStatusFailReason.TYPE_HTTP_FILE_NOT_EXIST, null);
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new FileDownloadStatusFailReason(info.url, "http " + code, FileDownloadStatusFailReason.TYPE_UNKNOWN, null);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                have = 0;
            }
            long length = connection.getContentLengthLong();
            info.fileSize = length < 0 ? 0 : have + length;
            info.detected = true;
            info.downloadedSize = have;
            file.getParentFile().mkdirs();
            if (length > FileUtil.getAvailableSpace(info.filePath)) {
                throw new FileDownloadStatusFailReason(info.url, "need " + length + " bytes", FileDownloadStatusFailReason.TYPE_STORAGE_SPACE_IS_FULL, null);
            }
            notifyStatus(Status.PREPARED, info, 0, 0, null);

            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, have > 0);
            try {
                byte[] buffer = new byte[8192];
                long startTime = System.currentTimeMillis();
                long lastTell = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    info.downloadedSize += n;
                    if (info.paused) {
                        info.running = false;
                        notifyStatus(Status.PAUSED, info, 0, 0, null);
                        return;
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastTell >= 100) {
                        lastTell = now;
                        tellProgress(info, startTime, have);
                    }
                }
                if (info.fileSize == 0) {
                    info.fileSize = info.downloadedSize;
                }
                tellProgress(info, startTime, have);
            } finally {
                out.close();
                in.close();
            }
            info.running = false;
            notifyStatus(Status.COMPLETED, info, 0, 0, null);
        } catch (MalformedURLException e) {
            throw new FileDownloadStatusFailReason(info.url, e.getMessage(), FileDownloadStatusFailReason.TYPE_URL_ILLEGAL, e);
        } catch (SocketTimeoutException e) {
            throw new FileDownloadStatusFailReason(info.url, e.getMessage(), FileDownloadStatusFailReason.TYPE_NETWORK_TIMEOUT, e);
        } catch (IOException e) {
            throw new FileDownloadStatusFailReason(info.url, e.getMessage(), FileDownloadStatusFailReason.TYPE_NETWORK_DENIED, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void tellProgress(DownloadFileInfo info, long startTime, long startSize) {
        long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
        float speed = (info.downloadedSize - startSize) / (float) elapsed; // KB/s
        long remaining = speed > 0 && info.fileSize > 0 ? (long) ((info.fileSize - info.downloadedSize) / speed / 1000) : -1;
        notifyStatus(Status.DOWNLOADING, info, 0, speed, remaining, null);
    }

    private static void notifyStatus(Status status, DownloadFileInfo info, int retryTimes, long remaining, FileDownloadStatusFailReason reason) {
        notifyStatus(status, info, retryTimes, 0, remaining, reason);
    }

    private static void notifyStatus(final Status status, final DownloadFileInfo info, final int retryTimes, final float speed,
                                     final long remaining, final FileDownloadStatusFailReason reason) {
        if (sConfiguration.debugMode) {
            Log.i(TAG, status + " " + info.url + " " + info.downloadedSize + "/" + info.fileSize + (reason == null ? "" : " " + reason.getType()));
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (OnFileDownloadStatusListener listener : sStatusListeners) {
                    switch (status) {
                        case WAITING:
                            listener.onFileDownloadStatusWaiting(info);
                            break;
                        case RETRYING:
                            listener.onFileDownloadStatusRetrying(info, retryTimes);
                            break;
                        case PREPARING:
                            listener.onFileDownloadStatusPreparing(info);
                            break;
                        case PREPARED:
                            listener.onFileDownloadStatusPrepared(info);
                            break;
                        case DOWNLOADING:
                            listener.onFileDownloadStatusDownloading(info, speed, remaining);
                            break;
                        case PAUSED:
                            listener.onFileDownloadStatusPaused(info);
                            break;
                        case COMPLETED:
                            listener.onFileDownloadStatusCompleted(info);
                            break;
                        default:
                            // as the library, which detects a url before recording it: a url that failed before the
                            // server answered with the file fails with no DownloadFileInfo
                            listener.onFileDownloadStatusFailed(info.url, info.detected ? info : null, reason);
                            break;
                    }
                }
                for (OnDownloadFileChangeListener listener : sChangeListeners) {
                    listener.onDownloadFileUpdated(info, OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS);
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
