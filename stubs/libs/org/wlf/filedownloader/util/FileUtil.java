// Stand-in for org.wlf.filedownloader: file helpers of the downloader.
package org.wlf.filedownloader.util;

import android.os.StatFs;

import java.io.File;

public class FileUtil {

    /** Bytes free to this app on the volume that holds path (or its nearest existing parent). */
    public static long getAvailableSpace(String path) {
        File file = new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file == null ? 0 : new StatFs(file.getPath()).getAvailableBytes();
    }
}
