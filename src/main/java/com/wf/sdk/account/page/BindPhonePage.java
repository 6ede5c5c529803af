/*
 * Form in the account center that binds a phone number to the current account. The verify button
 * checks the number, starts the countdown and asks BindPhonePresenter to send a code. Confirm
 * checks both fields and sends the bind request with the stored user id and token. The presenter
 * reports back through the IBindPhoneView callbacks. On success the page updates the in-memory and
 * saved user info, returns to the home page and notifies AccountManager.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wf.sdk.account.base.page.BaseCenterPage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.persenter.BindPhonePresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountTimesUtil;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.view.IBindPhoneView;
import com.wf.sdk.account.widget.CountdownButton;
import com.wf.sdk.base.utils.LogUtil;

public class BindPhonePage extends BaseCenterPage<BindPhonePresenter> implements IBindPhoneView, View.OnClickListener {

    private static final String TAG = "BindPhonePage";
    private ImageView mIvBindPhoneBack;
    private EditText mEtBindPhone;
    private EditText mEtBindPhoneVerify;
    private CountdownButton mBtBindPhoneVerify;
    private Button mBtBindPhoneConfirm;
    private ManagerPage mPage;

    public BindPhonePage(Activity context, AccountCenterDialog centerDialog, ManagerPage page) {
        super(context, centerDialog);
        mPage = page;
    }

    @Override
    protected String getLayoutName() {
        return "page_bind_phone";
    }

    @Override
    protected void initView() {
        mIvBindPhoneBack = getView("iv_bind_phone_back");
        mEtBindPhone = getView("et_bind_phone");
        mEtBindPhoneVerify = getView("et_bind_phone_verify");
        mBtBindPhoneVerify = getView("bt_bind_phone_verify");
        mBtBindPhoneConfirm = getView("bt_bind_phone_confirm");
        mIvBindPhoneBack.setOnClickListener(this);
        mBtBindPhoneVerify.setOnClickListener(this);
        mBtBindPhoneConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int bindPhoneBackId = getViewId("iv_bind_phone_back");
        int bindPhoneVerifyId = getViewId("bt_bind_phone_verify");
        int bindPhoneConfirmId = getViewId("bt_bind_phone_confirm");
        if (id == bindPhoneBackId) {
            // The countdown is stopped before leaving so it doesn't keep running on the hidden
            // page.
            resetVerifyCodeStatus();
            back();
        } else if (id == bindPhoneVerifyId) {
            LogUtil.iT(TAG, "获取验证码:");
            verifyCode();
        } else if (id == bindPhoneConfirmId) {
            bindPhone();
        }
    }

    /**
     * The countdown starts before the request goes out, so repeated taps are blocked at once;
     * verifyFail stops it again so the player can retry.
     */
    private void verifyCode() {
        String phone = getPhone();
        if (CheckUtil.checkPhoneNumber(mContext, phone)) {
            mBtBindPhoneVerify.start();
            presenter.getVerifyCode(mContext, phone);
        }
    }

    private void back() {
        mCenterDialog.scrollToHomePage();
        clear();
    }

    /**
     * Clears both fields and the button each time the page appears, so earlier input never carries
     * over.
     */
    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "show:");
        clear();
    }

    /**
     * initStatus restores the button to its starting state, whereas resetVerifyCodeStatus only
     * removes the running countdown.
     */
    private void clear() {
        mEtBindPhone.setText("");
        mEtBindPhoneVerify.setText("");
        mBtBindPhoneVerify.initStatus();
    }

    private void resetVerifyCodeStatus() {
        mBtBindPhoneVerify.removeCountDown();
    }

    /**
     * Both checks must pass before the bind event is sent and the presenter is called. The user id
     * and token fall back to empty strings when no user info is present.
     */
    private void bindPhone() {
        String phone = getPhone();
        String verifyCode = getVerifyCode();
        String userId = getUserId();
        String token = getToken();
        if (CheckUtil.checkPhoneNumber(mContext, phone) && CheckUtil.checkVerifyCode(mContext, verifyCode)) {
            AccountEventManager.getInstance().submitEvent(656);
            presenter.bindPhone(mContext, userId, token, phone, verifyCode);
        }
    }

    private String getVerifyCode() {
        return mEtBindPhoneVerify.getText().toString().trim();
    }

    @Override
    protected BindPhonePresenter initPresenter() {
        return new BindPhonePresenter();
    }

    /**
     * The phone is read from the input field when the callback arrives. bindPhoneTime is set to
     * now, and BoundPhonePage later measures the change-binding cool-down from that time.
     */
    @Override
    public void bindSuc() {
        AccountEventManager.getInstance().submitEvent(657);
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        userInfo.phone = getPhone();
        userInfo.bindPhoneTime = AccountTimesUtil.getNow();
        LogUtil.iT(TAG, "userInfo:" + userInfo);
        AccountManager.getInstance().setUserInfo(userInfo);
        // The user info is saved through AccountDao as well, so the saved account list also shows
        // the new phone.
        AccountDao.getInstance().setLoginInfo(mContext, userInfo);
        mCenterDialog.scrollToHomePage();
        AccountManager.getInstance().onBindPhoneSuccess(userInfo.phone);
    }

    @Override
    public void bindFail(String code, String msg) {
        AccountEventManager.getInstance().submitEvent(658, code, msg);
        showToast(code, msg);
    }

    @Override
    public void verifySuc() {
        AccountEventManager.getInstance().submitEvent(1302);
    }

    /**
     * Stops the countdown so a new code can be requested right after a failure.
     */
    @Override
    public void verifyFail(String code, String msg) {
        AccountEventManager.getInstance().submitEvent(1303, code, msg);
        resetVerifyCodeStatus();
        showToast(code, msg);
    }

    private String getPhone() {
        return mEtBindPhone.getText().toString().trim();
    }

    /**
     * Returns an empty string when the page has no user info, so bindPhone never reads a field
     * from null.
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
}
