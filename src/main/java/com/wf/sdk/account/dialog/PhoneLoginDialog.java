/*
 * Phone-number login dialog that also routes to the other login pages. A code request checks the
 * typed number, keeps it in mPhone and in the saved phone, then either jumps straight to the
 * verify page with the remaining countdown or disables the button and asks the presenter.
 * verifySuc and verifyFail are the public outcome entry points, and both re-enable the button.
 * Trial play logs in with stored trial credentials through the presenter or opens the trial page,
 * and TapTap login registers a one-shot callback before it starts. Every route that leaves this
 * page dismisses it before showing the next dialog.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.TapTapLoginCallback;
import com.wf.sdk.account.constants.CallOneKeyLogin;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.PhoneLoginPresenter;
import com.wf.sdk.account.third.OneKeyLogin;
import com.wf.sdk.account.third.tap.TapTapLoginApi;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.utils.VerifyCodeUtils;
import com.wf.sdk.base.utils.LogUtil;

/**
 * 手机号登录：发验证码后进入验证码页；由此换账号密码登录、试玩、TapTap 登录，
 * 返回一键登录或快速登录
 */
public class PhoneLoginDialog extends BaseAccountLoginDialog<PhoneLoginPresenter> implements View.OnClickListener {

    private static final String TAG = PhoneLoginDialog.class.getSimpleName();
    private ImageView mIvPhoneLoginBack;
    private EditText mEtPhoneLoginPhone;
    private Button mBtPhoneLoginCode;
    private TextView mTvPhoneLoginPassword;
    private TextView mTvPhoneLoginTrial;
    private TextView mTvPhoneLoginTapTap;
    /**
     * The number the last code was asked for.
     */
    private String mPhone;

    public PhoneLoginDialog(Activity context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_phone_login";
    }

    @Override
    protected void initView() {
        // The same id names are matched again in onClick through getViewId, so renaming one means
        // changing both places.
        mIvPhoneLoginBack = getView("iv_phone_login_back");
        mEtPhoneLoginPhone = getView("et_phone_login_phone");
        mBtPhoneLoginCode = getView("bt_phone_login_code");
        mTvPhoneLoginPassword = getView("tv_phone_login_password");
        mTvPhoneLoginTrial = getView("tv_phone_login_trial");
        mTvPhoneLoginTapTap = getView("tv_phone_login_taptap");
        mIvPhoneLoginBack.setOnClickListener(this);
        mBtPhoneLoginCode.setOnClickListener(this);
        mTvPhoneLoginPassword.setOnClickListener(this);
        mTvPhoneLoginTrial.setOnClickListener(this);
        mTvPhoneLoginTapTap.setOnClickListener(this);
    }

    @Override
    protected PhoneLoginPresenter initPresenter() {
        return new PhoneLoginPresenter();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "打开:" + TAG);
        // Back leads to one-key login, or to the saved accounts when one-key login is not available.
        boolean canGoBack = OneKeyLogin.getInstance().getShowPage() || !LoginFlowManager.getInstance().localUserInfoIsEmpty(mContext);
        mIvPhoneLoginBack.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
        // The trial entry shows only when openTrialPlay is exactly 1; 0 or any other value hides
        // it.
        mTvPhoneLoginTrial.setVisibility(AccountManager.getInstance().getInitData().openTrialPlay == 1 ? View.VISIBLE : View.GONE);
        mTvPhoneLoginTapTap.setVisibility(TapTapLoginApi.getInstance().supportTap() ? View.VISIBLE : View.GONE);
        // Prefills the last number that passed the check in getVerifyCode, so a returning player
        // need not retype it.
        mEtPhoneLoginPhone.setText(AccountDao.getInstance().getPhone(mContext));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == getViewId("iv_phone_login_back")) {
            back();
        } else if (id == getViewId("bt_phone_login_code")) {
            getVerifyCode();
        } else if (id == getViewId("tv_phone_login_password")) {
            // This dialog is dismissed before the next one is shown, the same order every
            // navigation here uses.
            dismiss();
            new PasswordLoginDialog(mContext).show();
        } else if (id == getViewId("tv_phone_login_trial")) {
            trialPlay();
        } else if (id == getViewId("tv_phone_login_taptap")) {
            tapTapLogin();
        }
    }

    private void back() {
        dismiss();
        if (OneKeyLogin.getInstance().getShowPage()) {
            // The one-key page hides its own back when there is no saved account to go back to.
            boolean hideBack = LoginFlowManager.getInstance().localUserInfoIsEmpty(mContext);
            LoginFlowManager.getInstance().openOneKeyLogin(mContext, hideBack, CallOneKeyLogin.PHONE);
        } else {
            // This branch is reached only when one-key login is not shown. In that case show()
            // made back visible only if local accounts exist, so the fast-login page has something
            // to list.
            new FastLoginDialog(mContext).show();
        }
    }

    /**
     * A code sent to the same number less than a minute ago is not sent again: the verify page
     * goes on with what is left of its countdown.
     */
    private void getVerifyCode() {
        String phone = mEtPhoneLoginPhone.getText().toString().trim();
        if (!CheckUtil.checkPhoneNumber(mContext, phone)) {
            return;
        }
        mPhone = phone;
        AccountDao.getInstance().setPhone(mContext, phone);
        long remainTime = VerifyCodeUtils.getRemainTime(phone);
        // A positive value means a code for this same number was recorded within the countdown, so
        // no new request is sent.
        if (remainTime > 0) {
            openVerify(remainTime);
        } else {
            // Disabled so a second request cannot start while one is pending; verifySuc and
            // verifyFail both turn it back on.
            mBtPhoneLoginCode.setEnabled(false);
            presenter.getVerifyCode(mContext, phone);
        }
    }

    private void openVerify(long count) {
        dismiss();
        new PhoneVerifyDialog(mContext, mPhone, count).show();
    }

    public void verifySuc() {
        LogUtil.iT(TAG, "获取手机验证码成功:");
        mBtPhoneLoginCode.setEnabled(true);
        // The time is recorded before opening the verify page, so a later tap for the same number
        // within the countdown takes the remainTime branch instead of asking again.
        VerifyCodeUtils.recordTime(mPhone);
        openVerify(VerifyCodeUtils.COUNT_DOWN);
    }

    public void verifyFail(String code, String msg) {
        LogUtil.iT(TAG, "获取手机验证码失败 code:" + code + ",msg:" + msg);
        mBtPhoneLoginCode.setEnabled(true);
        // On failure the dialog stays open, so the number can be corrected and sent again.
        showToast(code, msg);
    }

    /**
     * A trial account kept on this device logs in at once; without one the trial page makes one.
     */
    private void trialPlay() {
        String account = AccountDao.getInstance().getTrialPlayAccount(mContext);
        String password = AccountDao.getInstance().getTrialPlayPassword(mContext);
        // If either value is empty, no login is tried and the trial page is opened instead.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            dismiss();
            new TrialPlayDialog(mContext, true).show();
        } else {
            presenter.trialLogin(mContext, account, password);
        }
    }

    public void trialLoginSuccess(UserInfo userInfo) {
        LogUtil.iT(TAG, "试玩登录成功:" + userInfo);
        // The password comes from the trial store, not from userInfo. The trial login is then
        // saved as an ordinary ACCOUNT login, with its account and password stored the same way a
        // password login's are.
        String password = AccountDao.getInstance().getTrialPlayPassword(mContext);
        AccountEventManager.getInstance().submitEvent(212, userInfo);
        AccountAntiManager.getInstance().setLoginType(LoginType.ACCOUNT);
        AccountDao.getInstance().setLoginType(mContext, LoginType.ACCOUNT.name());
        AccountDao.getInstance().setAccount(mContext, userInfo.account);
        AccountDao.getInstance().setPassword(mContext, password);
        AccountDao.getInstance().saveAccount(mContext, userInfo.account, password);
        // All stores are written before the result is handed on and this dialog closes.
        LoginFlowManager.getInstance().handleLoginResult(mContext, userInfo);
        dismiss();
    }

    /**
     * The kept trial account may never have been registered (it is kept as soon as it is made):
     * the trial page shows it again to register it.
     */
    public void trialLoginFail(String code, String msg) {
        LogUtil.iT(TAG, "试玩登录失败 code:" + code + ",msg:" + msg);
        AccountEventManager.getInstance().submitEvent(214, code, msg);
        showToast(code, msg);
        dismiss();
        new TrialPlayDialog(mContext, true).show();
    }

    /**
     * Closes this page and opens the logoff page for this user's id and token.
     */
    public void logoff(UserInfo userInfo) {
        LogUtil.iT(TAG, "注销中:" + userInfo);
        dismiss();
        LoginFlowManager.getInstance().goLogoffPage(mContext, userInfo.userId, userInfo.token, true);
    }

    private void tapTapLogin() {
        // The callback is added before login() starts, and each outcome removes it, so it does not
        // stay attached after this attempt.
        TapTapLoginApi.getInstance().addLoginCallback(new TapTapLoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                TapTapLoginApi.getInstance().removeLoginCallback();
                // Stored before handleLoginResult, which keeps TapTap accounts out of the local list.
                AccountAntiManager.getInstance().setLoginType(LoginType.TAP_TAP);
                AccountDao.getInstance().setLoginType(mContext, LoginType.TAP_TAP.name());
                LoginFlowManager.getInstance().handleLoginResult(mContext, userInfo);
                dismiss();
            }

            @Override
            public void onFail(String code, String msg) {
                TapTapLoginApi.getInstance().removeLoginCallback();
                // A failure with an empty message shows nothing.
                if (!TextUtils.isEmpty(msg)) {
                    showToast(code, msg);
                }
            }
        });
        TapTapLoginApi.getInstance().login();
    }
}
