// Stand-in for org.wlf.filedownloader (the vendor's additions): the download progress dialog, on the host's
// layout dialog_download (progress bar pb_download, text tv_download_percent).
package org.wlf.filedownloader.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.wlf.filedownloader.util.UniR;

public class DownLoadDialog extends Dialog {

    private final ProgressBar mProgressBar;
    private final TextView mText;

    public DownLoadDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(UniR.getLayoutId(context, "dialog_download"));
        mProgressBar = findViewById(UniR.getViewId(context, "pb_download"));
        mText = findViewById(UniR.getViewId(context, "tv_download_percent"));
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setMax(int max) {
        mProgressBar.setMax(max);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }
}
