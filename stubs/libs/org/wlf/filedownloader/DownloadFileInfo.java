// Stand-in for org.wlf.filedownloader: one download, its file and how much of it has arrived.
package org.wlf.filedownloader;

public class DownloadFileInfo {

    final String url;
    final String filePath;
    /** 0 while the size is unknown. */
    volatile long fileSize;
    /** The server has answered with the file (the library's detection); until then the url has no record. */
    volatile boolean detected;
    volatile long downloadedSize;
    volatile boolean running;
    volatile boolean paused;

    DownloadFileInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public long getFileSizeLong() {
        return fileSize;
    }

    public long getDownloadedSizeLong() {
        return downloadedSize;
    }

    public String getFilePath() {
        return filePath;
    }
}
