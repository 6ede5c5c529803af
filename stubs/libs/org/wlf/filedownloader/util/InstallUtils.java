// Stand-in for org.wlf.filedownloader (the vendor's additions): hands a downloaded APK to the platform's
// package installer (ACTION_VIEW of an APK), as a content uri of the host's FileProvider authority from
// Android 7 on, as a file uri before.
package org.wlf.filedownloader.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class InstallUtils {

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    /** Lets the installer, another app, read the file. */
    public static void changeApkFileMode(File file) {
        file.setReadable(true, false);
    }

    public static void installAPK(Activity activity, String filePath, String authority, InstallCallBack callBack) {
        try {
            File file = new File(filePath);
            if (!file.isFile()) {
                throw new IllegalArgumentException("no apk at " + filePath);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, authority, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            callBack.onSuccess();
        } catch (Exception e) {
            callBack.onFail(e);
        }
    }
}
