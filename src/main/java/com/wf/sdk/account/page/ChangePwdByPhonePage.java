/*
 * Changes the password of an account that has a bound phone, using a verification code sent to
 * that phone. The verify button starts its countdown and asks ChangePwdByPhonePresenter for a code
 * for the phone in the current UserInfo. The confirm button checks the code and the two
 * new-password fields with CheckUtil before the presenter submits user id, token, code and new
 * password. Results come back through the IChangePwdByPhoneView callbacks; on success the new
 * password is stored through AccountDao and, after a delay, the user is logged out and the dialog
 * closed. show() relies on initView() having run, because it clears fields and attaches secure
 * keyboards to them.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.account.base.page.BaseCenterPage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.persenter.ChangePwdByPhonePresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.utils.SoftKeyboardUtils;
import com.wf.sdk.account.view.IChangePwdByPhoneView;
import com.wf.sdk.account.widget.CountdownButton;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 通过手机号修改密码
 */
public class ChangePwdByPhonePage extends BaseCenterPage<ChangePwdByPhonePresenter> implements IChangePwdByPhoneView, View.OnClickListener {
    private static final String TAG = ChangePwdByPhonePage.class.getSimpleName();


    private ImageView mIvPasswordPhoneBack;
    private TextView mTvPasswordPhoneContent;
    private EditText mEtPasswordPhoneVerify;
    private EditText mEtPhonePasswordNew;
    private EditText mEtPhonePasswordNewAgain;
    private CountdownButton mBtPasswordPhoneVerify;
    private Button mBtPasswordPhoneConfirm;

    private PopwinSoftkeyboard mPhonePasswordNewSoftKeyboard;//新密码软键盘
    private PopwinSoftkeyboard mPhonePasswordNewAgainSoftKeyboard;//新密码软键盘

    private ManagerPage mPage;

    public ChangePwdByPhonePage(Activity context, AccountCenterDialog centerDialog, ManagerPage page) {
        super(context, centerDialog);
        this.mPage = page;
    }

    @Override
    protected String getLayoutName() {
        return "page_change_password_phone";
    }

    /**
     * Views are found by resource name. Only back, verify and confirm get click listeners, and all
     * three share onClick.
     */
    @Override
    protected void initView() {
        mIvPasswordPhoneBack = getView("iv_password_phone_back");
        mTvPasswordPhoneContent = getView("tv_password_phone_content");
        mEtPasswordPhoneVerify = getView("et_password_phone_verify");
        mEtPhonePasswordNew = getView("et_phone_password_new");
        mEtPhonePasswordNewAgain = getView("et_phone_password_new_again");
        mBtPasswordPhoneVerify = getView("bt_password_phone_verify");
        mBtPasswordPhoneConfirm = getView("bt_password_phone_confirm");

        mIvPasswordPhoneBack.setOnClickListener(this);
        mBtPasswordPhoneVerify.setOnClickListener(this);
        mBtPasswordPhoneConfirm.setOnClickListener(this);
        hideNormalKeyboard();
    }

    /**
     * Only the verification-code field gets this listener, so only that field's system input
     * method is closed by it.
     */
    private void hideNormalKeyboard() {
        mEtPasswordPhoneVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Acts only when the field loses focus, and only when SoftKeyboardUtils reports
                // that the secure keyboard is in use.
                if (!hasFocus) {
                    //失去焦点
                    if (SoftKeyboardUtils.needSecureKeyboard()) {
                        AccountUtil.hideInputMethod(mContext, v);
                    }
                }
            }
        });
    }

    @Override
    protected ChangePwdByPhonePresenter initPresenter() {
        return new ChangePwdByPhonePresenter();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "show:");
        // Each show starts with an empty code field and a re-enabled verify button.
        clear();
        // New secure keyboards are created for both new-password fields on every show. The back
        // path dismisses them through softKeyboard(false).
        softKeyboard(true);
    }

    private void softKeyboard(boolean open) {
        if (open) {
            mPhonePasswordNewSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtPhonePasswordNew);
            mPhonePasswordNewAgainSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtPhonePasswordNewAgain);
        } else {
            dismissSoftKeyboard();
        }
    }

    private void dismissSoftKeyboard() {
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mPhonePasswordNewSoftKeyboard);
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mPhonePasswordNewAgainSoftKeyboard);
    }

    @Override
    public void refreshData(UserInfo userInfo) {
        super.refreshData(userInfo);
        // The account_replace_content format string gets the formatted phone, read from
        // getUserInfo() after super.refreshData has run.
        String original = ResUtil.getStringValue(mContext, "account_replace_content");
        mTvPasswordPhoneContent.setText(String.format(original, AccountUtil.formatPhoneNumber(getUserInfo().phone)));
    }

    private void clear() {
        mEtPasswordPhoneVerify.setText("");
        resetVerifyCodeStatus();
    }

    /**
     * Re-enables the code button. It runs after back, after every confirm attempt and, through
     * clear(), after a failed code request.
     */
    private void resetVerifyCodeStatus() {
        mBtPasswordPhoneVerify.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // All listeners share this method, so the clicked view is matched by looking up each id
        // from its resource name.
        if (v.getId() == getViewId("iv_password_phone_back")) {
            mCenterDialog.scrollToHomePage();
            softKeyboard(false);
            resetVerifyCodeStatus();
        } else if (v.getId() == getViewId("bt_password_phone_verify")) {
            // The countdown starts before the request is sent, so it runs even if the request
            // fails. verifyFail then re-enables the button through clear().
            mBtPasswordPhoneVerify.start();
            presenter.getVerifyCode(mContext, getPhone());
        } else if (v.getId() == getViewId("bt_password_phone_confirm")) {
            changePassword();
        }
    }

    private void changePassword() {
        // The code is trimmed before use, so surrounding spaces are not sent.
        String verifyCode = getVerificationCode();
        // The && makes the checks run in order: the code first, then the new-password pair. The
        // request is skipped at the first failed check.
        if (CheckUtil.checkVerifyCode(mContext, verifyCode) && CheckUtil.checkNewPassword(mContext, mEtPhonePasswordNew, mEtPhonePasswordNewAgain)) {
            AccountEventManager.getInstance().submitEvent(664);
            // User id and token become "" when no UserInfo is loaded.
            presenter.changePwdByPhone(mContext, getUserId(), getToken(), verifyCode, getNewPassword());
        }
        // Runs whether or not validation passed or a request was sent.
        resetVerifyCodeStatus();
    }

    @Override
    public void verifySuc() {
        LogUtil.iT(TAG, "验证码发送成功:");
    }

    @Override
    public void verifyFail(String error, String message) {
        // clear() empties the code field and re-enables the verify button, so a new code can be
        // requested right away.
        showToast(error, message);
        clear();
    }

    @Override
    public void changePasswordSuc(String message) {
        AccountEventManager.getInstance().submitEvent(665);
        // The success steps run in order: show a toast, update the trial-play password, store
        // account and password, then delay the logout.
        showToast(ResUtil.getStringValue(mContext, "account_change_pwd_success"));
        //刷新试玩账号密码
        refreshTrialAccount();
        AccountDao.getInstance().setAccount(mContext, getAccount());
        AccountDao.getInstance().setPassword(mContext, getNewPassword());

        // The same account and trimmed new password that were just set are also saved as a pair.
        AccountDao.getInstance().saveAccount(mContext, getAccount(), getNewPassword());

        // Back stays blocked for the 1500 ms delay, so the page cannot be left before the logout
        // below runs; the runnable makes it clickable again.
        mIvPasswordPhoneBack.setClickable(false);
        // A main-looper Handler runs the delayed view, logout and dismiss calls on the UI thread,
        // whatever thread this callback runs on.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvPasswordPhoneBack.setClickable(true);
                // The change-password flag is set before logout is called.
                AccountManager.getInstance().setChangePassword(true);
                AccountManager.getInstance().logout();
                mCenterDialog.dismiss();
            }
        }, 1500);
    }

    private void refreshTrialAccount() {
        // The trial password is replaced only when a trial account is stored and it equals the
        // current account, ignoring case. For example, a stored "Guest01" matches a current
        // "guest01".
        String account = AccountDao.getInstance().getTrialPlayAccount(mContext);
        if (!TextUtils.isEmpty(account) && account.equalsIgnoreCase(getAccount())) {
            AccountDao.getInstance().setTrialPlayPassword(mContext, getNewPassword());
        }
    }

    @Override
    public void changePasswordFail(String error, String message) {
        showToast(message);
    }

    /**
     * Returns "" rather than null when no UserInfo is loaded. getToken, getPhone and getAccount
     * follow the same rule.
     */
    private String getUserId() {
        if (getUserInfo() == null) {
            return "";
        } else {
            return getUserInfo().userId;
        }
    }

    private String getToken() {
        if (getUserInfo() == null) {
            return "";
        } else {
            return getUserInfo().token;
        }
    }

    private String getPhone() {
        if (getUserInfo() == null) {
            return "";
        } else {
            return getUserInfo().phone;
        }
    }

    /**
     * Trimmed, so the value sent to the presenter, stored in AccountDao and used for the trial
     * account has no surrounding spaces.
     */
    private String getNewPassword() {
        return mEtPhonePasswordNew.getText().toString().trim();
    }

    private String getVerificationCode() {
        return mEtPasswordPhoneVerify.getText().toString().trim();
    }

    private String getAccount() {
        if (getUserInfo() == null) {
            return "";
        } else {
            return getUserInfo().account;
        }
    }
}
