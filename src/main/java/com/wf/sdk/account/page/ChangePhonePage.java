/*
 * Drives the screen for changing the bound phone inside the account center. The user asks for a
 * code on the current phone, enters a new phone and asks for a code on it, then submits both codes
 * with the new number. Clicks are routed by resource id to methods that check the input and pass
 * requests to the presenter, which answers through the IChangePhoneView callbacks. On success the
 * stored user info gets the new phone and is saved, the dialog refreshes its shown account and
 * ManagerPage is told. Each show clears the inputs and resets both countdown buttons, and
 * refreshData fills the two tip texts.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.page.BaseCenterPage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.persenter.ChangePhonePresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountTimesUtil;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.view.IChangePhoneView;
import com.wf.sdk.account.widget.CountdownButton;
import com.wf.sdk.base.init.InitManager;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 换绑手机号页面
 */

public class ChangePhonePage extends BaseCenterPage<ChangePhonePresenter> implements IChangePhoneView, View.OnClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = ChangePhonePage.class.getSimpleName();
    private ImageView mIvChangePhoneBack;
    private EditText mEtOriginalPhoneVerify;
    private CountdownButton mBtOriginalPhoneVerify;
    private CountdownButton mBtChangePhoneVerify;
    private EditText mEtChangePhone;
    private EditText mEtChangePhoneVerify;
    private Button mBtChangePhoneConfirm;
    /**
     * Owning manager page: the back icon returns to its first page, and it receives the new phone
     * after a successful change.
     */
    private final ManagerPage mPage;
    private TextView mTvChangingBindTips;
    private TextView mTvChangePhoneTips;
    /**
     * Read again from InitManager on each refreshData and only used to fill the change-bind tip.
     */
    private int mAllowChangeMobileDays;

    public ChangePhonePage(Activity activity, AccountCenterDialog centerDialog, ManagerPage page) {
        super(activity, centerDialog);
        mPage = page;
    }

    @Override
    protected String getLayoutName() {
        return "page_change_phone";
    }

    @Override
    protected void initView() {
        mEtOriginalPhoneVerify = getView("et_original_phone_verify");

        mBtOriginalPhoneVerify = getView("bt_original_phone_verify");
        mBtChangePhoneVerify = getView("bt_change_phone_verify");
        mEtChangePhone = getView("et_change_phone");
        mEtChangePhoneVerify = getView("et_change_phone_verify");
        mBtChangePhoneConfirm = getView("bt_change_phone_confirm");
        mIvChangePhoneBack = getView("iv_change_phone_back");
        mTvChangingBindTips = getView("tv_changing_bind_tips");
        mTvChangePhoneTips = getView("tv_change_phone_tips");

        mBtOriginalPhoneVerify.setOnClickListener(this);
        mBtChangePhoneVerify.setOnClickListener(this);
        mBtChangePhoneConfirm.setOnClickListener(this);
        mIvChangePhoneBack.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "show:");
        // Clearing all three inputs and resetting both countdown buttons means a reopened page
        // never shows the last attempt's number, codes or timer.
        mEtChangePhone.setText("");
        mEtChangePhoneVerify.setText("");
        mEtOriginalPhoneVerify.setText("");

        mBtChangePhoneVerify.initStatus();
        mBtOriginalPhoneVerify.initStatus();
    }

    @Override
    public void refreshData(UserInfo userInfo) {
        super.refreshData(userInfo);

        LogUtil.iT(TAG, "refreshData:");
        String hintFormat = ResUtil.getStringValue(mContext, "account_changing_bind_tips");
        // The format string receives the masked current phone from formatPhone.
        mTvChangingBindTips.setText(String.format(hintFormat, formatPhone(userInfo.phone)));

        mAllowChangeMobileDays = InitManager.getInstance().getAllowChangeMobileDays();
        mTvChangePhoneTips.setText(String.format(ResUtil.getStringValue(mContext, "account_string_change_bind_tips"), mAllowChangeMobileDays));
    }

    /**
     * Masks the middle of a phone number, keeping the first three and last four characters, so
     * 13812345678 becomes 138****5678. A null or empty number gives an empty string.
     */
    private String formatPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return "";
        }
        return phoneNum.substring(0, 3) + "****" + phoneNum.substring(phoneNum.length() - 4);
    }

    @Override
    protected ChangePhonePresenter initPresenter() {
        return new ChangePhonePresenter();
    }

    @Override
    public void changePhoneSuc() {
        AccountEventManager.getInstance().submitEvent(660);

        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        // resetAccount must run before phone is overwritten, because it compares the old phone
        // with the account name.
        userInfo.account = resetAccount(userInfo);
        userInfo.phone = getNewPhone();
        userInfo.bindPhoneTime = AccountTimesUtil.getNow();

        AccountManager.getInstance().setUserInfo(userInfo);
        // The updated info is written both to the in-memory AccountManager and to the login info
        // saved through AccountDao.
        AccountDao.getInstance().setLoginInfo(mContext, userInfo);
        //更新显示的账号信息
        mCenterDialog.refreshDisplayedAccount();
        // getNewPhone reads the input field again, so ManagerPage gets the same trimmed text that
        // was just stored.
        mPage.changePhoneSuc(getNewPhone());
    }

    /**
     * Replaces the account name with the new phone only when the account is the old phone itself.
     * For example, account 13812345678 with phone 13812345678 and new input 13900001111 gives
     * 13900001111, while account player1 stays player1. An empty phone always keeps the account.
     */
    private String resetAccount(UserInfo userInfo) {
        String phone = userInfo.phone;
        String account = userInfo.account;
        if (!TextUtils.isEmpty(phone) && phone.equals(account)) {
            return getNewPhone();
        } else {
            return account;
        }
    }

    @Override
    public void changePhoneFail(String code, String msg) {
        showToast(code, msg);
        AccountEventManager.getInstance().submitEvent(661);
    }

    @Override
    public void originalVerifySuc() {
        AccountEventManager.getInstance().submitEvent(1304);
    }

    @Override
    public void originalVerifyFail(String code, String msg) {
        AccountEventManager.getInstance().submitEvent(1305, code, msg);
        // The request failed, so the countdown that oldPhoneVerification started on this button is
        // removed.
        mBtOriginalPhoneVerify.removeCountDown();
        showToast(code, msg);
    }

    @Override
    public void verifySuc() {
        AccountEventManager.getInstance().submitEvent(1306);
    }

    @Override
    public void verifyFail(String code, String msg) {
        AccountEventManager.getInstance().submitEvent(1307, code, msg);
        // Same handling as the old-phone failure, but for the new-phone button's countdown.
        mBtChangePhoneVerify.removeCountDown();
        showToast(code, msg);
    }

    @Override
    public void onClick(View view) {
        // Ids are looked up by resource name on each click. A view that matches none of the four
        // does nothing.
        int btOldId = getViewId("bt_original_phone_verify");
        int btId = getViewId("bt_change_phone_verify");
        int btSubId = getViewId("bt_change_phone_confirm");
        int btBackId = getViewId("iv_change_phone_back");
        int id = view.getId();
        if (id == btOldId) {
            oldPhoneVerification();
        } else if (id == btId) {
            newPhoneVerification();
        } else if (id == btSubId) {
            changePhone();
        } else if (id == btBackId) {
            mPage.backFirstPager();
        }
    }

    /**
     * 新消息验证码
     */
    private void newPhoneVerification() {
        // The countdown starts and the request is sent only when CheckUtil accepts the new number.
        // The old-phone flow below has no such check because its number comes from user info.
        String newPhone = getNewPhone();
        if (CheckUtil.checkPhoneNumber(mContext, newPhone)) {
            mBtChangePhoneVerify.start();
            presenter.getVerifyCode(mContext, newPhone);
        }
    }

    /**
     * 旧消息验证码
     */
    private void oldPhoneVerification() {
        mBtOriginalPhoneVerify.start();
        // Sends to the phone in the current user info, or to an empty string when there is none.
        presenter.getOriginalVerifyCode(mContext, getOriginalPhone());
    }

    /**
     * 更改绑定手机号
     */
    private void changePhone() {
        // All three inputs are checked together. The presenter also gets userId and token, which
        // fall back to empty strings when there is no user info.
        if (CheckUtil.checkChangeBind(mContext, getOldPhoneVerificationCode(), getNewPhone(), getNewPhoneVerificationCode())) {
            presenter.changePhone(mContext, getUserId(), getToken(), getOldPhoneVerificationCode(), getNewPhone(), getNewPhoneVerificationCode());
        }
    }

    private String getOldPhoneVerificationCode() {
        return mEtOriginalPhoneVerify.getText().toString().trim();
    }

    private String getNewPhoneVerificationCode() {
        return mEtChangePhoneVerify.getText().toString().trim();
    }

    private String getNewPhone() {
        return mEtChangePhone.getText().toString().trim();
    }

    /**
     * getUserId, getToken and getOriginalPhone each return an empty string, instead of failing,
     * when no user info is set.
     */
    private String getUserId() {
        if (getUserInfo() == null) {
            return "";
        }
        return getUserInfo().userId;
    }

    private String getToken() {
        if (getUserInfo() == null) {
            return "";
        }
        return getUserInfo().token;
    }

    private String getOriginalPhone() {
        if (getUserInfo() == null) {
            return "";
        }
        return getUserInfo().phone;
    }
}
