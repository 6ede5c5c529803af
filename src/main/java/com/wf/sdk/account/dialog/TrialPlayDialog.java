/*
 * Serves two flows from one layout: trial play, where generated account and password fill
 * read-only fields, and ordinary registration, where the user types them. In trial mode, show
 * reuses a cached trial account and password if both exist; otherwise it generates a name and asks
 * the presenter whether it exists. checkAccountResult then retries with new names until one is
 * free, or until three consecutive hits send the user to PhoneLoginDialog. Confirm checks the
 * terms box and the input, then registers. registerSuccess saves the credentials and logs in with
 * them, and loginSuccess or loginFail ends the flow. count is the collision counter these
 * callbacks share.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.RegisterPresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.CheckBoxUtils;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.utils.TermsUtil;
import com.wf.sdk.account.utils.TrialPlayUtil;
import com.wf.sdk.account.view.IRegisterView;
import com.wf.sdk.base.constants.TermPoint;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

public class TrialPlayDialog extends BaseAccountLoginDialog<RegisterPresenter>
        implements View.OnClickListener, IRegisterView {

    private static final String TAG = "TrialPlayDialog";
    private ImageView mIvTrialPlayBack;
    private ImageView mIvTrialPlayCheck;
    private EditText mEtTrialPlayUsername;
    private EditText mEtTrialPlayPassword;
    private TextView mTvTrialPlayTerms;
    private Button mBtTrialPlayConfirm;
    private LinearLayout mLlTrialPlayCheck;
    /**
     * The candidate name most recently sent to checkAccountExist. checkAccountResult copies it
     * into the username field once it is reported free.
     */
    private String mGenerateAccount;
    /**
     * Consecutive answers saying the candidate already exists. It is reset to 0 on a fresh
     * generation, on a free name and on a registration failure.
     */
    private int count = 0;
    /**
     * Set once in the constructor; it selects trial or register behaviour in show, back
     * navigation, registration tags and events.
     */
    private final boolean mFromTrialPlay;

    public TrialPlayDialog(Activity context, boolean fromTrialPlay) {
        super(context);
        this.mFromTrialPlay = fromTrialPlay;
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_trial_play";
    }

    @Override
    protected void initView() {
        mIvTrialPlayBack = getView("iv_trial_play_back");
        mIvTrialPlayCheck = getView("iv_trial_play_check");
        mEtTrialPlayUsername = getView("et_trial_play_username");
        mEtTrialPlayPassword = getView("et_trial_play_password");
        mTvTrialPlayTerms = getView("tv_trial_play_terms");
        mBtTrialPlayConfirm = getView("bt_trial_play_confirm");
        mLlTrialPlayCheck = getView("ll_trial_play_check");

        mIvTrialPlayBack.setOnClickListener(this);
        mBtTrialPlayConfirm.setOnClickListener(this);
        mLlTrialPlayCheck.setOnClickListener(this);
        initTerms();
    }

    private void initTerms() {
        TermsUtil.initTerms(mContext, mTvTrialPlayTerms, TermPoint.REGISTER);
        // The checkbox image starts from CheckBoxUtils' stored state, which register reads back
        // through CheckBoxUtils.isChecked.
        mIvTrialPlayCheck.setImageResource(CheckBoxUtils.initCheckBoxImageResource(mContext));
    }

    @Override
    public void show() {
        super.show();
        // In trial mode the fields cannot take focus, so the user cannot edit them, but setText
        // can still fill them.
        mEtTrialPlayUsername.setFocusable(!mFromTrialPlay);
        mEtTrialPlayUsername.setFocusableInTouchMode(!mFromTrialPlay);
        mEtTrialPlayPassword.setFocusable(!mFromTrialPlay);
        mEtTrialPlayPassword.setFocusableInTouchMode(!mFromTrialPlay);
        mBtTrialPlayConfirm.setText(ResUtil.getStringValue(mContext, mFromTrialPlay ? "account_trial_play" : "account_register_confirm"));

        String cachedTrialAccount = AccountDao.getInstance().getTrialPlayAccount(mContext);
        String cachedTrialPassword = AccountDao.getInstance().getTrialPlayPassword(mContext);
        // Both cached values are required. If only one is stored, a new account is generated
        // instead of reusing a half-filled pair.
        if (mFromTrialPlay && !TextUtils.isEmpty(cachedTrialAccount) && !TextUtils.isEmpty(cachedTrialPassword)) {
            mEtTrialPlayUsername.setText(cachedTrialAccount);
            mEtTrialPlayPassword.setText(cachedTrialPassword);
            return;
        }

        if (mFromTrialPlay) {
            // Resetting here stops collisions from an earlier show counting toward the limit of
            // three.
            setCount(0);
            setGenerateAccount(TrialPlayUtil.generateAccount());
            presenter.checkAccountExist(mContext, getGenerateAccount());
        }
    }


    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by instance against the references bound in initView, not by id.
        if (v == mIvTrialPlayBack) {
            backPrePage();
        } else if (v == mBtTrialPlayConfirm) {
            register();
        } else if (v == mLlTrialPlayCheck) {
            CheckBoxUtils.onChange(mContext, mIvTrialPlayCheck);
        }
    }

    /**
     * 返回上一个页面
     */
    private void backPrePage() {
        dismiss();
        if (mFromTrialPlay) {
            new PhoneLoginDialog(mContext).show();
        } else {
            new PasswordLoginDialog(mContext).show();
        }
    }

    /**
     * 用户注册
     */
    private void register() {
        boolean isChecked = CheckBoxUtils.isChecked(mContext);
        // With the terms box unchecked, nothing is validated or sent.
        if (!CheckUtil.checkBox(mContext, isChecked)) return;

        boolean passable = CheckUtil.checkRegister(mContext, getAccount(), getPassword());
        if (passable) {
            String from = mFromTrialPlay ? "play" : "register";
            // The same tag, "play" or "register", is passed in all four trailing argument
            // positions.
            presenter.register(mContext, getAccount(), getPassword(), from, from, from, from);
        }
    }

    @Override
    public void checkAccountResult(boolean exist) {
        if (exist) {
            // Trace: if three generated names in a row exist, count goes 1, 2, 3. On the third,
            // shouldBackPrePage is true and trial mode switches to PhoneLoginDialog. Outside trial
            // mode, that branch does nothing further.
            setCount(getCount() + 1);
            AccountEventManager.getInstance().submitEvent(712);

            if (shouldBackPrePage()) {
                if (mFromTrialPlay) {
                    dismiss();
                    new PhoneLoginDialog(mContext).show();
                }
            } else {
                setGenerateAccount(TrialPlayUtil.generateAccount());
                presenter.checkAccountExist(mContext, getGenerateAccount());
            }
        } else {
            // A free name ends the retry loop. The password is generated and both values are
            // cached only in trial mode.
            setCount(0);
            mEtTrialPlayUsername.setText(getGenerateAccount());
            AccountEventManager.getInstance().submitEvent(711);
            if (mFromTrialPlay) {
                // 生成一个随机密码
                mEtTrialPlayPassword.setText(TrialPlayUtil.generatePassword());
                // 暂存试玩账号密码
                AccountDao.getInstance().setTrialPlayAccount(mContext, getAccount());
                // Caching before registration lets a later show reuse this pair through the early
                // branch in show.
                AccountDao.getInstance().setTrialPlayPassword(mContext, getPassword());
            }
        }
    }

    @Override
    public void registerSuccess(UserInfo userInfo) {
        if (mFromTrialPlay) {
            // 暂存试玩账号密码
            AccountDao.getInstance().setTrialPlayAccount(mContext, getAccount());
            AccountDao.getInstance().setTrialPlayPassword(mContext, getPassword());
            // The event code depends on the mode: 713 for trial play, 112 for ordinary
            // registration.
            AccountEventManager.getInstance().submitEvent(713, userInfo);
        } else {
            AccountEventManager.getInstance().submitEvent(112, userInfo);
        }
        // 正式账号密码
        AccountDao.getInstance().setAccount(mContext, getAccount());
        AccountDao.getInstance().setPassword(mContext, getPassword());
        // The typed credentials are stored through three AccountDao calls before the automatic
        // login below.
        AccountDao.getInstance().saveAccount(mContext, getAccount(), getPassword());

        // 注册成功后，直接执行登录
        presenter.passwordLogin(mContext, getAccount(), getPassword());

        // This runs once the login request has been issued through the presenter, whatever that
        // login returns. userInfo is dereferenced here, so a null value would throw.
        AccountManager.getInstance().onRegister(
                userInfo.userId);
    }

    @Override
    public void registerFail(String errno, String errmsg) {
        showToast(errno, errmsg);

        // In trial mode, a failed registration resets the counter and starts a new name search, so
        // the next attempt uses a different generated account.
        setCount(0);
        if (mFromTrialPlay) {
            AccountEventManager.getInstance().submitEvent(714, errno, errmsg);
            setGenerateAccount(TrialPlayUtil.generateAccount());
            presenter.checkAccountExist(mContext, getGenerateAccount());
        } else {
            AccountEventManager.getInstance().submitEvent(114, errno, errmsg);
        }
    }

    @Override
    public void loginSuccess(UserInfo user) {
        LogUtil.iT(TAG, "登录成功:" + user);
        AccountAntiManager.getInstance().setLoginType(LoginType.ACCOUNT);
        AccountEventManager.getInstance().submitEvent(212, user);
        // The account stored comes from the returned user, while the password comes from the
        // field.
        AccountDao.getInstance().setAccount(mContext, user.account);
        AccountDao.getInstance().setPassword(mContext, getPassword());
        AccountDao.getInstance().saveAccount(mContext, user.account, getPassword());
        // The login result is handed to LoginFlowManager before this dialog is dismissed.
        LoginFlowManager.getInstance().handleLoginResult(mContext, user);
        dismiss();
    }

    @Override
    public void loginFail(String errno, String errmsg) {
        showToast(errno, errmsg);

        LogUtil.iT(TAG, "登录失败:" + errmsg);
        AccountEventManager.getInstance().submitEvent(214, errno, errmsg);
        // Any login failure, including one right after a successful registration, falls back to
        // PasswordLoginDialog. The credentials were already saved in registerSuccess.
        dismiss();
        new PasswordLoginDialog(mContext).show();
    }

    public String getGenerateAccount() {
        return mGenerateAccount;
    }

    public void setGenerateAccount(String generateAccount) {
        mGenerateAccount = generateAccount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private boolean shouldBackPrePage() {
        // Three consecutive existing names is the limit before trial mode gives up.
        return getCount() >= 3;
    }

    private String getAccount() {
        // Both getters trim, so the values checked, registered and cached carry no surrounding
        // spaces.
        return this.mEtTrialPlayUsername.getText().toString().trim();
    }

    private String getPassword() {
        return this.mEtTrialPlayPassword.getText().toString().trim();
    }
}
