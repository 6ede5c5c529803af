/*
 * Shows the phone number bound to the account and lets the player unmask it or start changing it.
 * refreshData fills in the number and reads the allowed-change period in days from InitManager.
 * The eye button toggles between masked and full number. The change button only moves on to
 * ManagerPage.goChangePhone once that many days have passed since bindPhoneTime; before then a
 * toast shows the remaining days.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.utils.AccountTimesUtil;
import com.wf.sdk.base.init.InitManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class BoundPhonePage extends BasePage implements View.OnClickListener {

    private TextView mTvBoundPhone;
    private Button mBtBoundPhoneConfirm;
    private ImageView mBoundPhoneBack;
    private ImageView mIvBoundEye;
    private static final String TAG = "BoundPhonePage";
    /**
     * When true, the next call to getDisPlayPhone returns the masked form; each call flips it.
     */
    private AtomicBoolean mHidePhone = new AtomicBoolean(true);
    /**
     * Stays 0 until refreshData runs; it is used by both the cool-down check and the tip texts.
     */
    private int mAllowChangeMobileDays;
    private TextView mTvBoundPhoneTips;
    private final ManagerPage mPage;

    public BoundPhonePage(Activity context, AccountCenterDialog centerDialog, ManagerPage page) {
        super(context, centerDialog);
        mPage = page;
    }

    @Override
    protected String getLayoutName() {
        return "page_bound_phone";
    }

    @Override
    protected void initView() {
        mBtBoundPhoneConfirm = getView("bt_bound_phone_confirm");
        mBoundPhoneBack = getView("iv_bound_phone_back");
        mIvBoundEye = getView("iv_bound_eye");
        mTvBoundPhone = getView("tv_bound_phone");
        mTvBoundPhoneTips = getView("tv_bound_phone_tips");
        mBoundPhoneBack.setOnClickListener(this);
        mBtBoundPhoneConfirm.setOnClickListener(this);
        mIvBoundEye.setOnClickListener(this);
    }

    @Override
    public void refreshData(UserInfo userInfo) {
        super.refreshData(userInfo);
        mTvBoundPhone.setText(getDisPlayPhone(userInfo.phone));
        mAllowChangeMobileDays = InitManager.getInstance().getAllowChangeMobileDays();
        mTvBoundPhoneTips.setText(String.format(ResUtil.getStringValue(mContext, "account_string_change_bind_tips"), mAllowChangeMobileDays));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getViewId("bt_bound_phone_confirm")) {
            changeBind();
        } else if (id == getViewId("iv_bound_phone_back")) {
            mCenterDialog.scrollToHomePage();
        } else if (id == getViewId("iv_bound_eye")) {
            // Each tap flips between masked and full number, and the eye icon changes with it.
            mTvBoundPhone.setText(getDisPlayPhone(getUserInfo().phone));
        }
    }

    private void changeBind() {
        if (!canChangeBind(getUserInfo().bindPhoneTime)) {
            String tips = String.format(ResUtil.getStringValue(mContext, "account_not_support_change_tips"), mAllowChangeMobileDays, coolDownDays(getUserInfo().bindPhoneTime));
            LogUtil.iT(TAG, "tips:" + tips);
            CommonUtils.centerToast(mContext, tips);
            return;
        }
        AccountEventManager.getInstance().submitEvent(659);
        mPage.goChangePhone();
    }

    /**
     * Masking keeps the first 3 and last 4 characters. For example, "13812345678" becomes
     * "138****5678" with the closed-eye icon, and the next call returns the full number with the
     * open-eye icon.
     */
    private String getDisPlayPhone(String phone) {
        if (mHidePhone.get()) {
            mHidePhone.set(false);
            mIvBoundEye.setImageResource(ResUtil.getDrawableId(mContext, "account_eye_close"));
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        }
        mHidePhone.set(true);
        mIvBoundEye.setImageResource(ResUtil.getDrawableId(mContext, "account_eye_open"));
        return phone;
    }

    /**
     * The bind time is parsed by AccountTimesUtil and compared in milliseconds. For example, 30
     * days gives 2,592,000,000 ms; a number bound 10 days ago is 864,000,000 ms old, so the change
     * is refused. The comparison is strict, so exactly 30 days is still refused.
     */
    private boolean canChangeBind(String bindPhoneTime) {
        long bindTimeStamp = AccountTimesUtil.date2TimeStamp(bindPhoneTime);
        long allowTimeStamp = mAllowChangeMobileDays * 86400 * 1000L;
        long nowTimeStamp = new Date().getTime();
        return nowTimeStamp - bindTimeStamp > allowTimeStamp;
    }

    /**
     * Whole days are found by integer division, so 10.9 elapsed days count as 10. With 30 allowed
     * days that gives "20".
     */
    private String coolDownDays(String bindPhoneTime) {
        long bindTimeStamp = AccountTimesUtil.date2TimeStamp(bindPhoneTime);
        long nowTimeStamp = new Date().getTime();
        long timeStampDiff = nowTimeStamp - bindTimeStamp;
        long days = timeStampDiff / (24 * 60 * 60 * 1000L);
        return String.valueOf(mAllowChangeMobileDays - days);
    }


}
