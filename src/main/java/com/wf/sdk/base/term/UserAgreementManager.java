/*
 * Runs the terms-of-use flow when the app starts. checkUserAgreement stores the activity and
 * callback, then postUserAgreement shows the bundled terms if no version was ever accepted and the
 * bundled asset exists; otherwise it asks the server for the agreement config with the stored
 * version. A server response ends the flow at once (switch off or no newer version), records an
 * earlier acceptance of the bundled terms, or shows the new terms. Request failures fall back to
 * the saved copy or offer retry or exit. Acceptance stores the version and the whole response in
 * SpUtil, and onFinish marks terms agreed in BaseLibManager. The loaded response in userAgreement
 * later answers the getters for the permission tip, URLs, encrypt way and register switch.
 */
package com.wf.sdk.base.term;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.analytics.AnalyticsDataApi;
import com.wf.sdk.base.constants.EncryptWay;
import com.wf.sdk.base.dialog.TipsDialog;
import com.wf.sdk.base.init.InitManager;
import com.wf.sdk.base.interfaces.IDialogClickListener;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.term.dialog.TermsDialog;
import com.wf.sdk.base.term.interfaces.IAgreementCallback;
import com.wf.sdk.base.term.model.UserAgreementReponseData;
import com.wf.sdk.base.term.model.UserAgreementRequestData;
import com.wf.sdk.base.term.util.TermsUtil;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.base.utils.file.SpUtil;
import com.wf.sdk.base.utils.gson.GsonFactory;

import java.lang.reflect.Type;

/*
* 用户协议管理类
* */
public class UserAgreementManager {
    private static String TAG = "UserAgreementManager";
    private static UserAgreementManager sInstance;
    private Activity mContext;
    /**
     * The latest server response or the saved copy; it stays null until a request or the failure
     * fallback sets it, and the public getters return defaults until then.
     */
    private UserAgreementReponseData userAgreement;
    /**
     * The server's agreement version, written to SpUtil when the user accepts.
     */
    private int mCurrentVersion;
    private IAgreementCallback mUserAgreementCallBack;

    private UserAgreementManager() {

    }

    public static UserAgreementManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserAgreementManager();
        }
        return sInstance;
    }


    public void checkUserAgreement(final Activity context, final IAgreementCallback mUserAgreementCallBack) {
        this.mContext = context;
        this.mUserAgreementCallBack = mUserAgreementCallBack;
        // 获取网络用户协议
        postUserAgreement();
    }


    private void postUserAgreement() {
        // A stored version of 0 means no terms were accepted before.
        int currentVersion = SpUtil.getTermsVersion(mContext);

        // 上次用户协议没有同意，检查是否存在本地协议文件，存在就直接加载协议内容
        if (currentVersion == 0) {
            LogUtil.iT(TAG, "加载本地协议");
            // Without the bundled asset, a first launch goes straight to the server request.
            if (CommonUtils.isAssetExists(mContext, "userAgreement.html")) {
                //加载本地协议内容
                String content = ResUtil.getStringValue(mContext, "base_terms_content");
                showTermsDialog(content);
                return;
            }
        }

        getAgreementConfig(currentVersion);

    }


    private void getAgreementConfig(int currentVersion) {

        // The stored version is sent as a string, e.g. "0" on a first launch.
        UserAgreementRequestData reqParams = new UserAgreementRequestData("" + currentVersion);

        NetApiClient.getAgreementConfig(mContext, reqParams, new ITaskListener<UserAgreementReponseData>() {
            @Override
            public void onSuccess(ResponseResult<UserAgreementReponseData> result) {

                if (result.success()) {
                    userAgreement = result.data;
                    dealResponseData(userAgreement);
                } else {
                    LogUtil.iT(TAG, "NetApiClient.getAgreementConfig 状态码失败：" +result.description);
                    requestFail(CommonUtils.formatTips(result.code, result.tips));
                }
            }

            @Override
            public void onFailed(Throwable error) {
                LogUtil.iT(TAG, "getAgreementConfig  onFailed 请求失败");
                String tips = ResUtil.getStringValue(mContext, "base_net_tips_text");
                requestFail(tips);
            }
        });
    }


    private void requestFail(String tip) {

        // On failure the saved copy replaces userAgreement, so it may become null.
        userAgreement = getUserAgreementData();
        int currentVersion = SpUtil.getTermsVersion(mContext);
        // The flow goes on only if terms were accepted before and a saved copy exists; otherwise
        // the user gets a retry or exit prompt.
        if (currentVersion == 0 || userAgreement == null) {
            showTip(mContext, tip);
        } else {
            onFinish();
        }
    }


    private void dealResponseData(UserAgreementReponseData data) {

        // 暂停运营
        if (data.serviceStatus != null && data.serviceStatus.suspend) {
            // A suspended service shows a toast and returns without calling the callback, so the
            // flow stops here.
            CommonUtils.centerToast(mContext, data.serviceStatus.tips);
            return;
        }

        // 参数校验
        if (cheParams(data)) return;
        // cheParams has already ensured functionSwitch is not null at this point.
        InitManager.getInstance().setAllowChangeMobileDays(data.functionSwitch.allowChangeMobileDays);


        int protocolPopupSwitch = data.functionSwitch.protocolPopupSwitch;
        // With the switch off the server may send no agreement block; its version is then 0.
        mCurrentVersion = data.agreement == null ? 0 : data.agreement.agreementVersion;
        // e.g. stored 3 and server 3 ends the flow; stored 2, server 3 with the switch on shows
        // the terms.
        int currentVersion = SpUtil.getTermsVersion(mContext);
        // The bundled terms were shown and accepted before this request (postUserAgreement).
        boolean acceptedLocal = TermsUtil.existsLocalUserAgreement(mContext) && currentVersion == 0;

        //判断服务器是否做了版本迭代(版本大于当前版本),和功能是否做了开启
        if (!acceptedLocal && (protocolPopupSwitch == 0 || currentVersion >= mCurrentVersion)) {
            // The switch is off or the server has no newer version, so nothing is shown.
            onFinish();
            return;
        }

        // 判断本地文件存在 且 版本号为0，(机器从未有同意过协议)
        if (acceptedLocal) {
            // The bundled terms were already accepted, so the server version is recorded without
            // showing the server text again.
            AnalyticsDataApi.submitEvent(1125);
            SpUtil.setTermsVersion(mContext, mCurrentVersion);
            saveUserAgreementData(userAgreement);
            onFinish();

            AnalyticsDataApi.submitEvent(1121);
            return;
        }

        // Reached only when the switch is on, the server version is higher than the stored one,
        // and the bundled terms were not just accepted.
        showTermsDialog(data.agreement.agreementContentText);
    }

    /**
     * 保存协议信息
     *
     * @param data
     */
    private void saveUserAgreementData(UserAgreementReponseData data) {
        LogUtil.iT(TAG, "保存本地 UserAgreementData");
        // The whole response is saved, so requestFail and later launches can reuse it offline.
        String result = GsonFactory.getSingletonGson().toJson(data);
        SpUtil.setUserAgreementData(mContext, result);
    }


    /**
     * 读取本地协议信息数据
     *
     * @return 本地协议信息的UserAgreementReponseData数据类
     */
    private UserAgreementReponseData getUserAgreementData() {
        LogUtil.iT(TAG, "从本地 读取 UserAgreementData");
        String userAgreementData = SpUtil.getUserAgreementData(mContext);
        // Returns null if nothing was ever saved.
        if (TextUtils.isEmpty(userAgreementData)) return null;

        Type type = new TypeToken<UserAgreementReponseData>() {
        }.getType();
        return GsonFactory.getSingletonGson().fromJson(userAgreementData, type);
    }


    /**
     * Returns true to stop the flow: with no functionSwitch nothing more happens, and with the
     * switch on but no agreement URL a tip is shown whose right button finishes.
     */
    private boolean cheParams(UserAgreementReponseData data) {

        if (data.functionSwitch == null) {
            LogUtil.iT(TAG,"功能开关functionSwitch为空，请检查后台配置");
            return true;

        }

        // 隐私协议没配置
        if (data.functionSwitch.protocolPopupSwitch == 1
                &&
                (data.agreement == null || data.agreement.showAgreementUrl == null)) {
            showNotConfigTip(mContext);
            return true;
        }
        return false;
    }



    private void showTermsDialog(String content) {
        // Read once here and captured by the listeners, so they use the version from when the
        // dialog opened.
        int currentVersion = SpUtil.getTermsVersion(mContext);

        // The analytics event is skipped only for the first-launch bundled terms.
        if (!TermsUtil.existsLocalUserAgreement(mContext) || currentVersion > 0) {
            AnalyticsDataApi.submitEvent(1125);
        }

        final TermsDialog dialog = new TermsDialog(mContext, content);
        dialog.show();
        dialog.setListener(new IDialogClickListener() {
            @Override
            public void onLeft() {
                if (!TermsUtil.existsLocalUserAgreement(mContext) || currentVersion > 0) {
                    AnalyticsDataApi.submitEvent(1122);
                }
                showTipDialog();
            }

            @Override
            public void onRight() {

                // Accepting the bundled terms does not finish the flow yet; it requests the server
                // config with version 0, and dealResponseData then records the acceptance.
                if (TermsUtil.existsLocalUserAgreement(mContext) && currentVersion == 0) {
                    LogUtil.iT(TAG, "加载的本地协议，没有请求协议接口，现在开始请求协议接口");
                    getAgreementConfig(0);
                    return;
                }

                // The server version and response are stored before onFinish, so callers see the
                // new state.
                SpUtil.setTermsVersion(mContext, mCurrentVersion);
                saveUserAgreementData(userAgreement);
                onFinish();
                AnalyticsDataApi.submitEvent(1121);
            }

        });
    }


    /**
     * 显示拒绝协议后提示弹窗
     */
    private void showTipDialog() {
        // Left exits through the callback; right only reports an analytics event and does nothing
        // else here.
        String content = ResUtil.getStringValue(mContext, "base_refuse_tips_content");
        String left = ResUtil.getStringValue(mContext, "base_exit_game");
        String right = ResUtil.getStringValue(mContext, "base_terms_back");
        new TipsDialog.Builder()
                .setContent(content)
                .setLeft(left).setRight(right)
                .setListener(new IDialogClickListener() {
                    @Override
                    public void onLeft() {
                        onExit();
                    }

                    @Override
                    public void onRight() {
                        int currentVersion = SpUtil.getTermsVersion(mContext);
                        if (!TermsUtil.existsLocalUserAgreement(mContext) || currentVersion > 0) {
                            AnalyticsDataApi.submitEvent(1124);
                        }
                    }

                }).build(mContext).show();


    }

    /**
     * 协议未配置提示
     *
     * @param context
     */
    private void showNotConfigTip(Context context) {
        // Only the right button moves on, by finishing the flow; the left button does nothing.
        String tips = ResUtil.getStringValue(context, "base_agreement_not_config");
        new TipsDialog.Builder()
                .setContent(tips)
                .setListener(new IDialogClickListener() {
                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        onFinish();
                    }
                }).build(context).show();
    }


    private void showTip(Context context, String content) {
        String left = ResUtil.getStringValue(mContext, "base_exit_game");
        String right = ResUtil.getStringValue(mContext, "base_retry_term");
        new TipsDialog.Builder()
                .setContent(content)
                .setLeft(left).setRight(right)
                .setListener(new IDialogClickListener() {
                    @Override
                    public void onLeft() {
                        onExit();
                    }

                    @Override
                    public void onRight() {
                        // Retry starts over from postUserAgreement, so the bundled-terms check
                        // runs again.
                        postUserAgreement();
                    }

                }).build(context).show();
    }

    /**
     * 获取设备权限提示内容
     */
    public String getStorageAuthorityPopupsContent() {

        // Returns null until a response or saved copy is loaded; PermissionManager then skips its
        // dialog.
        if (userAgreement == null || userAgreement.popupContent == null) {
            return null;
        }
        return userAgreement.popupContent.deviceAuthorityPopupsContent;

    }

    /**
     * 获取协议的url
     */
    public String getAgreementUrlByKey(String protocolKey) {

        if (userAgreement == null || userAgreement.agreementUrl == null)
            return null;
        return userAgreement.agreementUrl.get(protocolKey);

    }

    public void onExit(){
        if(mUserAgreementCallBack!=null){
            mUserAgreementCallBack.onExit();
        }
    }

    private void onFinish(){
        // Set before the callback runs, so events built from then on collect the device and
        // network fields.
        BaseLibManager.getInstance().setTermAgree(true);
        if(mUserAgreementCallBack!=null){
            mUserAgreementCallBack.onFinish();
        }
    }


    public int getTrackEncryptWay() {
        // A missing response or a value of 0 falls back to AES.
        if (userAgreement == null || userAgreement.trackEncryptWay == 0)
            return EncryptWay.AES.value;
        return userAgreement.trackEncryptWay;
    }


    public int getRegisterSwitch(){
        // 0 is returned while no response with functionSwitch is loaded.
        if (userAgreement == null || userAgreement.functionSwitch == null)
            return 0;
        return userAgreement.functionSwitch.registerSwitch;

    }
}
