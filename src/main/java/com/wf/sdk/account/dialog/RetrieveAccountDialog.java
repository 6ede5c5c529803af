/*
 * Shows the account-recovery choices (by device, by game order, customer service, or back to
 * password login) and routes each click in onClick to one private action. Device lookup goes
 * through the presenter, which answers through success or failed; success replaces this dialog
 * with a RetrieveResultDialog of type 1. A customer-service unread-count listener is added in
 * initView and passed again with false in dismiss, and it shows a red dot only when the count
 * differs from the last one applied. Each path that opens another dialog from here dismisses this
 * one first.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wf.sdk.account.AccountClientApi;
import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.RetrieveAccountPresenter;
import com.wf.sdk.account.qiyu.QiYuUnreadCountChangeListener;
import com.wf.sdk.account.view.INormalView;
import com.wf.sdk.base.utils.LogUtil;

import java.util.List;

public class RetrieveAccountDialog extends BaseAccountLoginDialog<RetrieveAccountPresenter>
        implements INormalView<List<UserInfo>>, View.OnClickListener {

    private static final String TAG = "RetrieveAccountDialog";
    private RelativeLayout mRlRetrieveDevice;
    private RelativeLayout mRlRetrieveOrder;
    private ImageView mIvRecoveryBack;
    private ImageView mIvRetrieveService;
    private View mViewRedDotLogo;

    public RetrieveAccountDialog(Activity context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_retrieve_account";
    }

    @Override
    protected void initView() {
        mIvRecoveryBack = getView("iv_retrieve_back");
        mRlRetrieveDevice = getView("rl_retrieve_device");
        mRlRetrieveOrder = getView("rl_retrieve_order");
        mIvRetrieveService = getView("iv_retrieve_service");
        mViewRedDotLogo = getView("view_red_dot_logo");

        mIvRecoveryBack.setOnClickListener(this);
        mRlRetrieveDevice.setOnClickListener(this);
        mRlRetrieveOrder.setOnClickListener(this);
        mIvRetrieveService.setOnClickListener(this);
        // The same listener object is passed with false in dismiss, so the two calls bracket the
        // dialog's visible life.
        AccountClientApi.getInstance().addUnreadCountChangeListeners(mUnreadCountChangeListener,true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AccountClientApi.getInstance().addUnreadCountChangeListeners(mUnreadCountChangeListener,false);
    }

    /**
     * Last unread count applied to the red dot. Starting at 0 means a first callback of 0 changes
     * nothing and the dot keeps its layout default.
     */
    private int preCount = 0;

    QiYuUnreadCountChangeListener mUnreadCountChangeListener = new QiYuUnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            LogUtil.iT(TAG, "onUnreadCountChange，count：" + count);
            refreshRedDot(count);
        }
    };


    private void refreshRedDot(int count) {
        // Repeated counts skip the view update. Example: callbacks 3, 3, 0 set VISIBLE once, skip
        // the second 3, then hide the dot. Zero or any negative count hides it.
        if (count == preCount) return;
        if (count > 0) {
            mViewRedDotLogo.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space in the layout, so nothing around it
            // shifts.
            mViewRedDotLogo.setVisibility(View.INVISIBLE);
        }
        preCount = count;
    }


    @Override
    protected RetrieveAccountPresenter initPresenter() {
        return new RetrieveAccountPresenter();
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // Ids are looked up by resource name on each click, so these names must match the ones
        // bound in initView.
        if (viewId == getViewId("iv_retrieve_back")) {
            backPasswordLogin();
        } else if (viewId == getViewId("rl_retrieve_device")) {
            retrieveAccountByDevice();
        } else if (viewId == getViewId("rl_retrieve_order")) {
            retrieveAccountByOrder();
        } else if (viewId == getViewId("iv_retrieve_service")) {
            showCustomService();
        }
    }

    /**
     * 查询账号信息
     */
    private void retrieveAccountByDevice() {
        AccountEventManager.getInstance().submitEvent(611);
        // The presenter answers through success or failed below; this dialog stays open while it
        // waits.
        presenter.retrieveByDevice(mContext);
    }

    /**
     * 通过游戏订单找回
     */
    private void retrieveAccountByOrder() {
        AccountEventManager.getInstance().submitEvent(614);
        // Dismissing here also removes the unread listener before the order dialog takes over.
        dismiss();
        new RetrieveByOrderDialog(mContext).show();
    }

    /**
     * 显示客服
     */
    private void showCustomService() {
        AccountEventManager.getInstance().submitEvent(612);
        LoginFlowManager.getInstance().showService(mContext);
    }

    /**
     * 返回密码登录
     */
    private void backPasswordLogin() {
        this.dismiss();
        new PasswordLoginDialog(mContext).show();
    }


    @Override
    public void success(List<UserInfo> users) {
        LogUtil.iT(TAG, "users:" + users);
        // The list is passed on without an empty check; RetrieveResultDialog shows its no-result
        // text for a null or empty list. Type 1 selects the device wording there.
        this.dismiss();
        RetrieveResultDialog retrieveResultDialog;
        retrieveResultDialog = new RetrieveResultDialog(mContext, users, 1);
        retrieveResultDialog.show();
    }

    @Override
    public void failed(String errno, String errmsg) {
        // Errors only show a toast, leaving the dialog open so the user can try again or pick
        // another option.
        showToast(errno, errmsg);
    }
}
