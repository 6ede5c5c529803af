/*
 * Shows an anti-addiction notice with a single button that either exits or continues, chosen from
 * the scene of the AntiAddiction info. At most one instance is kept in a static field. showDialog
 * creates and shows it when none exists, and refreshes the text and callback when one is already
 * showing. dismiss clears the field so the next showDialog builds a new dialog. Pressing the
 * button dismisses first and then calls onExitGame or onContinue on the most recently supplied
 * callback.
 */
package com.wf.sdk.base.antiaddiction.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wf.sdk.base.antiaddiction.interfaces.IAntiTipCallback;
import com.wf.sdk.base.antiaddiction.model.AntiAddiction;
import com.wf.sdk.base.dialog.AbstractCommonDialog;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 防沉迷单按钮提示弹框
 */
public class AntiOneBtTipsDialog  extends AbstractCommonDialog implements View.OnClickListener{

    private static final String TAG = AntiOneBtTipsDialog.class.getSimpleName();
    private TextView tvAntiContent;
    private Button btAntiConfirm;
    private AntiAddiction info;
    // 判断是退出还是继续
    private boolean isExit;
    private IAntiTipCallback antiTipCallback;

    /**
     * Shared by showDialog and dismiss; it is non-null from creation until the dialog is
     * dismissed.
     */
    private static AntiOneBtTipsDialog antiOneBtTipsDialog;


    /**
     * Private, so instances come only from showDialog and the static field always refers to the
     * one that exists.
     */
    private AntiOneBtTipsDialog(Activity activity, AntiAddiction info,  IAntiTipCallback antiTipCallback) {
        super(activity);
        this.info = info;
        this.antiTipCallback = antiTipCallback;

    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(mContext, "dialog_anti_1_bt");
    }

    @Override
    protected void initView() {
        tvAntiContent = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_anti_one_content");
        btAntiConfirm = (Button) ResUtil.getViewByRootView(rootView, mContext, "bt_anti_one_confirm");
        btAntiConfirm.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // isExit is fixed here for the current info; refreshDialog recomputes it when the info
        // changes, and confirmAction reads it on click.
        isExit = exit();
        btAntiConfirm.setText(ResUtil.getStringValue(mContext, isExit ? "base_exit_game" : "base_confirm"));
        tvAntiContent.setText(info.msg);
        LogUtil.iT(TAG, "show 执行");
    }


    /**
     * 展示弹框，已展示时只刷新数据
     */
    public static void showDialog(Activity activity, AntiAddiction info,  IAntiTipCallback antiTipCallback) {
        if(antiOneBtTipsDialog  == null){
            antiOneBtTipsDialog = new AntiOneBtTipsDialog(activity, info,antiTipCallback);
            antiOneBtTipsDialog.show();
        } else {
            // If an instance exists but is not showing, the call changes nothing and the passed
            // info and callback are not used.
            if(antiOneBtTipsDialog.isShowing() ) {
                // 如果展示着，刷新数据
                antiOneBtTipsDialog.refreshDialog(info, antiTipCallback);
            }
        }
    }

    public void refreshDialog(AntiAddiction info, IAntiTipCallback antiTipCallback){
        this.info = info;
        this.antiTipCallback = antiTipCallback;
        isExit = exit();
        // Example: a scene of kick_out makes isExit true, so the button shows the base_exit_game
        // string and a click calls onExitGame. Any other scene, including null, shows base_confirm
        // and leads to onContinue.
        btAntiConfirm.setText(ResUtil.getStringValue(mContext, isExit ? "base_exit_game" : "base_confirm"));
        tvAntiContent.setText(info.msg);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the static reference lets the next showDialog create a fresh dialog instead of
        // refreshing this one.
        antiOneBtTipsDialog = null;
    }

    private boolean exit() {
        // Calling equals on the literal means a null scene gives false instead of throwing.
        return "kick_out".equals(info.scene);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtil.getViewId(mContext, "bt_anti_one_confirm")) {
            confirmAction();
        }
    }

    private void confirmAction() {
        LogUtil.iT(TAG, "confirmAction 执行");
        // Dismissed before the callback runs, so the static slot is already empty if the callback
        // opens another notice through showDialog.
        dismiss();
        if(isExit) {
            callBackExit();
        } else {
            callBackContinue();
        }

    }


    private void callBackExit() {
        if(antiTipCallback != null) {
            antiTipCallback.onExitGame();
        }
    }


    private void callBackContinue() {
        if(antiTipCallback != null) {
            antiTipCallback.onContinue();
        }
    }
}
