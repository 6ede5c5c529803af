// Stand-in for the file downloader library org.wlf.filedownloader (FileDownloader 0.3 with the vendor's
// additions), which no registry here serves: the downloader's settings. Files go to <external files>/yxsdk.
package org.wlf.filedownloader;

import android.content.Context;

import java.io.File;

/**
 * Builder values become fixed settings that FileDownloader.init reads; a task size below 1 becomes
 * 1, and the folder falls back to internal files when there is no external storage.
 */
public class FileDownloadConfiguration {

    final String downloadDir;
    final int downloadTaskSize;
    final int retryDownloadTimes;
    final boolean debugMode;
    final int connectTimeout;

    private FileDownloadConfiguration(Builder builder) {
        downloadDir = builder.downloadDir;
        downloadTaskSize = builder.downloadTaskSize;
        retryDownloadTimes = builder.retryDownloadTimes;
        debugMode = builder.debugMode;
        connectTimeout = builder.connectTimeout;
    }

    public static class Builder {
        private final String downloadDir;
        private int downloadTaskSize = 2;
        private int retryDownloadTimes;
        private boolean debugMode;
        private int connectTimeout = 15000;

        public Builder(Context context) {
            File root = context.getExternalFilesDir(null);
            downloadDir = new File(root != null ? root : context.getFilesDir(), "yxsdk").getAbsolutePath();
        }

        public Builder configDownloadTaskSize(int size) {
            downloadTaskSize = Math.max(1, size);
            return this;
        }

        public Builder configRetryDownloadTimes(int times) {
            retryDownloadTimes = times;
            return this;
        }

        public Builder configDebugMode(boolean debug) {
            debugMode = debug;
            return this;
        }

        public Builder configConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public FileDownloadConfiguration build() {
            return new FileDownloadConfiguration(this);
        }
    }
}
