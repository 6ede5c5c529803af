/*
 * Base for SDK dialogs built on an activity. The layout is inflated in onCreate, which the system
 * runs the first time the dialog is shown. Then initView binds views and setSize sets the window
 * size. A subclass supplies the layout id and the view setup, and may override the size.
 */
package com.wf.sdk.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.wf.sdk.base.utils.ResUtil;

/**
 * sdk 弹框基类：第一次 show 时加载 getLayoutId() 的布局，再 initView()、setSize()
 */
public abstract class BaseDialog extends Dialog {

    protected Activity mContext;
    protected View rootView;

    public BaseDialog(Activity context) {
        // The style is looked up by name at runtime through ResUtil, not through a compiled R id.
        super(context, ResUtil.getStyleId(context, "base_sdk_dialog_style"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the root's own layout size is not applied; setSize sets
        // the window size afterwards.
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(rootView);
        initView();
        setSize();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * 默认宽高随内容
     */
    protected void setSize() {
        // Called after setContentView; an override can change the size, for example to full
        // screen.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
