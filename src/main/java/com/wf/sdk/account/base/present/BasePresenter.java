/*
 * Holds the view a presenter reports to: attachView stores it in the public mView field and
 * detachView sets that field back to null, logging both steps.
 */
package com.wf.sdk.account.base.present;

import com.wf.sdk.account.base.view.AbstractView;
import com.wf.sdk.base.utils.LogUtil;

public class BasePresenter<T extends AbstractView> implements AbstractPresenter<T> {
    private static final String TAG = BasePresenter.class.getSimpleName();
    public T mView;

    @Override
    public void attachView(T view) {
        this.mView = view;
        LogUtil.iT(TAG, "attachView mView:"+this.mView);
    }

    @Override
    public void detachView() {
        LogUtil.iT(TAG, "detachView mView:"+mView);
        this.mView = null;
    }
}
