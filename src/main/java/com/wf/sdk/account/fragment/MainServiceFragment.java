/*
 * Builds the customer-service home page from the init parameters. mRootView and mParameter are set
 * in onCreateView before any initItem call, and onClick reads them later. Each item appears only
 * when its setting is non-empty. Clicks open online service, open the submit or query page in
 * WebServiceActivity, open the tieba link in a browser, or copy the phone, QQ or WeChat value and
 * show a toast.
 */
package com.wf.sdk.account.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wf.sdk.account.AccountClientApi;
import com.wf.sdk.account.activity.WebServiceActivity;
import com.wf.sdk.account.base.fragment.BaseServiceFragment;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 客服首页：七鱼在线客服、提交和查询工单、官方贴吧，以及客服电话、QQ、公众号（点击复制）。
 * 没有配置的项不显示。
 */
public class MainServiceFragment extends BaseServiceFragment implements View.OnClickListener {

    private View mRootView;
    private AccountParameter mParameter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(ResUtil.getLayoutId(getActivity(), "fragment_main_service"), container, false);
        mParameter = AccountManager.getInstance().getInitData();
        // A null text keeps the label from the layout; onClick later passes that label to
        // openService.
        initItem("tv_service_online", mParameter.qiYuAppKey, null);
        // The subtitle belongs to the online item and shows only with it.
        initItem("tv_service_online_subtitle", TextUtils.isEmpty(mParameter.qiYuAppKey) ? null : mParameter.qyOnlineSubtitle, mParameter.qyOnlineSubtitle);
        initItem("tv_service_submit", mParameter.qySubmitUrl, null);
        initItem("tv_service_query", mParameter.qyQueryUrl, null);
        // Visibility depends on tiebaUrl, while the label is filled from tiebaKey.
        initItem("tv_service_tieba", mParameter.tiebaUrl, format("account_service_tieba", mParameter.tiebaKey));
        initItem("tv_service_phone", mParameter.customerPhone, format("account_service_phone", mParameter.customerPhone));
        initItem("tv_service_qq", mParameter.customerQq, format("account_service_qq", mParameter.customerQq));
        initItem("tv_service_wechat", mParameter.customerWechat, format("account_service_wechat", mParameter.customerWechat));
        return mRootView;
    }

    /**
     * Hides the item when its setting is empty; otherwise sets its text (when given) and clicks.
     */
    private void initItem(String idName, String setting, String text) {
        TextView item = ResUtil.getViewByRootView(mRootView, getActivity(), idName);
        if (TextUtils.isEmpty(setting)) {
            item.setVisibility(View.GONE);
            return;
        }
        // Only a non-null text replaces the layout's label.
        if (text != null) {
            item.setText(text);
        }
        item.setOnClickListener(this);
    }

    private String format(String stringName, String value) {
        // A null value becomes "" so the label never reads "null", which String.format would
        // otherwise print.
        return String.format(ResUtil.getStringValue(getActivity(), stringName), value == null ? "" : value);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getViewId("tv_service_online")) {
            AccountClientApi.getInstance().openService(((TextView) v).getText().toString());
        } else if (id == getViewId("tv_service_submit")) {
            WebServiceActivity.show(getActivity(), mParameter.qySubmitUrl);
        } else if (id == getViewId("tv_service_query")) {
            WebServiceActivity.show(getActivity(), mParameter.qyQueryUrl);
        } else if (id == getViewId("tv_service_tieba")) {
            CommonUtils.openBrowser(getActivity(), mParameter.tiebaUrl);
        } else if (id == getViewId("tv_service_phone")) {
            copy(mParameter.customerPhone);
        } else if (id == getViewId("tv_service_qq")) {
            copy(mParameter.customerQq);
        } else if (id == getViewId("tv_service_wechat")) {
            copy(mParameter.customerWechat);
        }
    }

    private void copy(String text) {
        CommonUtils.copy(getActivity(), text);
        CommonUtils.centerToast(getActivity(), ResUtil.getStringValue(getActivity(), "account_copy_success"));
    }

    /**
     * Resolves the id from its name on each call, matching the names used in onCreateView.
     */
    private int getViewId(String idName) {
        return ResUtil.getViewId(getActivity(), idName);
    }
}
