/*
 * Runs the real-name verification dialog. The user enters a name and an ID number; these are
 * checked locally and then sent, together with the AntiVerifyBean's userId and token, to
 * NetApiClient.verifyIdCard. Analytics events are submitted when a request starts and when it
 * succeeds or fails. Only a successful server result closes the dialog and reports onContinue. A
 * server rejection or a network error keeps the dialog open with a toast so the user can try
 * again, and the switch-account link closes it and reports onCancelVerify.
 */
package com.wf.sdk.base.antiaddiction.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.analytics.AnalyticsDataApi;
import com.wf.sdk.base.antiaddiction.interfaces.IVerifyCallback;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyBean;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyRequestData;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyResult;
import com.wf.sdk.base.dialog.AbstractCommonDialog;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

public class AntiVerifyDialog extends AbstractCommonDialog implements View.OnClickListener {
    private static final String TAG = AntiVerifyDialog.class.getSimpleName();
    private ImageView ivAntiVerifyClose;
    private TextView tvAntiVerifyContent,mTvAntiSwitchAccount;
    private EditText etAntiVerifyName;
    private EditText etAntiVerifyId;
    private Button btAntiVerifyConfirm;
    /**
     * May be null; both callback helpers check it before calling.
     */
    private final IVerifyCallback antiListener;

    /**
     * Supplies the prompt text, plus the userId and token sent with each verification request.
     */
    private AntiVerifyBean info;

    public AntiVerifyDialog(Activity activity, AntiVerifyBean antiVerifyBean, IVerifyCallback antiListener) {
        super(activity);
        info = antiVerifyBean;
        this.antiListener = antiListener;
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(mContext, "dialog_anti_verify");
    }

    @Override
    protected void initView() {
        ivAntiVerifyClose = (ImageView) ResUtil.getViewByRootView(rootView, mContext, "iv_anti_verify_close");
        tvAntiVerifyContent = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_anti_verify_content");
        mTvAntiSwitchAccount = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_anti_switch_account");
        etAntiVerifyName = (EditText) ResUtil.getViewByRootView(rootView, mContext, "et_anti_verify_name");
        etAntiVerifyId = (EditText) ResUtil.getViewByRootView(rootView, mContext, "et_anti_verify_id");
        btAntiVerifyConfirm = (Button) ResUtil.getViewByRootView(rootView, mContext, "bt_anti_verify_confirm");
        // setContent skips the call when the text view reference is null.
        setContent(info.content);
        ivAntiVerifyClose.setOnClickListener(this);
        btAntiVerifyConfirm.setOnClickListener(this);
        mTvAntiSwitchAccount.setOnClickListener(this);
        // With the icon gone it receives no clicks, so in this state the switch-account link is
        // the visible way to cancel.
        ivAntiVerifyClose.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int clickId = v.getId();
        // Each id is looked up by resource name through ResUtil, the same way the views were found
        // in initView.
        if (clickId == ResUtil.getViewId(mContext, "iv_anti_verify_close")) {
            dismiss();
            callBackVerifyCancel();
        } else if (clickId == ResUtil.getViewId(mContext, "bt_anti_verify_confirm")) {
            // The ID number is the first argument and the name the second, matching the parameter
            // order of verifyIdCard.
            verifyIdCard(etAntiVerifyId.getText().toString().trim(), etAntiVerifyName.getText().toString().trim());
        } else if (clickId == ResUtil.getViewId(mContext, "tv_anti_switch_account")) {
            dismiss();
            callBackVerifyCancel();
        }
    }

    private void verifyIdCard(String idCard, String userName) {
        // checkIdCard takes the name before the ID. If it rejects the input, no request is sent
        // and no event is recorded.
        if (CommonUtils.checkIdCard(mContext, userName, idCard)) {
            // The repeat-click guard runs only after the input passes, so it limits requests
            // rather than local checks.
            if (CommonUtils.isDoubleClick()) {
                LogUtil.iT(TAG,"2秒之内多次点击:");
                return;
            }
            // 实名认证事件
            AnalyticsDataApi.submitEvent(258);
            // Name and ID come from the input fields, while userId and token come from the bean
            // given at construction.
            AntiVerifyRequestData requestData = new AntiVerifyRequestData(userName, idCard, info.userId, info.token);
            NetApiClient.verifyIdCard(mContext, requestData, new ITaskListener() {
                @Override
                public void onSuccess(ResponseResult result) {
                    if (result.success()) {
                        // 实名认证成功事件
                        AnalyticsDataApi.submitEvent(256);
                        // Dismissed before the continue callback, so the listener already sees the
                        // dialog closed.
                        dismiss();
                        callBackVerifyContinue();
                    } else {
                        // 实名认证失败事件
                        AnalyticsDataApi.submitEvent(257);
                        // The dialog stays open, and the toast text is built from the server's
                        // code and tips.
                        CommonUtils.showToast(mContext, CommonUtils.formatTips(result.code, result.tips));
                    }
                }
                @Override
                public void onFailed(Throwable throwable) {
                    LogUtil.iT(TAG, "认证失败>> " + throwable.getMessage());
                    // A network failure records the same event as a server rejection, and the
                    // dialog likewise stays open for another try.
                    AnalyticsDataApi.submitEvent(257);
                    CommonUtils.showToastNetError(mContext);
                }
            });
        }
    }


    /**
     * 认证成功回调
     *
     */
    private void callBackVerifyContinue() {
        LogUtil.iT(TAG, "callBackVerifyContinue");
        // Passed on with no fields set by this code.
        AntiVerifyResult result = new AntiVerifyResult();

        if (antiListener != null) {
            antiListener.onContinue(result);
        }


    }

    /**
     * 取消认证
     */
    private void callBackVerifyCancel() {
        LogUtil.iT(TAG, "callBackVerifyExitGame");
        if (antiListener != null) {
            antiListener.onCancelVerify();
        }
    }

    /**
     * 设置内容
     */
    private void setContent(String tip) {
        if (null != tvAntiVerifyContent) {
            tvAntiVerifyContent.setText(tip);
        }
    }

}
