/*
 * Displays a tip that cannot be closed by back or by an outside touch, so within this class only
 * its confirm button closes it. Confirming completes the login through the login flow with the
 * user info given to the constructor, then dismisses the tip.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.wf.sdk.account.base.dialog.BaseAccountDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 账号已实名的提示框，确认后完成登录
 */
public class AlreadyVerifyDialog extends BaseAccountDialog implements View.OnClickListener {
    private final UserInfo mUserInfo;

    public AlreadyVerifyDialog(Activity context, UserInfo userInfo) {
        super(context);
        mUserInfo = userInfo;
    }

    @Override
    protected void init() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        rootView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId(mContext, getLayoutName()), null);
        setContentView(rootView);
        initView();
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_already_verify_tips";
    }

    @Override
    protected void initView() {
        Button confirmButton = getView("bt_already_verify_confirm");
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == getViewId("bt_already_verify_confirm")) {
            // The login is completed before the dialog is dismissed, with the same user object
            // that was passed in.
            LoginFlowManager.getInstance().loginSuccess(mContext, mUserInfo);
            dismiss();
        }
    }
}
