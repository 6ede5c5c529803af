/*
 * Binds a presenter to its view: the login dialogs and the centre pages attach themselves in their
 * constructors, and the login dialogs detach on dismiss.
 */
package com.wf.sdk.account.base.present;

import com.wf.sdk.account.base.view.AbstractView;

/**
 * presenter 与页面的绑定
 */
public interface AbstractPresenter<T extends AbstractView> {
    void attachView(T view);

    void detachView();
}
