/*
 * Shows help for a user who did not receive the SMS code. The current phone number is inserted
 * into a resource string, and a back icon closes the dialog. Only the back icon and the phone text
 * are bound in initView.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.dialog.BaseAccountCommonDialog;
import com.wf.sdk.account.widget.CountdownButton;
import com.wf.sdk.account.widget.SplitEditTextView;
import com.wf.sdk.base.utils.ResUtil;

public class UnReceiveSmsDialog extends BaseAccountCommonDialog implements View.OnClickListener {
    private static final String TAG = "UnReceiveSmsDialog";

    private ImageView mIvVerifyBack;
    private TextView mTvVerifyContent;
    private SplitEditTextView mEtvVerifyCode;
    private CountdownButton mBtVerifyTimes;

    private String mPhoneNumber;
    private long mCount;
    private TextView mTvReceiveSmsPhone;
    private ImageView mIvReceiveSmsBack;
    private TextView mTvReceiveSms;

    public UnReceiveSmsDialog(Activity context, String phoneNumber) {
        super(context);
        mPhoneNumber = phoneNumber;
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_receive_sms";
    }

    @Override
    protected void initView() {
        mIvReceiveSmsBack = getView("iv_receive_sms_back");
        mTvReceiveSmsPhone = getView("tv_receive_sms_phone");

        mIvReceiveSmsBack.setOnClickListener(this);

        String currentPhone = ResUtil.getStringValue(mContext,"account_receive_sms_current_phone");
        // The resource text is used as a format pattern, so its placeholder receives mPhoneNumber
        // as given to the constructor.
        mTvReceiveSmsPhone.setText(String.format(currentPhone,mPhoneNumber));
    }

    @Override
    public void onClick(View v) {
        if (v == mIvReceiveSmsBack) {
            // Back only dismisses this dialog; unlike the retrieve dialogs, no other dialog is
            // opened.
            dismiss();
        }
    }
}
