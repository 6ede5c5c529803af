/*
 * Shows the accounts found by a recovery lookup, with device wording for type 1 and order wording
 * for any other type. The constructor stores the list and type, and show fills the texts and list
 * after the base show has run. Exactly one of the list and the no-result text is visible. Back
 * always reopens RetrieveAccountDialog.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.sdk.account.adapter.RetrieveResultAdapter;
import com.wf.sdk.account.base.dialog.BaseAccountCommonDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

public class RetrieveResultDialog extends BaseAccountCommonDialog implements View.OnClickListener {

    private static final String TAG = "RetrieveResultDialog";
    private TextView mTvResultTypeTips;
    private TextView mTvRetrieveResultTitle;
    private TextView mTvRetrieveTips;
    private TextView mTvResultNo;
    private ListView mLvResultContent;
    private ImageView mIvResultBack;
    private List<UserInfo> mUsers;
    private int mType;

    /**
     * Private, so callers must supply both the user list and the type.
     */
    private RetrieveResultDialog(Activity context) {
        super(context);
    }

    public RetrieveResultDialog(Activity context, List<UserInfo> users, int type) {
        this(context);
        this.mUsers = users;
        this.mType = type;
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_retrieve_result";
    }

    @Override
    protected void initView() {
        mIvResultBack = getView("iv_result_back");
        mTvResultTypeTips = getView("tv_result_type_tips");
        mTvRetrieveResultTitle = getView("tv_retrieve_result_title");
        mTvResultNo = getView("tv_result_no");
        mTvRetrieveTips = getView("tv_retrieve_tips");
        mLvResultContent = getView("lv_result_content");

        mIvResultBack.setOnClickListener(this);
    }


    @Override
    public void show() {
        super.show();
        // Runs on every show, so the texts and adapter are set again each time the dialog appears.
        showOrHide();
    }

    private void showOrHide() {
        // type 1: retrieved by device, otherwise by order
        boolean isRecoverDevice = mType == 1;
        // Each string resource is chosen by the same flag, so title and tips always describe the
        // same search type.
        String tips = ResUtil.getStringValue(mContext, isRecoverDevice ? "account_retrieve_account_by_devices" : "account_retrieve_account_order");
        mTvResultTypeTips.setText(tips);

        String typeTipsRetrieve = ResUtil.getStringValue(mContext, isRecoverDevice ? "account_retrieve_for_login" : "account_retrieve_by_order");
        mTvRetrieveResultTitle.setText(typeTipsRetrieve);

        // The extra tips appear only for device results and are GONE otherwise.
        mTvRetrieveTips.setVisibility(isRecoverDevice ? View.VISIBLE : View.GONE);

        // Exactly one of the two is visible. Example: an empty list gives the list GONE and
        // tv_result_no VISIBLE.
        mLvResultContent.setVisibility(isNotEmpty() ? View.VISIBLE : View.GONE);
        mTvResultNo.setVisibility(isNotEmpty() ? View.GONE : View.VISIBLE);

        // The adapter is only attached when there are users, so it never receives a null list.
        if (isNotEmpty()) {
            LogUtil.iT(TAG, "mUsers:" + mUsers);
            mLvResultContent.setAdapter(new RetrieveResultAdapter(mContext, mUsers));
        }
    }

    /**
     * A null list counts as empty.
     */
    private boolean isNotEmpty() {
        return mUsers != null && !mUsers.isEmpty();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getViewId("iv_result_back")) {
            // Back goes to RetrieveAccountDialog for both types, including order searches.
            this.dismiss();
            new RetrieveAccountDialog(mContext).show();
        }
    }
}
