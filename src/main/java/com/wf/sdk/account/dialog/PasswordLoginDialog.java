/*
 * Account-and-password login dialog in the login flow. Each show fills both fields with the last
 * saved account and password, and when focus leaves the account field the saved password for the
 * typed account is filled in if that account has a login record. Confirm checks that both fields
 * are non-empty and passes them to PasswordLoginPresenter, which reports back through this dialog.
 * On success the login is stored through AccountDao and passed to LoginFlowManager. Back, register
 * and retrieve each dismiss this dialog and open another one.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.PasswordLoginPresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.SoftKeyboardUtils;
import com.wf.sdk.account.view.INormalView;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 账号密码登录：填入上次登录的账号密码；由此注册账号、找回账号，返回手机号登录
 */
public class PasswordLoginDialog extends BaseAccountLoginDialog<PasswordLoginPresenter> implements INormalView<UserInfo>, View.OnClickListener {

    private static final String TAG = PasswordLoginDialog.class.getSimpleName();
    private ImageView mIvPasswordLoginBack;
    private EditText mEtPasswordLoginAccount;
    private EditText mEtPasswordLoginPassword;
    private Button mBtPasswordLoginConfirm;
    private TextView mTvPasswordLoginRegister;
    private TextView mTvPasswordLoginRetrieve;
    /**
     * Obtained again each time the window gains focus, and dismissed when the window loses focus
     * or the dialog stops.
     */
    private PopwinSoftkeyboard mPasswordSoftKeyboard;

    public PasswordLoginDialog(Activity context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_password_login";
    }

    @Override
    protected void initView() {
        // The layout must contain all of these id names; getView resolves each one by name through
        // ResUtil.
        mIvPasswordLoginBack = getView("iv_password_login_back");
        mEtPasswordLoginAccount = getView("et_password_login_account");
        mEtPasswordLoginPassword = getView("et_password_login_password");
        mBtPasswordLoginConfirm = getView("bt_password_login_confirm");
        mTvPasswordLoginRegister = getView("tv_password_login_register");
        mTvPasswordLoginRetrieve = getView("tv_password_login_retrieve");
        mIvPasswordLoginBack.setOnClickListener(this);
        mBtPasswordLoginConfirm.setOnClickListener(this);
        mTvPasswordLoginRegister.setOnClickListener(this);
        mTvPasswordLoginRetrieve.setOnClickListener(this);
        // The register link is hidden only when closeRegisterAccount is exactly 1; any other
        // value, including 0, shows it.
        mTvPasswordLoginRegister.setVisibility(AccountManager.getInstance().getInitData().closeRegisterAccount == 1 ? View.GONE : View.VISIBLE);
        mEtPasswordLoginAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires when focus leaves the account field, for example when the user moves on to
                // the password field after typing an account.
                if (!hasFocus) {
                    fillSavedPassword();
                }
            }
        });
    }

    @Override
    protected PasswordLoginPresenter initPresenter() {
        // Called from the base constructor, before this class's fields are set; it uses none of
        // them.
        return new PasswordLoginPresenter();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "打开:" + TAG);
        // Both fields are refilled on every show, replacing anything typed before the dialog was
        // last dismissed.
        mEtPasswordLoginAccount.setText(AccountDao.getInstance().getUsername(mContext));
        mEtPasswordLoginPassword.setText(AccountDao.getInstance().getPassword(mContext));
    }

    /**
     * An account typed in that logged in on this device before gets its saved password.
     */
    private void fillSavedPassword() {
        // getAccount trims the text, so " abc " is looked up as "abc".
        String account = getAccount();
        // With no record the password field is left as it is.
        if (AccountDao.getInstance().hasLoginRecord(mContext, account)) {
            mEtPasswordLoginPassword.setText(AccountDao.getInstance().getPassword(mContext, account));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The keyboard is bound to the password field only, and a new one is obtained on each
            // focus gain.
            mPasswordSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtPasswordLoginPassword);
        } else {
            SoftKeyboardUtils.dismissSoftKeyboard(mContext, mPasswordSoftKeyboard);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping also closes the keyboard, so it does not outlive the dialog.
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mPasswordSoftKeyboard);
    }

    @Override
    public void onClick(View view) {
        // The clicked id is compared with ids resolved by name through an if-else chain, because
        // these ids are not compile-time constants and cannot be switch cases.
        int id = view.getId();
        if (id == getViewId("iv_password_login_back")) {
            // Dismisses first, then returns the flow to the phone login dialog.
            dismiss();
            LoginFlowManager.getInstance().openPhoneLoginDialog(mContext);
        } else if (id == getViewId("bt_password_login_confirm")) {
            // Confirm does not dismiss; the dialog stays open until a result comes back.
            login();
        } else if (id == getViewId("tv_password_login_register")) {
            dismiss();
            openRegister();
        } else if (id == getViewId("tv_password_login_retrieve")) {
            dismiss();
            new RetrieveAccountDialog(mContext).show();
        }
    }

    /**
     * With openAccountRegister a plain form registers the account; otherwise registration goes
     * through the slider check of RegisterDialog.
     */
    private void openRegister() {
        AccountParameter parameter = AccountManager.getInstance().getInitData();
        if (parameter.openAccountRegister) {
            new TrialPlayDialog(mContext, false).show();
        } else {
            new RegisterDialog(mContext).show();
        }
    }

    private void login() {
        String account = getAccount();
        String password = getPassword();
        // Both values are trimmed, so input made only of spaces counts as empty: a toast is shown
        // and no request is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showToast(ResUtil.getStringValue(mContext, "account_input_account_password"));
            return;
        }
        // The presenter answers through this dialog, which is attached as its view.
        presenter.passwordLogin(mContext, account, password);
    }

    @Override
    public void success(UserInfo userInfo) {
        LogUtil.iT(TAG, "登录成功:" + userInfo);
        // The order matters: event, login type, saved credentials, then the login flow, with
        // dismiss last; dismiss also detaches the presenter.
        AccountEventManager.getInstance().submitEvent(212, userInfo);
        AccountAntiManager.getInstance().setLoginType(LoginType.ACCOUNT);
        // The login type is saved as the enum's name string, "ACCOUNT".
        AccountDao.getInstance().setLoginType(mContext, LoginType.ACCOUNT.name());
        // The saved account is the server's userInfo.account, while the password is read again
        // from the field, trimmed.
        AccountDao.getInstance().setAccount(mContext, userInfo.account);
        AccountDao.getInstance().setPassword(mContext, getPassword());
        // Besides the last-used account and password set above, saveAccount also receives the same
        // pair keyed by account.
        AccountDao.getInstance().saveAccount(mContext, userInfo.account, getPassword());
        // The flow gets the user before this dialog is dismissed.
        LoginFlowManager.getInstance().handleLoginResult(mContext, userInfo);
        dismiss();
    }

    @Override
    public void failed(String code, String msg) {
        LogUtil.iT(TAG, "登录失败 code:" + code + ",msg:" + msg);
        // The dialog stays open after a failure so the user can retry; the toast shows the code
        // and message formatted together.
        AccountEventManager.getInstance().submitEvent(214, code, msg);
        showToast(code, msg);
    }

    /**
     * 账号在注销冷静期：打开注销页
     */
    public void logoff(UserInfo userInfo) {
        LogUtil.iT(TAG, "注销中:" + userInfo);
        // Dismisses, then opens the account-deletion page with the user's id and token, passing
        // true as the last argument.
        dismiss();
        LoginFlowManager.getInstance().goLogoffPage(mContext, userInfo.userId, userInfo.token, true);
    }

    private String getAccount() {
        // The text is trimmed, so leading and trailing spaces never reach the request or the saved
        // account.
        return mEtPasswordLoginAccount.getText().toString().trim();
    }

    private String getPassword() {
        return mEtPasswordLoginPassword.getText().toString().trim();
    }
}
