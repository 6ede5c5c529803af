/*
 * Shows the phone SMS-code step of login for a given number and logs the user in with the code
 * they type. The public constructor stores the number and a starting countdown. show() fills in
 * the "code sent" text and starts the countdown button from that value. A complete code in the
 * split input goes to PhoneVerifyPresenter.phoneLogin. The presenter reports back through
 * verifySuc/verifyFail for resend requests and loginSuc/loginFailed/logoff for the login itself;
 * on success or logoff the dialog dismisses itself and hands off to LoginFlowManager.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.PhoneVerifyPresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.account.utils.VerifyCodeUtils;
import com.wf.sdk.account.view.IPhoneVerifyView;
import com.wf.sdk.account.widget.CountdownButton;
import com.wf.sdk.account.widget.OnInputListener;
import com.wf.sdk.account.widget.SplitEditTextView;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机验证码页
 */
public class PhoneVerifyDialog extends BaseAccountLoginDialog<PhoneVerifyPresenter> implements IPhoneVerifyView, View.OnClickListener {

    private static final String TAG = PhoneVerifyDialog.class.getSimpleName();
    private ImageView mIvVerifyBack;
    private TextView mTvVerifyContent;
    private TextView mTvReceiveSms;
    private CountdownButton mBtVerifyTimes;
    private SplitEditTextView mEtvVerifyCode;
    /**
     * Phone number used for the displayed message, resend requests, the login call and the
     * VerifyCodeUtils send record.
     */
    private String mPhoneNumber;
    /**
     * Countdown value applied to the resend button on every show().
     */
    private long mCount;

    /**
     * Private so the dialog is always built through the public constructor, which sets the phone
     * number and count.
     */
    private PhoneVerifyDialog(Activity context) {
        super(context);
    }

    public PhoneVerifyDialog(Activity context, String phoneNumber, long count) {
        this(context);
        mPhoneNumber = phoneNumber;
        mCount = count;
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_phone_verify";
    }

    @Override
    protected void initView() {
        mIvVerifyBack = getView("iv_verify_back");
        mTvVerifyContent = getView("tv_verify_content");
        mTvReceiveSms = getView("tv_receive_sms");
        mBtVerifyTimes = getView("bt_verify_times");
        mEtvVerifyCode = getView("etv_verify_code");
        mIvVerifyBack.setOnClickListener(this);
        mBtVerifyTimes.setOnClickListener(this);
        mTvReceiveSms.setOnClickListener(this);
        setVerifyCodeInputListener();
    }

    @Override
    protected PhoneVerifyPresenter initPresenter() {
        return new PhoneVerifyPresenter();
    }

    /**
     * Only refreshes the button's count; start() must be called separately. mBtVerifyTimes is
     * bound in initView, so this works only after the views exist.
     */
    public void setCount(long count) {
        mBtVerifyTimes.refreshCount(count);
    }

    private void setVerifyCodeInputListener() {
        mEtvVerifyCode.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String content) {
                LogUtil.iT(TAG, "content:" + content);
                List<EditText> editTexts = new ArrayList<>();
                editTexts.add(mEtvVerifyCode);
                AccountUtil.hideSoftKeyboard(mContext, editTexts);
                AccountEventManager.getInstance().submitEvent(558);
                presenter.phoneLogin(mContext, mPhoneNumber, content);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The resource string is a format pattern and the phone number is substituted into it.
        String phoneContent = ResUtil.getStringValue(mContext, "account_send_phone");
        mTvVerifyContent.setText(String.format(phoneContent, mPhoneNumber));
        // The countdown restarts from mCount each time the dialog is shown, not from wherever it
        // last stopped.
        setCount(mCount);
        mBtVerifyTimes.start();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are resolved from resource names at runtime, so an if-chain is used instead of a
        // switch on constants.
        if (id == getViewId("iv_verify_back")) {

            backPhoneLogin();

        } else if (id == getViewId("bt_verify_times")) {

            getVerifyCode();

        } else if (id == getViewId("tv_receive_sms")) {

            showReceiveSmsTips();

        }
    }

    /**
     * 未收到短信提示
     */
    private void showReceiveSmsTips() {
        // The phone number is attached to the event, and the tips dialog opens on top of this one.
        AccountEventManager.getInstance().submitEvent(700, "", mPhoneNumber);
        new UnReceiveSmsDialog(mContext, mPhoneNumber).show();
    }

    private void getVerifyCode() {
        LogUtil.iT(TAG, "重新获取验证码:");
        // The countdown is reset and started before the request goes out, so the button locks even
        // if the request later fails.
        setCount(VerifyCodeUtils.COUNT_DOWN);
        mBtVerifyTimes.start();
        presenter.getVerifyCode(mContext, mPhoneNumber);
    }

    @Override
    public void verifySuc() {
        LogUtil.iT(TAG, "获取手机验证码成功:");
        // Records the send time for this number; loginSuc clears it again through cleanRecord.
        VerifyCodeUtils.recordTime(mPhoneNumber);
    }

    @Override
    public void verifyFail(String code, String msg) {
        LogUtil.iT(TAG, "获取手机验证码失败:");
        showToast(code, msg);
    }

    @Override
    public void loginSuc(UserInfo userInfo) {
        LogUtil.iT(TAG, "手机号登录成功:");
        submitEvent(userInfo);

        // The PHONE login type is set both in the in-memory AccountAntiManager and persisted
        // through AccountDao.
        AccountAntiManager.getInstance().setLoginType(LoginType.PHONE);
        AccountDao.getInstance().setLoginType(mContext, LoginType.PHONE.name());
        VerifyCodeUtils.cleanRecord(mPhoneNumber);

        // The login result is handed on before this dialog is dismissed.
        LoginFlowManager.getInstance().handleLoginResult(mContext, userInfo);

        dismiss();
    }

    private void submitEvent(UserInfo userInfo) {
        // The registration event is sent only for users created by this login; the login event is
        // sent in every case.
        if (userInfo.includeRegister) {
            AccountEventManager.getInstance().submitEvent(608, userInfo);
        }
        AccountEventManager.getInstance().submitEvent(1142, userInfo);
    }

    @Override
    public void loginFailed(String code, String msg) {
        LogUtil.iT(TAG, "手机号登录失败:");
        LogUtil.iT(TAG, "code:" + code + ",msg:" + msg);
        showToast(code, msg);
        // Clearing the input lets the user type a new code, and completing it fires
        // onInputFinished again.
        mEtvVerifyCode.setText("");
        AccountEventManager.getInstance().submitEvent(1143, code, msg);
    }

    @Override
    public void logoff(UserInfo userInfo) {
        LogUtil.iT(TAG, "注销中:" + userInfo);
        dismiss();

        // The dialog closes first, then the logoff page opens with the user's id and token.
        LoginFlowManager.getInstance().goLogoffPage(mContext, userInfo.userId, userInfo.token, true);
    }

    private void backPhoneLogin() {
        // Going back replaces this dialog with a fresh PhoneLoginDialog.
        dismiss();
        new PhoneLoginDialog(mContext).show();
    }

}
