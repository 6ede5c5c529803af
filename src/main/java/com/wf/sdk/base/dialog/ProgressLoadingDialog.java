/*
 * Blocking loading indicator whose view is inflated in the constructor. Because of that,
 * setTvLoadContent can set the message before show is called.
 */
package com.wf.sdk.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wf.sdk.base.utils.ResUtil;

/**
 * 加载中弹框
 */
public class ProgressLoadingDialog extends Dialog {

    private final TextView mTvLoad;

    public ProgressLoadingDialog(Context context) {
        super(context, ResUtil.getStyleId(context, "progress_loading_dialog_style"));
        // Inflated here rather than in onCreate, so mTvLoad is ready as soon as the dialog is
        // constructed.
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "loading_progressbar_dialog"), null);
        mTvLoad = (TextView) view.findViewById(ResUtil.getViewId(context, "tv_load_dialog"));
        setContentView(view);
        // Touching outside does not close it; it stays until dismissed or cancelled.
        setCanceledOnTouchOutside(false);
    }

    public void setTvLoadContent(String content) {
        mTvLoad.setText(content);
    }
}
