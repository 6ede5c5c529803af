/*
 * Shows a non-cancelable panel pinned to the top of the screen, with text explaining why a
 * permission is asked. The layout and text view are looked up by resource name through ResUtil,
 * and setSize shapes the window as a full-width strip.
 */
package com.wf.sdk.base.permission.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.wf.sdk.base.dialog.BaseDialog;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 系统权限弹窗之上的权限用途说明面板，显示在屏幕顶部，由权限申请结果关闭
 */
public class PermissionWarningDialog extends BaseDialog {

    /**
     * Assigned in initView, so setTips works only after the view has been built.
     */
    private TextView mTvContent;

    public PermissionWarningDialog(Activity context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(mContext, "dialog_permission_warning");
    }

    @Override
    protected void initView() {
        mTvContent = ResUtil.getViewByRootView(rootView, mContext, "tv_permission_content");
    }

    @Override
    protected void setSize() {
        getWindow().setGravity(Gravity.TOP);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Clearing the dim flag leaves the screen behind this panel undimmed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setTips(String tips) {
        mTvContent.setText(tips);
    }
}
