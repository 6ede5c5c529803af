/*
 * One page of the user centre. The constructor inflates the page's layout by name into rootView
 * and calls initView. Each show() passes the current user from AccountManager to refreshData,
 * which keeps it for getUserInfo; subclasses look up child views by id name through ResUtil.
 */
package com.wf.sdk.account.base.page;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 用户中心的一页：构造时加载 rootView 并 initView()，由 PageAdapter 放进 ViewPager；
 * 每次展示时用当前登录用户刷新数据
 */
public abstract class BasePage {

    protected Activity mContext;
    protected AccountCenterDialog mCenterDialog;
    public View rootView;
    private UserInfo mUserInfo;

    public BasePage(Activity context, AccountCenterDialog centerDialog) {
        mContext = context;
        mCenterDialog = centerDialog;
        // getLayoutName and initView run here, before subclass field initializers, so they may
        // rely only on fields set above.
        rootView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, getLayoutName()), null);
        initView();
    }

    protected abstract String getLayoutName();

    protected abstract void initView();

    public void show() {
        // The current user is read again on every show, so after an account switch the page sees
        // the new user.
        refreshData(AccountManager.getInstance().getUserInfo());
    }

    /**
     * Overrides that do not call super leave getUserInfo returning the older user.
     */
    public void refreshData(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * The user last given to refreshData; null before the page was first shown.
     */
    protected UserInfo getUserInfo() {
        return mUserInfo;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(String idName) {
        return (T) rootView.findViewById(getViewId(idName));
    }

    protected int getViewId(String idName) {
        return ResUtil.getViewId(mContext, idName);
    }
}
