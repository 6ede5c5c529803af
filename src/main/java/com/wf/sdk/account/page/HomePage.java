/*
 * Entry page of the account center. Each of the three rows (phone, password, settings) submits an
 * event and asks AccountCenterDialog to scroll to another page. refreshData switches the phone
 * row's label between a bind prompt and a bound notice, depending on UserInfo.phone.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

public class HomePage extends BasePage implements View.OnClickListener {
    private static final String TAG = HomePage.class.getSimpleName();

    private RelativeLayout mRlHomePhone;
    private RelativeLayout mRlHomePassword;
    private RelativeLayout mRlHomeSet;

    private TextView mTvHomeGoBind;
    private ImageView mIvHomePhoneArrow;
    private View mLineHomePassword;


    public HomePage(Activity context, AccountCenterDialog baseDialog) {
        super(context, baseDialog);
    }

    @Override
    protected String getLayoutName() {
        return "page_home";
    }

    @Override
    public void initView() {
        mRlHomePhone = getView("rl_home_phone");
        mRlHomePassword = getView("rl_home_password");
        mRlHomeSet = getView("rl_home_set");

        mTvHomeGoBind = getView("tv_home_go_bind");
        mIvHomePhoneArrow = getView("iv_home_phone_arrow");
        mLineHomePassword = getView("line_home_password");

        // Only the three rows are clickable; the label, arrow and line views are not given
        // listeners.
        mRlHomePhone.setOnClickListener(this);
        mRlHomePassword.setOnClickListener(this);
        mRlHomeSet.setOnClickListener(this);
    }


    @Override
    public void show() {
        super.show();
    }

    /**
     * The ids 2, 3 and 4 passed to scrollToOtherPage are the same ids that ManagerPage.openPager
     * switches on for phone, password and settings pages. A click on any other view does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == getViewId("rl_home_phone")) {
            AccountEventManager.getInstance().submitEvent(653);
            mCenterDialog.scrollToOtherPage(2);
        } else if (v.getId() == getViewId("rl_home_password")) {
            AccountEventManager.getInstance().submitEvent(654);
            mCenterDialog.scrollToOtherPage(3);
        } else if (v.getId() == getViewId("rl_home_set")) {
            AccountEventManager.getInstance().submitEvent(655);
            mCenterDialog.scrollToOtherPage(4);
        }
    }

    @Override
    public void refreshData(UserInfo userInfo) {
        LogUtil.iT(TAG, "show:userInfo:" + userInfo);
        // A null UserInfo leaves the label unchanged. A null or empty phone shows account_go_bind,
        // and any other phone shows account_already_bound.
        if (userInfo != null) {
            String phone = userInfo.phone;
            mTvHomeGoBind.setText(TextUtils.isEmpty(phone) ? ResUtil.getStringValue(mContext, "account_go_bind") : ResUtil.getStringValue(mContext, "account_already_bound"));
        }
    }
}
