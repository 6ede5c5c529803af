/*
 * Shows the order retrieve tips layout through the common dialog base and closes itself when its
 * back image is clicked; it holds no other state.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.wf.sdk.account.base.dialog.BaseAccountCommonDialog;

public class OrderRetrieveTipsDialog extends BaseAccountCommonDialog implements View.OnClickListener {
    private ImageView mIvOrderBack;

    public OrderRetrieveTipsDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_order_retrieve_tips";
    }

    @Override
    protected void initView() {
        mIvOrderBack = getView("iv_order_back");
        mIvOrderBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The id is resolved by name at run time, so it is compared rather than used in a switch.
        if (view.getId() == getViewId("iv_order_back")) {
            dismiss();
        }
    }
}
