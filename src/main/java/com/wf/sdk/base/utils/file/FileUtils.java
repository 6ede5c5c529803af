/*
 * Checks for a file under the external storage root; any Throwable yields false, so the call never
 * throws.
 */
package com.wf.sdk.base.utils.file;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具（LogUtil 类加载时调用，这里不能打日志）
 */
public class FileUtils {

    /**
     * 外部存储根目录下是否有该文件
     */
    public static boolean isFileExitInSdCard(String fileName) {
        try {
            return new File(Environment.getExternalStorageDirectory(), fileName).exists();
        } catch (Throwable e) {
            return false;
        }
    }
}
