/*
 * Lets the user recover an account by typing a game order number. Confirm trims the input and
 * validates it with CheckUtil.checkOrder; only valid input submits an event and goes to the
 * presenter. The presenter answers through success or failed. A non-empty list replaces this
 * dialog with a RetrieveResultDialog of type 2, while a null or empty list keeps it open with an
 * order-error toast. Back reopens RetrieveAccountDialog, and the find link opens
 * OrderRetrieveTipsDialog on top.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.persenter.RetrieveByOrderPresenter;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.view.INormalView;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

public class RetrieveByOrderDialog extends BaseAccountLoginDialog<RetrieveByOrderPresenter>
        implements INormalView<List<UserInfo>>, View.OnClickListener {

    private static final String TAG = "RetrieveByOrderDialog";
    private ImageView mIvRetrieveOrderBack;
    private EditText mEtRetrieveOrder;
    private TextView mTvOrderFind;
    private Button mBtOrderConfirm;

    public RetrieveByOrderDialog(Activity context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_retrieve_by_order";
    }

    @Override
    protected void initView() {
        mIvRetrieveOrderBack = getView("iv_retrieve_order_back");
        mEtRetrieveOrder = getView("et_retrieve_order");
        mTvOrderFind = getView("tv_order_find");
        mBtOrderConfirm = getView("bt_order_confirm");

        mIvRetrieveOrderBack.setOnClickListener(this);
        mTvOrderFind.setOnClickListener(this);
        mBtOrderConfirm.setOnClickListener(this);
    }

    @Override
    protected RetrieveByOrderPresenter initPresenter() {
        return new RetrieveByOrderPresenter();
    }

    @Override
    public void success(List<UserInfo> data) {
        // This event is sent on every success callback, even when the list turns out empty.
        AccountEventManager.getInstance().submitEvent(616);
        if (data != null && !data.isEmpty()) {
            dismiss();
            RetrieveResultDialog retrieveResultDialog;
            retrieveResultDialog = new RetrieveResultDialog(mContext, data, 2);
            retrieveResultDialog.show();
        } else {
            // An empty result is treated as a wrong order number, and the dialog stays so the user
            // can correct the input.
            CommonUtils.centerToast(mContext,
                    ResUtil.getStringValue(mContext, "account_input_order_error"));
        }
    }

    @Override
    public void failed(String errno, String errmsg) {
        showToast(errno, errmsg);
        // The error code and message are sent with the event as well as shown to the user.
        AccountEventManager.getInstance().submitEvent(617,
                errno, errmsg);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == getViewId("iv_retrieve_order_back")) {
            this.dismiss();
            new RetrieveAccountDialog(mContext).show();
        } else if (viewId == getViewId("tv_order_find")) {
            // This dialog is not dismissed, so closing the tips leaves the typed order in place.
            new OrderRetrieveTipsDialog(mContext).show();
        } else if (viewId == getViewId("bt_order_confirm")) {
            retrieveByOrder();
        }
    }

    private void retrieveByOrder() {
        // Trimming means " 123 " is checked and sent as "123".
        String order = mEtRetrieveOrder.getText().toString().trim();
        // When the check fails, no event is sent and no request is made.
        if (CheckUtil.checkOrder(mContext, order)) {
            AccountEventManager.getInstance().submitEvent(615);
            presenter.retrieveByOrder(mContext, order);
        }
    }
}
