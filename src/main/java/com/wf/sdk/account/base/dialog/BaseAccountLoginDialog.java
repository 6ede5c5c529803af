/*
 * Binds each login-flow dialog to its own presenter. The constructor asks the subclass for the
 * presenter and attaches the dialog as its view, dismiss detaches it, and the toast helpers show
 * server codes and messages centred on screen.
 */
package com.wf.sdk.account.base.dialog;

import android.app.Activity;

import com.wf.sdk.account.base.present.BasePresenter;
import com.wf.sdk.account.base.view.AbstractView;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.utils.CommonUtils;

/**
 * 登录流程的弹框：每个弹框有自己的 presenter，弹框本身是 presenter 的 view。
 * 不可取消，只能通过弹框里的按钮离开，登录流程不会停在没有弹框的地方。
 */
public abstract class BaseAccountLoginDialog<P extends BasePresenter> extends BaseAccountCommonDialog implements AbstractView {

    protected P presenter;

    @SuppressWarnings("unchecked")
    public BaseAccountLoginDialog(Activity context) {
        super(context);
        setCancelable(false);
        // Runs from this base constructor, before the subclass's own field initializers, so
        // initPresenter must not depend on subclass fields.
        presenter = initPresenter();
        presenter.attachView(this);
    }

    protected abstract P initPresenter();

    /**
     * A closed dialog no longer answers the requests it started.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        presenter.detachView();
    }

    protected void showToast(String code, String msg) {
        // AccountUtil.formatTips joins the code and the message into one text before the centred
        // toast.
        CommonUtils.centerToast(mContext, AccountUtil.formatTips(code, msg));
    }

    protected void showToast(String msg) {
        CommonUtils.centerToast(mContext, msg);
    }
}
