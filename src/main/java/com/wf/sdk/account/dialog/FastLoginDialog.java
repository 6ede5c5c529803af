/*
 * Offers a one-tap login with a saved account: show loads the stored user and displays its name,
 * last login time and a common-account tag, and the login button sends that user's id and token to
 * the presenter. The account row opens a drop-down of saved accounts in which one can be picked or
 * deleted, or a new one added through the phone login flow. The presenter answers through
 * fastLoginSuc, fastLoginFail or logoff. Success records the login type and hands the result to
 * the login flow, while an invalid token switches to a password or phone login dialog.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.AccountListCallback;
import com.wf.sdk.account.callback.ItemCallback;
import com.wf.sdk.account.constants.CallOneKeyLogin;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.FastLoginPresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.account.view.IFastLoginView;
import com.wf.sdk.account.widget.AccountListPopup;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

public class FastLoginDialog extends BaseAccountLoginDialog<FastLoginPresenter> implements IFastLoginView, View.OnClickListener {
    private static final String TAG = FastLoginDialog.class.getSimpleName();
    private TextView mTvFastAccount;
    private TextView mTvFastTimes;
    private TextView mTvFastOther;
    private TextView mTvFastCommon;
    private ImageView mIvFastSelect;
    private Button mBtFastLogin;
    /**
     * The account the login button uses; set only in showCurrentAccount, so while no saved user
     * exists it stays null and the login button does nothing.
     */
    private UserInfo mUserInfo;
    private RelativeLayout mRlFastAccount;

    public FastLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_fast_login";
    }

    @Override
    protected void initView() {
        mTvFastAccount = getView("tv_fast_account");
        mTvFastTimes = getView("tv_fast_times");
        mTvFastOther = getView("tv_fast_other");
        mTvFastCommon = getView("tv_fast_common");
        mIvFastSelect = getView("iv_fast_select");
        mBtFastLogin = getView("bt_fast_login");
        mRlFastAccount = getView("rl_fast_account");
        mIvFastSelect.setOnClickListener(this);
        mBtFastLogin.setOnClickListener(this);
        mTvFastOther.setOnClickListener(this);
        mRlFastAccount.setOnClickListener(this);
    }

    @Override
    protected FastLoginPresenter initPresenter() {
        return new FastLoginPresenter();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "打开:" + TAG);
        // Read from storage on every show, so a reopened dialog reflects the latest saved user.
        UserInfo userInfo = AccountDao.getInstance().getUserInfo(mContext);
        showCurrentAccount(userInfo);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtil.iT(TAG, "关闭:" + TAG);
    }

    private void showCurrentAccount(UserInfo userInfo) {
        LogUtil.iT(TAG, "userInfo:" + userInfo);
        // A null user leaves the views as they were.
        if (userInfo != null) {
            mUserInfo = userInfo;
            mTvFastAccount.setText(userInfo.account);
            String commonUserId = AccountDao.getInstance().getCommonUserId(mContext);
            LogUtil.iT(TAG, "commonUserId:" + commonUserId);
            // The common tag is shown when no common user id is stored or when it equals this
            // user's id; e.g. a stored id "42" shows the tag for user 42 and hides it for user 7.
            int visible = getVisible(userInfo, commonUserId);
            LogUtil.iT(TAG, "visible:" + visible);
            mTvFastCommon.setVisibility(visible);
            String lastTimes = ResUtil.getStringValue(mContext, "account_item_last_time");
            // The last-login string resource is a format that takes the text built from the user's
            // last login time.
            mTvFastTimes.setText(String.format(lastTimes, AccountUtil.getLastLoginTimesContent(mContext, userInfo.lastLoginTime))
            );
        }
    }

    private int getVisible(UserInfo userInfo, String commonUserId) {
        if (TextUtils.isEmpty(commonUserId)) {
            return View.VISIBLE;
        }
        if (commonUserId.equals(userInfo.userId)) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the arrow and the whole account row open the same list.
        if (id == getViewId("iv_fast_select")) {
            selectAccount();
        } else if (id == getViewId("rl_fast_account")) {
            selectAccount();
        } else if (id == getViewId("bt_fast_login")) {
            fastLogin();
        } else if (id == getViewId("tv_fast_other")) {
            goPhoneLogin();
        }
    }

    /**
     * 跳转手机登录；
     */
    private void goPhoneLogin() {
        // This dialog closes before the one-key login opens, which is told it was reached from
        // fast login.
        dismiss();
        LoginFlowManager.getInstance().openOneKeyLogin(mContext, false, CallOneKeyLogin.FAST_LOGIN);
    }

    private void fastLogin() {
        // Uses the token saved with the account, not a password.
        if (mUserInfo != null) {
            LogUtil.iT(TAG, "mUserInfo:" + mUserInfo);
            presenter.fastLogin(mContext, mUserInfo.userId, mUserInfo.token);
        }
    }

    private void selectAccount() {
        List<UserInfo> users = AccountDao.getInstance().getLoginInfo(mContext);
        // With no saved accounts no drop-down is shown.
        if (users.isEmpty()) {
            return;
        }
        // 弹窗宽度与账号栏一致；
        AccountListPopup popup = new AccountListPopup(mContext,mRlFastAccount.getMeasuredWidth(),ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFastLoginPop(mContext,users);
        popup.showAsDropDown(mRlFastAccount, 0, 0);
        popup.setAccountListCallback(new AccountListCallback<UserInfo>() {
            @Override
            public void onDelete(UserInfo userInfo) {
                LogUtil.iT(TAG, "onDelete:" + userInfo.account);
                // Deletion works on the list read above, which deleteAccount then changes.
                deleteAccount(userInfo, users);
            }

            @Override
            public void onAdd() {
                goPhoneLogin();
            }
        });
        popup.setItemCallback(new ItemCallback<UserInfo>() {
            @Override
            public void onItemClick(UserInfo userInfo) {
                LogUtil.iT(TAG, "onItemClick:" + userInfo.account);
                showCurrentAccount(userInfo);
            }
        });
    }

    /**
     * 删除账号，如果删除的是当前账号，展示列表中的第一个账号；
     */
    private void deleteAccount(UserInfo userInfo, List<UserInfo> users) {
        // The account is removed from the list and from storage; if it was the current one, the
        // first remaining account is shown, and if none remain the view is left as it is.
        users.remove(userInfo);
        AccountDao.getInstance().removeUser(mContext, userInfo);
        if (mUserInfo != null) {
            // Accounts are matched by userId, not by object identity.
            if (mUserInfo.userId.equals(userInfo.userId)) {
                if (!users.isEmpty()) {
                    showCurrentAccount(users.get(0));
                }
            }
        }
    }

    @Override
    public void fastLoginSuc(UserInfo info) {
        // The event is reported and the login type saved in two places before the result is handed
        // on and the dialog closes.
        AccountEventManager.getInstance().submitEvent(1152, info);
        AccountAntiManager.getInstance().setLoginType(LoginType.FAST_LOGIN);
        AccountDao.getInstance().setLoginType(mContext, LoginType.FAST_LOGIN.name());
        LoginFlowManager.getInstance().handleLoginResult(mContext, info);
        dismiss();
    }

    @Override
    public void fastLoginFail(String code, String message) {
        LogUtil.iT(TAG, "code:" + code + ",msg:" + message);
        AccountEventManager.getInstance().submitEvent(1153);
        showToast(code, message);
        // Only an invalid token leaves this dialog; other failures show the toast and keep it
        // open.
        if (AccountUtil.isTokenInvalid(code)) {
            showLoginPage(mContext);
            dismiss();
        }
    }

    /**
     * token失效时展示登录框
     *
     * @param activity activity
     */
    private void showLoginPage(Activity activity) {
        LogUtil.iT(TAG, "mUserInfo:" + mUserInfo);
        // An account without a phone number gets password login; one with a number gets phone
        // login.
        if (TextUtils.isEmpty(mUserInfo.phone)) {
            new PasswordLoginDialog(activity).show();
        } else {
            new PhoneLoginDialog(activity).show();
        }
    }

    /**
     * 展示 账号注销框；
     */
    @Override
    public void logoff(UserInfo info) {
        LogUtil.iT(TAG, "注销中:" + info);
        // This dialog closes first, then the logoff page opens for that user's id and token.
        dismiss();
        LoginFlowManager.getInstance().goLogoffPage(mContext,info.userId,info.token,true);
    }
}
