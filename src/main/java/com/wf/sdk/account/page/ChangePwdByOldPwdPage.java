/*
 * Lets a logged-in user change the password by entering the old one and the new one twice. Each
 * show clears the fields and attaches a soft keyboard popup to each of them. The confirm click
 * checks the input with CheckUtil, then the presenter sends the request with userId and token, and
 * the result arrives at success or failed. On success the new password is stored for the current
 * account, and also for the trial account when it is the same one. After 1.5 seconds the user is
 * logged out with the change-password flag set, and the dialog is closed.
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

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.account.base.page.BaseCenterPage;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.persenter.ChangeByOldPwdPresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.utils.SoftKeyboardUtils;
import com.wf.sdk.account.view.INormalView;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

/**
 * description 更改密码通过旧密码
 */
public class ChangePwdByOldPwdPage extends BaseCenterPage<ChangeByOldPwdPresenter> implements INormalView<String>, View.OnClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = ChangePwdByOldPwdPage.class.getSimpleName();

    private ImageView mIvPasswordBack;
    private EditText mEtPasswordOld;
    private EditText mEtPasswordNew;
    private EditText mEtPasswordAgain;
    private Button mBtPasswordConfirm;
    private PopwinSoftkeyboard mPasswordNewSoftKeyboard;
    private PopwinSoftkeyboard mPasswordAgainSoftKeyboard;
    private PopwinSoftkeyboard mPasswordOldSoftKeyboard;
    private ManagerPage mPager;
    /** The new password of the last request sent, which success saves. */
    private String mNewPassword;

    public ChangePwdByOldPwdPage(Activity activity, AccountCenterDialog centerDialog, ManagerPage pager) {
        super(activity, centerDialog);
        mPager = pager;
    }

    @Override
    protected String getLayoutName() {
        return "page_change_password_old";
    }

    @Override
    protected void initView() {
        mIvPasswordBack = getView("iv_password_o_back");
        mEtPasswordOld = getView("et_password_o");
        mEtPasswordNew = getView("et_password_o_new");
        mEtPasswordAgain = getView("et_password_o_again");
        mBtPasswordConfirm = getView("bt_password_o_confirm");

        mIvPasswordBack.setOnClickListener(this);
        mBtPasswordConfirm.setOnClickListener(this);
    }

    @Override
    protected ChangeByOldPwdPresenter initPresenter() {
        return new ChangeByOldPwdPresenter();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "show:");
        clear();
        // Keyboards are built again on every show; the back icon dismisses all three.
        softKeyboard(true);
    }


    /**
     * true builds a keyboard for each of the three fields; false dismisses the three instances
     * currently held.
     */
    private void softKeyboard(boolean open) {
        if (open) {
            mPasswordOldSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtPasswordOld);
            mPasswordNewSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtPasswordNew);
            mPasswordAgainSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtPasswordAgain);
        } else {
            dismissSoftKeyboard();
        }
    }

    private void dismissSoftKeyboard() {
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mPasswordOldSoftKeyboard);
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mPasswordNewSoftKeyboard);
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mPasswordAgainSoftKeyboard);
    }

    private void clear() {
        mEtPasswordOld.setText("");
        mEtPasswordNew.setText("");
        mEtPasswordAgain.setText("");
    }

    @Override
    public void onClick(View view) {
        int backId = getViewId("iv_password_o_back");
        int btId = getViewId("bt_password_o_confirm");
        int id = view.getId();
        if (id == backId) {
            mCenterDialog.scrollToHomePage();
            // Back scrolls home first and then dismisses the keyboards, so none stays open over
            // the other page.
            softKeyboard(false);
        } else if (id == btId) {
            changePassword();
        }
    }

    private void changePassword() {
        String oldPwd = getOldPassword();
        // checkPasswords is given the new and repeat EditTexts themselves, not their text.
        if (CheckUtil.checkPasswords(mContext, oldPwd, mEtPasswordNew, mEtPasswordAgain)) {
            // Event 662 is submitted only after the check passes, just before the request goes
            // out.
            AccountEventManager.getInstance().submitEvent(662);
            mNewPassword = getNewPassword();
            presenter.changeByOriginalPwd(mContext, getUserId(), getToken(), oldPwd, mNewPassword);
        }
    }

    @Override
    public void success(String result) {
        //修改密码成功
        AccountEventManager.getInstance().submitEvent(663);
        // The toast appears at once, while logout waits until the delayed task below.
        showToast(ResUtil.getStringValue(mContext, "account_change_pwd_success"));

        // Everything saved below uses the new password that was sent, whatever the field holds now.
        refreshTrialAccount();

        //保存当前登录账号和新密码
        AccountDao.getInstance().setAccount(mContext, getAccount());
        // The current account and password are stored as the active login, and saveAccount also
        // updates that account's saved password entry.
        AccountDao.getInstance().setPassword(mContext, mNewPassword);
        //更改登录账号保存的密码
        AccountDao.getInstance().saveAccount(mContext, getAccount(), mNewPassword);
        //退出登录，切换到登录账号
        mIvPasswordBack.setClickable(false);
        // The back icon is disabled during the 1.5 second wait so the page can't be left before
        // logout. The task turns it back on, sets the change-password flag before logout, and then
        // closes the dialog.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvPasswordBack.setClickable(true);
                AccountManager.getInstance().setChangePassword(true);
                AccountManager.getInstance().logout();
                mCenterDialog.dismiss();
            }
        }, 1500);
    }

    //试玩账号修改密码,刷新试玩账号的密码就行了
    private void refreshTrialAccount() {
        // The trial account matches regardless of letter case. If no trial account is stored, its
        // password is left unchanged.
        String trialPlayAccount = AccountDao.getInstance().getTrialPlayAccount(mContext);
        if (!TextUtils.isEmpty(trialPlayAccount) && trialPlayAccount.equalsIgnoreCase(getAccount())) {
            AccountDao.getInstance().setTrialPlayPassword(mContext, mNewPassword);
        }
    }

    @Override
    public void failed(String errCode, String errMsg) {
        LogUtil.iT(TAG, "code:" + errCode + ",msg:" + errMsg);
        // Only logs and shows a toast; the fields keep their input so the user can correct it.
        showToast(errCode, errMsg);
    }

    private String getNewPassword() {
        return mEtPasswordNew.getText().toString().trim();
    }

    private String getOldPassword() {
        return mEtPasswordOld.getText().toString().trim();
    }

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

    /**
     * Returns an empty string when there is no user info, and an empty account never matches a
     * stored trial account in refreshTrialAccount.
     */
    private String getAccount() {
        if (getUserInfo() == null) {
            return "";
        }
        return getUserInfo().account;
    }
}
