/*
 * Base for user-centre pages that make requests. Each page creates its own presenter and attaches
 * itself as the view, and the toast helpers show server codes and messages centred on screen.
 */
package com.wf.sdk.account.base.page;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.base.view.AbstractView;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.utils.CommonUtils;

/**
 * 用户中心里发请求的页面：页面本身是 presenter 的 view
 */
public abstract class BaseCenterPage<P extends BasePresenter> extends BasePage implements AbstractView {

    protected P presenter;

    @SuppressWarnings("unchecked")
    public BaseCenterPage(Activity context, AccountCenterDialog centerDialog) {
        // The BasePage constructor has already inflated the page and run initView at this point,
        // so initView must not use the presenter, which is still null.
        super(context, centerDialog);
        presenter = initPresenter();
        presenter.attachView(this);
    }

    protected abstract P initPresenter();

    protected void showToast(String code, String msg) {
        CommonUtils.centerToast(mContext, AccountUtil.formatTips(code, msg));
    }

    protected void showToast(String msg) {
        CommonUtils.centerToast(mContext, msg);
    }
}
