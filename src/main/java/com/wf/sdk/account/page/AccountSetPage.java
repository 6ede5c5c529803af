/*
 * Settings page inside the account center dialog, holding a back button and an account
 * cancellation row. Back scrolls the dialog to its home page. The cancellation row sends event 666
 * and asks for confirmation in a tips dialog. Confirming opens the logoff page for the current
 * user's id and token with loggingOff false, so closing that page opens no login screen.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.base.dialog.TipsDialog;
import com.wf.sdk.base.interfaces.IDialogClickListener;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

public class AccountSetPage extends BasePage implements View.OnClickListener {

    private static final String TAG = "AccountSetPage";
    private ImageView mIvSetBack;
    private RelativeLayout mRlSetCancellation;

    public AccountSetPage(Activity context, AccountCenterDialog centerDialog) {
        super(context, centerDialog);
    }

    @Override
    protected String getLayoutName() {
        return "page_set";
    }

    @Override
    protected void initView() {
        mIvSetBack = getView("iv_set_back");
        mRlSetCancellation = getView("rl_set_cancellation");
        mIvSetBack.setOnClickListener(this);
        mRlSetCancellation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getViewId("iv_set_back")) {
            mCenterDialog.scrollToHomePage();
        } else if (id == getViewId("rl_set_cancellation")) {
            LogUtil.iT(TAG, "注销账号:");
            AccountEventManager.getInstance().submitEvent(666);
            showTipsDialog();
        }
    }

    /**
     * The left button leads to logoff and the right one cancels. onRight has no action, so
     * cancelling only dismisses the dialog as far as TipsDialog does so.
     */
    private void showTipsDialog() {
        new TipsDialog.Builder()
                .setContent(ResUtil.getStringValue(mContext, "account_cancellation_account_tips"))
                .setLeft(ResUtil.getStringValue(mContext, "account_go_cancellation"))
                .setRight(ResUtil.getStringValue(mContext, "account_cancel"))
                .setListener(new IDialogClickListener() {
                    @Override
                    public void onLeft() {
                        LoginFlowManager.getInstance().goLogoffPage(mContext, getUserInfo().userId, getUserInfo().token, false);
                    }

                    @Override
                    public void onRight() {

                    }
                })
                .build(mContext)
                .show();
    }
}
