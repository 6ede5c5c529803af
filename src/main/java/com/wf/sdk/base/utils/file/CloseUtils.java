/*
 * Closes a stream quietly: null is skipped and an IOException is only printed, which suits finally
 * blocks.
 */
package com.wf.sdk.base.utils.file;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流，忽略 null 与关闭异常
 */
public class CloseUtils {

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
